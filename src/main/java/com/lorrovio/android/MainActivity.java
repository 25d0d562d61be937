package com.lorrovio.android;

import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The launcher. While it lives it answers AppInitCode by filling MainApplication._oaid; the
 * device's ANDROID_ID stands in for the OAID service.
 */
public class MainActivity extends AppCompatActivity {

    public static class AppInitCode {
        public final int code;

        public AppInitCode(int code) {
            this.code = code;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onAppInitCode(AppInitCode event) {
        MainApplication._oaid = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
