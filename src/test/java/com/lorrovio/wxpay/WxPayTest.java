package com.lorrovio.wxpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.facebook.react.bridge.WritableMap;
import com.lorrovio.AppTestBase;
import com.lorrovio.android.MainApplication;
import com.lorrovio.android.wxapi.WXEntryActivity;
import com.lorrovio.android.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WxPayTest extends AppTestBase {

    private static WritableMap map(Answers answers, int i) {
        return (WritableMap) answers.values.get(i);
    }

    /** WeChat's answer to a pay request, as WeChat delivers it to WXPayEntryActivity. */
    private Intent weChatPayAnswer(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        int sdkVersion = 638058496;
        return new Intent(app, WXPayEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdkVersion, "com.tencent.mm"));
    }

    @Test
    public void getOaidAnswersTheDeviceIdOnceInitOaidRan() {
        MainApplication._oaid = null;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        WxPayModule pay = module("WxPayManager");
        Answers answers = new Answers();
        pay.getOaid(answers);
        assertEquals("Y", map(answers, 0).getString("status"));
        assertNull(map(answers, 0).getString("oaid"));
        pay.initOaid();
        pay.getOaid(answers);
        assertEquals("9774d56d682e549c", map(answers, 1).getString("oaid"));
    }

    @Test
    public void customerServiceIsRefusedWithoutWeChat() {
        Answers answers = new Answers();
        ((WxPayModule) module("WxPayManager")).customerService("ww1", "https://work.weixin.qq.com/kfid/x", answers);
        assertEquals("N", map(answers, 0).getString("status"));
        assertEquals("当前设备不支持", map(answers, 0).getString("message"));
    }

    @Test
    public void weChatsPayAnswerReachesTheCallbackOnce() {
        Answers answers = new Answers();
        WxPayModule pay = module("WxPayManager");
        pay.wxPay("YOUR_WECHAT_APP_ID", "1900000109", "wx201410272009395522657a690389285100",
                "Sign=WXPay", "5K8264ILTKCH16CQ2502SI8ZNMTM67VS", "1412000000", "C380BEC2BFD727A4B6845133519F3AD6", answers);
        assertTrue(answers.values.isEmpty());
        pay.getOaid(new Answers());
        pay.customerService("ww1", "https://work.weixin.qq.com/kfid/x", new Answers());
        WXPayEntryActivity entry = launch(WXPayEntryActivity.class, weChatPayAnswer(-2));
        assertTrue(entry.isFinishing());
        assertEquals("-2", map(answers, 0).getString("errCode"));
        assertEquals("回调：-2", ShadowToast.getTextOfLatestToast());
        launch(WXPayEntryActivity.class, weChatPayAnswer(0));
        assertEquals(1, answers.values.size());
    }

    @Test
    public void wxEntryClosesAtOnce() {
        assertTrue(launch(WXEntryActivity.class, new Intent(app, WXEntryActivity.class)).isFinishing());
    }
}
