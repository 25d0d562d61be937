package com.lorrovio.android;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the app's screens. Layouts call back(View) from their back view.
 */
public class BaseActivity extends AppCompatActivity {

    public void back(View view) {
        finish();
    }
}
