package com.lorrovio.android;

import android.app.Application;

import com.mob.MobSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MainApplication extends Application {
    /**
     * Filled by MainActivity when WxPayModule.initOaid asks for it.
     */
    public static String _oaid;
    public static IWXAPI _wxApi;

    @Override
    public void onCreate() {
        super.onCreate();
        String APP_ID = "YOUR_WECHAT_APP_ID";//微信appid
        _wxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        _wxApi.registerApp(APP_ID);
        MobSDK.init(this);
    }
}
