package com.lorrovio.mobshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.facebook.react.bridge.Promise;
import com.lorrovio.AppTestBase;
import com.lorrovio.util.HttpClient;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

public class MobShareTest extends AppTestBase {

    private MobShareModule share() {
        return module("MobShareManager");
    }

    private static class Resolved implements Promise {
        final List<Object> values = new ArrayList<>();

        @Override
        public void resolve(Object value) {
            values.add(value);
        }

        @Override
        public void reject(String code, Throwable throwable) {
            values.add(code);
        }
    }

    private JSONObject answer(String flag, String platform, String account) throws Exception {
        ShareSDK.getPlatform(platform).getDb().importData(account);
        final Answers answers = new Answers();
        share().loginThree(flag, answers);
        waitUntil(() -> !answers.values.isEmpty());
        return new JSONObject(answers.last());
    }

    private JSONObject login(String flag, String platform, String account) throws Exception {
        return answer(flag, platform, account).getJSONObject("loginStatus");
    }

    @Test
    public void policyGrantIsAnsweredY() {
        Answers answers = new Answers();
        share().ShareWxCheckUser(answers);
        assertEquals("Y", answers.last());
    }

    @Test
    public void otherAppsAreCheckedAndStarted() {
        install("com.example.keys");
        Resolved resolved = new Resolved();
        share().checkAppAvailability("com.example.keys", resolved);
        share().checkAppAvailability("com.example.missing", resolved);
        share().startAppAvailability("com.example.keys", resolved);
        assertEquals("com.example.keys", nextStarted().getComponent().getPackageName());
        share().startAppAvailability("com.example.missing", resolved);
        assertEquals("应用未安装", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
        assertEquals("[true, false, true, true]", resolved.values.toString());
    }

    @Test
    public void miniProgramIsNotOpenedWithoutWeChat() {
        Answers answers = new Answers();
        share().OpenWxMiniApp("gh_d43f693ca31f", "Y", "pages/index", answers);
        assertEquals("N", answers.last());
    }

    @Test
    public void showShareOpensTheChooserWithTheContent() {
        share().showShare("新房源", "阳光公寓有空房", "https://img.example/1.png", "https://m.example/room/1");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("新房源", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("阳光公寓有空房\nhttps://m.example/room/1", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void weChatSharesGoToWeChatByTheirWay() {
        share().ShareWxToPyq("海报", "https://img.example/poster.png");
        assertEquals("没有安装微信", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        install("com.tencent.mm");
        share().ShareWxMin("小程序", "https://img.example/1.png", "gh_d43f693ca31f", "pages/room?id=1", "N");
        Intent mini = nextStarted();
        assertEquals("com.tencent.mm", mini.getPackage());
        assertTrue(mini.getStringExtra(Intent.EXTRA_TEXT).contains("pages/room?id=1\nminiprogramType=2"));
        share().ShareWxToPyq("海报", "https://img.example/poster.png");
        assertEquals(Intent.ACTION_SEND, nextStarted().getAction());
        share().ShareWxOrPyqToWebPage("WX", "房源", "好房", "https://img.example/1.png", "https://m.example/1");
        assertTrue(nextStarted().getStringExtra(Intent.EXTRA_TEXT).contains("https://m.example/1"));
        share().ShareWxOrPyqToWebPage("PYQ", "房源", "好房", "https://img.example/1.png", "https://m.example/2");
        assertTrue(nextStarted().getStringExtra(Intent.EXTRA_TEXT).contains("https://m.example/2"));
        share().ShareWxOrPyqToWebPage("QQ", "房源", "好房", "https://img.example/1.png", "https://m.example/3");
        assertEquals("暂不支持该分享方式", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());
    }

    @Test
    public void weChatSignInAnswersTheBoundCustomer() throws Exception {
        install("com.tencent.mm");
        JSONObject status = login("1", Wechat.NAME, "{\"userID\":\"wx-open-1\",\"unionid\":\"wx-union-1001\",\"nickname\":\"小明\"}");
        assertEquals("Y", status.getString("flag"));
        assertEquals("C1001", status.getString("CustomerCode"));
        assertEquals("13800000001", status.getString("Phone"));
        assertEquals("wx", status.getString("Type"));
        assertEquals("小明", status.getString("nickname"));

        status = login("1", Wechat.NAME, "{\"userID\":\"wx-open-2\",\"unionid\":\"wx-union-2002\"}");
        assertEquals("N", status.getString("flag"));
        assertEquals("wx-union-2002", status.getString("unionid"));
    }

    @Test
    public void qqSignInFindsTheUnionIdFirst() throws Exception {
        install("com.tencent.mobileqq");
        JSONObject status = login("2", QQ.NAME, "{\"userID\":\"qq-open-1001\",\"token\":\"qq-token\",\"nickname\":\"明\"}");
        assertEquals("Y", status.getString("flag"));
        assertEquals("QQ", status.getString("Type"));
        assertEquals("qq-union-1001", status.getString("unionid"));
        assertEquals("C1001", status.getString("CustomerCode"));

        status = login("2", QQ.NAME, "{\"userID\":\"qq-open-2001\",\"token\":\"qq-token\"}");
        assertEquals("N", status.getString("flag"));
    }

    @Test
    public void signInThatCannotBeLookedUpIsAnsweredWithoutAStatus() throws Exception {
        install("com.tencent.mm");
        install("com.tencent.mobileqq");
        assertEquals("Y", login("1", Wechat.NAME, "{\"userID\":\"wx-open-1\",\"unionid\":\"wx-union-1001\"}").getString("flag"));
        assertTrue(answer("1", Wechat.NAME, "{\"userID\":\"wx-open-2\",\"unionid\":\"\"}").isNull("loginStatus"));
        assertTrue(answer("1", Wechat.NAME, "{\"userID\":\"wx-open-3\"}").isNull("loginStatus"));
        assertTrue(answer("2", QQ.NAME, "{\"userID\":\"qq-open-9\",\"token\":\"qq-token\"}").isNull("loginStatus"));
        System.setProperty(HttpClient.BACKEND, "http://127.0.0.1:1");
        assertTrue(answer("1", Wechat.NAME, "{\"userID\":\"wx-open-1\",\"unionid\":\"wx-union-1001\"}").isNull("loginStatus"));
        assertTrue(answer("2", QQ.NAME, "{\"userID\":\"qq-open-1001\",\"token\":\"qq-token\"}").isNull("loginStatus"));
    }

    @Test
    public void signInWithoutAnAuthorizedAccountIsNotAnswered() throws Exception {
        install("com.tencent.mm");
        ShareSDK.getPlatform(Wechat.NAME).getDb().importData("{}");
        Answers answers = new Answers();
        share().loginThree("1", answers);
        settle();
        assertTrue(answers.values.isEmpty());
    }
}
