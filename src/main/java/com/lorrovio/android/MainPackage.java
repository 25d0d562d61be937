/*
 * Lists the native modules that React Native exposes to JavaScript; the host in MainApplication
 * calls createNativeModules, and each module is then reached under its getName.
 */
package com.lorrovio.android;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.lorrovio.baidumap.ShowBaiduMapModule;
import com.lorrovio.hydropower.HydropowerModule;
import com.lorrovio.mobshare.MobShareModule;
import com.lorrovio.uploadidcard.UploadIDCardModule;
import com.lorrovio.uploadidcard.UploadIDCardNewModule;
import com.lorrovio.wxpay.WxPayModule;

import java.util.Arrays;
import java.util.List;

/**
 * The app's modules, as React Native loads them.
 */
public class MainPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call makes a new instance of every module, all bound to the same reactContext;
        // HydropowerModule is reached as HydropowerManager.
        return Arrays.<NativeModule>asList(
                new WxPayModule(reactContext),
                new ShowBaiduMapModule(reactContext),
                new UploadIDCardModule(reactContext),
                new UploadIDCardNewModule(reactContext),
                new MobShareModule(reactContext),
                new HydropowerModule(reactContext));
    }
}
