/*
 * Stand-in for ShareSDK's platform (the share and social sign-in service is not served here). A
 * platform's client is valid when its app is installed; a share hands the content to that app, and
 * showUser authorizes the account that the client app holds (PlatformDb).
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.mob.MobSDK;

import java.util.HashMap;

/**
 * Checks whether a platform's client app is installed through MobSDK's context, so MobSDK.init
 * must run first. showUser makes no request to any server: it passes the account already imported
 * into PlatformDb to the listener, which must be set first. share sends the joined text of
 * ShareParams to the client app as a plain-text ACTION_SEND intent and reports success as soon as
 * the activity starts.
 */
public class Platform {
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    public static final int SHARE_IMAGE = 2;
    public static final int SHARE_WEBPAGE = 4;
    public static final int SHARE_WXMINIPROGRAM = 11;

    private final String name;
    private final String clientPackage;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;
    private boolean authorized;

    protected Platform(String name, String clientPackage) {
        this.name = name;
        this.clientPackage = clientPackage;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    /**
     * The argument is ignored here, whereas in ShareSDK true turns off sign-in through the client
     * app.
     */
    public void SSOSetting(boolean disabled) {
    }

    public void removeAccount(boolean removeCookie) {
        authorized = false;
    }

    public void isClientValid(ShareSDKCallback<Boolean> callback) {
        callback.onCallback(isClientInstalled());
    }

    public void showUser(String account) {
        if (!isClientInstalled()) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException(name + " client is not installed"));
        } else if (db.getUserId().isEmpty()) {
            listener.onError(this, ACTION_USER_INFOR, new IllegalStateException("no account authorized"));
        } else {
            authorized = true;
            HashMap<String, Object> user = new HashMap<>();
            user.put("nickname", db.getUserName());
            user.put("icon", db.getUserIcon());
            user.put("gender", db.getUserGender());
            listener.onComplete(this, ACTION_USER_INFOR, user);
        }
    }

    public void share(ShareParams params) {
        if (!isClientInstalled()) {
            if (listener != null) {
                listener.onError(this, ACTION_SHARE, new IllegalStateException(name + " client is not installed"));
            }
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(clientPackage);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, params.title);
        intent.putExtra(Intent.EXTRA_TEXT, params.text());
        intent.putExtra("shareType", params.shareType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MobSDK.getContext().startActivity(intent);
        if (listener != null) {
            listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
        }
    }

    private boolean isClientInstalled() {
        Context context = MobSDK.getContext();
        try {
            context.getPackageManager().getPackageInfo(clientPackage, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static class ShareParams {
        private int shareType;
        private String title, text, url, imageUrl, wxUserName, wxPath;
        private int wxMiniProgramType;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setWxUserName(String wxUserName) {
            this.wxUserName = wxUserName;
        }

        public void setWxPath(String wxPath) {
            this.wxPath = wxPath;
        }

        public void setWxMiniProgramType(int wxMiniProgramType) {
            this.wxMiniProgramType = wxMiniProgramType;
        }

        /** The content as the client app receives it: each part that was set, a line each. */
        String text() {
            StringBuilder s = new StringBuilder();
            for (String part : new String[]{title, text, url, imageUrl, wxUserName, wxPath}) {
                if (part != null) {
                    s.append(part).append('\n');
                }
            }
            if (wxUserName != null) {
                s.append("miniprogramType=").append(wxMiniProgramType);
            }
            return s.toString().trim();
        }
    }
}
