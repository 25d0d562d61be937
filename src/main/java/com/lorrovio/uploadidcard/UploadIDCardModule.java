package com.lorrovio.uploadidcard;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;

/**
 * React Native module for the older start of identity verification: it saves what
 * ZhiMaAliActivity reads and opens it. ZhiMaAliSuccessActivity answers through ReturnValues.
 */
public class UploadIDCardModule extends ReactContextBaseJavaModule {

    /**
     * Static so ZhiMaAliSuccessActivity can reach it; a React Native callback may be invoked only
     * once, so ReturnValues clears it.
     */
    private static Callback attestationCallback;

    public UploadIDCardModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "UploadIDCardModule";
    }

    /**
     * 开始认证
     */
    @ReactMethod
    public void startAttestation(String UserPhone, String CustomerCode, String RealAuthMode, String RealName, String IdCard, Callback callback) {
        attestationCallback = callback;

        SharedPreferences.Editor editor = getCurrentActivity().getSharedPreferences("UserInformation", Context.MODE_PRIVATE).edit();
        editor.putString("UserPhone", UserPhone);
        editor.putString("CustomerCode", CustomerCode);
        editor.putString("RealAuthMode", RealAuthMode);
        editor.commit();

        SharedPreferences.Editor editor1 = getCurrentActivity().getSharedPreferences("AliZhiMa", Context.MODE_PRIVATE).edit();
        editor1.putString("RealName", RealName);
        editor1.putString("IdCard", IdCard);
        editor1.commit();

        getCurrentActivity().startActivity(new Intent(getCurrentActivity(), ZhiMaAliActivity.class));
    }

    /***
     * 认证成功返回回调
     */
    public static void ReturnValues() {
        if (attestationCallback != null) {
            WritableMap map = Arguments.createMap();
            map.putString("status", "Y");
            attestationCallback.invoke(map);
            attestationCallback = null;
        }
    }
}
