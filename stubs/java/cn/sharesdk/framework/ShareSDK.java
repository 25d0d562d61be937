/*
 * Stand-in for ShareSDK's registry of platforms: one instance a platform for the app's run.
 */
package cn.sharesdk.framework;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

/**
 * Knows only the Wechat, WechatMoments and QQ names and gives null for any other, whereas ShareSDK
 * itself knows more platforms.
 */
public class ShareSDK {
    private static final Map<String, Platform> platforms = new HashMap<>();

    public static synchronized Platform getPlatform(String name) {
        if (!platforms.containsKey(name)) {
            if (Wechat.NAME.equals(name)) {
                platforms.put(name, new Wechat());
            } else if (WechatMoments.NAME.equals(name)) {
                platforms.put(name, new WechatMoments());
            } else if (QQ.NAME.equals(name)) {
                platforms.put(name, new QQ());
            }
        }
        return platforms.get(name);
    }
}
