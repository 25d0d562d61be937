package com.lorrovio.uploadidcard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.lorrovio.webview.WebViewActivity;

import java.net.URLEncoder;
import java.util.List;

/**
 * React Native module that starts identity verification. The result comes back later, when another
 * activity calls returnValues.
 */
public class UploadIDCardNewModule extends ReactContextBaseJavaModule {
    private final ReactApplicationContext reactContext;

    /**
     * This is static so ZhiMaAliCallbackActivity can reach it through returnValues. Each
     * startAttestation call replaces it, and a React Native callback may be invoked only once.
     */
    private static Callback attestationCallback;

    public UploadIDCardNewModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this name under NativeModules.
        return "UploadIDCardNewModule";
    }

    /**
     * 开始认证
     */
    @ReactMethod
    public void startAttestation(String CustomerCode, String RealAuthMode, String certifyId, String url, final Callback Attestationcallback) {
        // The callback is stored before anything is launched, so a result that arrives at any
        // later point still has a target.
        attestationCallback = Attestationcallback;

        // These three keys are the ones ZhiMaAliCallbackActivity reads back. commit() writes
        // synchronously, so they are on disk before the next activity starts.
        SharedPreferences sharedPreferences = getCurrentActivity().getSharedPreferences("StartAttestation", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("realAuthMode", RealAuthMode);
        editor.putString("customerCode", CustomerCode);
        editor.putString("certifyId", certifyId);
        editor.commit();

        // The match is exact and case-sensitive. Every other mode, "" included, goes to getAli.
        if (RealAuthMode.equals("esign")) {

            Intent intent = new Intent(getCurrentActivity(), WebViewActivity.class);
            // The "key" extra selects the WebViewActivity behaviour for this flow.
            // ZhiMaAliActivity passes "6" for its own flow.
            intent.putExtra("key", "7");
            intent.putExtra("url", url);
            intent.putExtra("title", "实名认证服务");
            getCurrentActivity().startActivity(intent);

        } else {
            getAli(url);
        }
    }

    /***
     * 验证结果返回回调
     * @param status
     */
    public static void returnValues(String status) {

        // JavaScript receives an object of the form {status: ...}. ZhiMaAliCallbackActivity only
        // ever passes "Y" or "N".
        WritableMap map = Arguments.createMap();
        map.putString("status", status);
        attestationCallback.invoke(map);

    }


    /**
     * 调取支付宝
     *
     * @param postUrl
     */
    public void getAli(String postUrl) {
        if (hasApplication()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            StringBuilder s = new StringBuilder();
            s.append("alipays://");
            s.append("platformapi/startapp?appId=20000067&url=");
            s.append(URLEncoder.encode(postUrl));
            Uri uri = Uri.parse(s.toString());
            intent.setData(uri);
            getCurrentActivity().startActivity(intent);
        } else {
            // Neither button calls returnValues, so on this path the stored callback is left
            // waiting. "好的" opens the download page in a browser, and "算了" only dismisses the
            // dialog.
            new AlertDialog.Builder(getCurrentActivity())
                    .setMessage("是否下载并安装支付宝完成认证?")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse("https://m.alipay.com");
                            intent.setData(uri);
                            getCurrentActivity().startActivity(intent);
                        }
                    }).setNegativeButton("算了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).show();
        }
    }

    private boolean hasApplication() {
        PackageManager packageManager = getCurrentActivity().getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }
}
