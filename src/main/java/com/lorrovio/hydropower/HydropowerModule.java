package com.lorrovio.hydropower;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * React Native module that opens the recharge of electricity, cold water and hot water for a
 * user.
 */
public class HydropowerModule extends ReactContextBaseJavaModule {

    public HydropowerModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "HydropowerManager";
    }

    /**
     * Saves the user that the fragments read and opens the host on the tab asked: "0"
     * electricity, "1" cold water, "2" hot water.
     */
    @ReactMethod
    public void openRecharge(String UserPhone, String CustomerCode, String UserId, String tab) {
        SharedPreferences.Editor editor = getCurrentActivity().getSharedPreferences("UserInformation", Context.MODE_PRIVATE).edit();
        editor.putString("UserPhone", UserPhone);
        editor.putString("CustomerCode", CustomerCode);
        editor.putString("UserId", UserId);
        editor.commit();

        Intent intent = new Intent(getCurrentActivity(), HydropowerActivity.class);
        intent.putExtra("tab", tab);
        getCurrentActivity().startActivity(intent);
    }
}
