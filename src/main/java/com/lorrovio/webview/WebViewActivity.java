package com.lorrovio.webview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.lorrovio.android.BaseActivity;
import com.lorrovio.android.R;
import com.lorrovio.uploadidcard.ZhiMaAliActivity;
import com.lorrovio.uploadidcard.ZhiMaAliCallbackActivity;

/**
 * Shows the page at the extra "url" under the extra "title". When the user leaves it, key "6"
 * reopens ZhiMaAliActivity (which then asks for the result) and key "7" opens
 * ZhiMaAliCallbackActivity (which reports to JavaScript).
 */
public class WebViewActivity extends BaseActivity {
    private String key;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        key = getIntent().getStringExtra("key");
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(getIntent().getStringExtra("title"));
        WebView webView = findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public void onBackPressed() {
        back(null);
    }

    @Override
    public void back(View view) {
        if ("6".equals(key)) {
            startActivity(new Intent(this, ZhiMaAliActivity.class));
        } else if ("7".equals(key)) {
            startActivity(new Intent(this, ZhiMaAliCallbackActivity.class));
        }
        finish();
    }
}
