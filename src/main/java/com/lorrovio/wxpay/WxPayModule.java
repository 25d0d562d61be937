/*
 * Exposes WeChat features to React Native JavaScript as a native module. It posts an init event on
 * the EventBus, reports a stored oaid value, opens a WeChat customer service chat when the
 * installed WeChat supports it, and starts WeChat payments. getOaid and customerService answer at
 * once with a map holding "status" ("Y" or "N") and "message". A payment answers later: wxPay
 * stores the callback in a static field, registers a listener on WXPayEntryActivity and sends a
 * PayReq through the shared MainApplication._wxApi. When that listener fires, it turns the result
 * into a PayResp and routes it through onResp, which invokes the stored callback with the error
 * code.
 */
package com.lorrovio.wxpay;

import android.util.Log;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.lorrovio.android.MainActivity;
import com.lorrovio.android.MainApplication;
import com.lorrovio.android.wxapi.WXPayEntryActivity;
import com.lorrovio.android.wxapi.WeChatListener;

import org.greenrobot.eventbus.EventBus;

public class WxPayModule extends ReactContextBaseJavaModule implements IWXAPIEventHandler {
    /**
     * Static, and stored only by wxPay, so each pay request replaces the callback that onResp later
     * invokes. getOaid and customerService answer the callback they are given at once.
     */
    private static Callback _callback = null;
    private final ReactApplicationContext _reactContext;

    public WxPayModule(ReactApplicationContext reactContext) {
        super(reactContext);
        _reactContext = reactContext;
    }

    @ReactMethod
    public void initOaid() {
        try {
            // Posts an AppInitCode event with code 0 to the default EventBus, so whichever
            // subscriber handles it does the work. Nothing is returned to JavaScript, and an
            // exception is only logged under the "initOaid-error" tag.
            EventBus.getDefault().post(new MainActivity.AppInitCode(0));
        } catch(Exception e){
            Log.d("initOaid-error", e.getMessage());
        }
    }

    @ReactMethod
    public void getOaid(Callback callback) {
        WritableMap params = Arguments.createMap();

        try {
            params.putString("status", "Y");
            // Reads MainApplication's static field as it stands when this method is called, so
            // status is "Y" whatever value the field holds.
            params.putString("oaid", MainApplication._oaid);
            params.putString("message", "成功");
            callback.invoke(params);

        } catch(Exception e){
            params.putString("status", "N");
            params.putString("message", e.getMessage());
            callback.invoke(params);
        }
    }

    @ReactMethod
    public void customerService(String corpId, String url, Callback callback) {
        WritableMap params = Arguments.createMap();

        try {
            // Compares the API level the installed WeChat supports with the SDK's level for open
            // customer service chat. Below that level the callback gets status "N" and no request
            // is sent.
            int wxSdkVersion = MainApplication._wxApi.getWXAppSupportAPI();

            if(wxSdkVersion < Build.SUPPORT_OPEN_CUSTOMER_SERVICE_CHAT) {
                params.putString("status", "N");
                params.putString("message", "当前设备不支持");
                callback.invoke(params);
                return;
            }

            WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
            req.corpId = corpId;
            req.url = url;
            MainApplication._wxApi.sendReq(req);

            // "Y" here means the request was handed to the WeChat API, not that the chat actually
            // opened.
            params.putString("status", "Y");
            params.putString("message", "成功");
            callback.invoke(params);
        } catch(Exception e){
            params.putString("status", "N");
            params.putString("message", e.getMessage());
            callback.invoke(params);
        }
    }

    @ReactMethod
    public void wxPay(String appId, String partnerId, String prepayId,
            String packageValue, String nonceStr, String timeStamp,
            String sign, Callback callback) {
        _callback = callback;
        PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        // WeChat answers through WXPayEntryActivity, which hands the answer on to onResp once.
        WXPayEntryActivity.setListener(new WeChatListener() {
            @Override
            public void onResp(int errCode, String errStr) {
                WXPayEntryActivity.release();
                // Wraps the raw code and message in a PayResp, so the answer takes the same onResp
                // path that IWXAPIEventHandler uses. A PayResp reports the pay command as its
                // type, so it passes the type check in onResp.
                PayResp resp = new PayResp();
                resp.errCode = errCode;
                resp.errStr = errStr;
                WxPayModule.this.onResp(resp);
            }
        });
        MainApplication._wxApi.sendReq(req);
    }

    @Override
    public void onReq(BaseReq req) {
        // Shows a short toast on the current activity whenever WeChat delivers a request through
        // this handler.
        Toast.makeText(
                this.getCurrentActivity(),
                "开始支付",
                Toast.LENGTH_SHORT
        ).show();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Responses of any other type are dropped without calling the JavaScript callback.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            int code = resp.errCode;
            Toast.makeText(this.getCurrentActivity(), "回调：" + code, Toast.LENGTH_SHORT).show();

            WritableMap params = Arguments.createMap();
            // Sends the code as a string, so a code of -2 arrives in JavaScript as "-2".
            params.putString("errCode", String.valueOf(code));
            _callback.invoke(params);
        }
    }

    @Override
    public String getName() {
        // This is the name JavaScript uses to reach the module, and it differs from the class
        // name.
        return "WxPayManager";
    }
}
