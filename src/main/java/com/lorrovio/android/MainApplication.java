/*
 * Sets up the process: React Native gets a host whose only package is MainPackage, and onCreate
 * creates and registers the IWXAPI instance kept in _wxApi, then initialises MobSDK.
 */
package com.lorrovio.android;

import android.app.Application;

import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.mob.MobSDK;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Arrays;
import java.util.List;

public class MainApplication extends Application implements ReactApplication {
    /**
     * Filled by MainActivity when WxPayModule.initOaid asks for it.
     */
    public static String _oaid;
    /**
     * Set in onCreate, so it is null until the application has been created.
     */
    public static IWXAPI _wxApi;

    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        protected List<ReactPackage> getPackages() {
            return Arrays.<ReactPackage>asList(new MainPackage());
        }
    };

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // One id serves both createWXAPI and registerApp, so both calls name the same app.
        String APP_ID = "YOUR_WECHAT_APP_ID";//微信appid
        _wxApi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        _wxApi.registerApp(APP_ID);
        MobSDK.init(this);
    }
}
