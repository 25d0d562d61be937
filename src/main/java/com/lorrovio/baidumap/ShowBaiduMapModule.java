/*
 * React Native module that JavaScript calls to open MyMapActivity. It passes the destination
 * latitude, longitude and name as string extras. The extra keys must match the ones MyMapActivity
 * reads.
 */
package com.lorrovio.baidumap;

import android.content.Intent;
import android.util.Log;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class ShowBaiduMapModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;
    private Callback successCallback;

    public ShowBaiduMapModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    /**
     * Exposed to JavaScript; arguments arrive as strings and are forwarded without validation.
     */
    @ReactMethod
    public void ShowBaiduMap( 	String EndLatitude,
                              	String EndLongitude,
                              	String EndName
    ) {
        Log.d( "String url", "EndLatitude" + EndLatitude);
        Log.d( "String url", "EndLongitude" + EndLongitude);
        Log.d( "String url", "EndName" + EndName);
        // The chooser needs a current activity to start from; without one nothing is opened.
        if (getCurrentActivity() == null) {
            return;
        }
        // The keys EndLatitude, EndLongitude and EndName must match those read in
        // MyMapActivity.initView.
        Intent intent = new Intent(getCurrentActivity(), MyMapActivity.class);
        intent.putExtra("EndLatitude",EndLatitude);
        intent.putExtra("EndLongitude", EndLongitude);
        intent.putExtra("EndName",EndName);
        getCurrentActivity().startActivity(intent);
    }

    @Override
    public String getName() {
        // JavaScript finds this module under this name.
        return "ShowBaiduMapManager";
    }
}
