/*
 * Covers identity verification started from JavaScript through UploadIDCardModule and
 * UploadIDCardNewModule, in an Alipay mode and an e-sign mode. Each flow goes from the module's
 * start call to ZhiMaAliActivity or straight to an Alipay or WebView intent, then back to a
 * result. A verification counts as passed in these tests only after its certify address on the
 * backend has been fetched, which visit does in place of the user. The answers callbacks collect
 * what the modules report to JavaScript, and ShadowLog is checked so that the ID number never
 * shows up in a log.
 */
package com.lorrovio.uploadidcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.facebook.react.bridge.WritableMap;
import com.lorrovio.AppTestBase;
import com.lorrovio.android.R;
import com.lorrovio.util.HttpClient;
import com.lorrovio.webview.WebViewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class VerificationTest extends AppTestBase {
    /**
     * Callback handed to UploadIDCardModule; the success screen's back button answers into it.
     */
    private final Answers answers = new Answers();

    /** What the user does in Alipay or e-sign: opens the verification's address. */
    private static void visit(String url) throws Exception {
        // Reading the whole body completes the GET; the visited cases below show the backend then
        // treats that certify id as verified.
        try (InputStream in = new URL(url).openStream()) {
            in.readAllBytes();
        }
    }

    /** A request that JavaScript makes before it starts the verification. */
    private JSONObject backendData(String path, String form) throws Exception {
        // setDoOutput turns the request into a POST with the form as its body; the Data object of
        // the JSON reply is returned.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.url() + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONObject("Data");
        }
    }

    private void installAlipay() {
        ResolveInfo alipay = new ResolveInfo();
        alipay.activityInfo = new ActivityInfo();
        alipay.activityInfo.packageName = "com.eg.android.AlipayGphone";
        alipay.activityInfo.name = "com.alipay.mobile.quinox.SchemeLauncherActivity";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://")), alipay);
    }

    private ZhiMaAliActivity start(String mode, String realName, String idCard) {
        ((UploadIDCardModule) module("UploadIDCardModule")).startAttestation("13800000001", "C1001", mode, realName, idCard, answers);
        Intent intent = nextStarted();
        assertEquals(ZhiMaAliActivity.class.getName(), intent.getComponent().getClassName());
        return launch(ZhiMaAliActivity.class, intent);
    }

    private Intent waitForStart() throws Exception {
        final Intent[] started = new Intent[1];
        // The assignment inside the condition keeps the intent that was found, since each
        // nextStarted call removes the one it returns.
        waitUntil(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void namesAndIdNumbersAreMaskedOnBothScreens() {
        // Pairs of full and shown name: with two characters the first is hidden, with three or
        // four only the first and last stay, six are shown whole, and an empty name stays empty.
        String[][] cases = {{"李雷", "*雷"}, {"张小明", "张*明"}, {"欧阳小明", "欧**明"}, {"阿卜杜热合曼", "阿卜杜热合曼"}, {"", ""}};
        for (String[] c : cases) {
            ZhiMaAliActivity screen = start("alipay", c[0], "110101199001011234");
            assertEquals(c[1], text(screen, R.id.tv_name));
            // The 18-character ID keeps only its first and last character, with 16 stars between
            // them.
            assertEquals("1****************4", text(screen, R.id.tv_idcard));
            ZhiMaAliSuccessActivity success = launch(ZhiMaAliSuccessActivity.class,
                    new Intent(app, ZhiMaAliSuccessActivity.class).putExtra("RealName", c[0]).putExtra("IdCard", "X"));
            assertEquals(c[1], text(success, R.id.tv_name));
            // A one-character ID X is also shown as X, 16 stars and X, so the star count is fixed
            // rather than taken from the ID's length.
            assertEquals("X****************X", text(success, R.id.tv_idcard));
        }
    }

    @Test
    public void eSignOpensTheWebViewAndTheResultFollowsTheVisit() throws Exception {
        ZhiMaAliActivity screen = start("esign", "张小明", "110101199001011234");
        assertEquals("e签宝身份验证", text(screen, R.id.textView_title));
        assertEquals("人脸识别能力由e签宝提供", text(screen, R.id.textView_signMsg));
        // The first round leaves the certify page unvisited and must show the failure panel; the
        // second visits it and leads on to the success screen.
        for (boolean visited : new boolean[]{false, true}) {
            screen.findViewById(R.id.but_Preservation).performClick();
            Intent web = waitForStart();
            // The old module's e-sign page is started with key 6, the new module's with key 7.
            assertEquals("6", web.getStringExtra("key"));
            WebViewActivity page = launch(WebViewActivity.class, web);
            assertEquals("实名认证服务", text(page, R.id.tv_title));
            String url = shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
            assertTrue(url.startsWith(backend.url() + "/certify?id="));
            if (visited) {
                visit(url);
            }
            // Backing out of the page starts ZhiMaAliActivity again, and that screen then asks the
            // backend for the result.
            page.onBackPressed();
            screen = launch(ZhiMaAliActivity.class, nextStarted());
            if (!visited) {
                final View failure = screen.findViewById(R.id.Ll_Dialog);
                waitUntil(() -> failure.getVisibility() == View.VISIBLE);
                // Confirming the failure panel hides it and leaves the screen ready for another
                // try.
                screen.findViewById(R.id.Ll_Yes).performClick();
                assertEquals(View.GONE, failure.getVisibility());
            }
        }
        Intent success = waitForStart();
        assertEquals(ZhiMaAliSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("张小明", success.getStringExtra("RealName"));
    }

    @Test
    public void alipayIsOpenedOrOfferedForInstall() throws Exception {
        ZhiMaAliActivity screen = start("alipay", "张小明", "110101199001011234");
        assertEquals("支付宝身份验证", text(screen, R.id.textView_title));
        screen.findViewById(R.id.but_Preservation).performClick();
        // Without Alipay, the button leads to a dialog that offers the install; the dialog appears
        // asynchronously, so the test waits for it.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && "是否下载并安装支付宝完成认证?".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Accepting the dialog opens the Alipay mobile site.
        assertEquals("https://m.alipay.com", waitForStart().getData().toString());

        installAlipay();
        screen.findViewById(R.id.but_Preservation).performClick();
        Uri alipay = waitForStart().getData();
        assertEquals("alipays", alipay.getScheme());
        // The certify id that the screen saved under ZhiMacertifyId is the id in the backend
        // address carried in the url parameter of the alipays link.
        String certifyId = app.getSharedPreferences("ZhiMacertifyId", 0).getString("certifyId", "");
        String url = Uri.parse(alipay.getQueryParameter("url")).toString();
        assertEquals(backend.url() + "/certify?id=" + certifyId, url);
        // The screen finishes itself once Alipay opens.
        assertTrue(screen.isFinishing());

        visit(url);
        // A new start after the visit finds the saved certify id verified and goes straight to the
        // success screen, with the full ID number in its extras.
        start("alipay", "张小明", "110101199001011234");
        Intent success = waitForStart();
        assertEquals(ZhiMaAliSuccessActivity.class.getName(), success.getComponent().getClassName());
        assertEquals("110101199001011234", success.getStringExtra("IdCard"));
        // The full ID number travels through extras, yet no log message may contain it.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("110101199001011234")));
    }

    @Test
    public void successScreenShowsTheHelpLineAndItsBackAnswersOnce() {
        ((UploadIDCardModule) module("UploadIDCardModule")).startAttestation("13800000001", "C1001", "esign", "张小明", "110101199001011234", answers);
        ZhiMaAliSuccessActivity success = launch(ZhiMaAliSuccessActivity.class,
                new Intent(app, ZhiMaAliSuccessActivity.class).putExtra("RealName", "张小明").putExtra("IdCard", "110101199001011234"));
        assertEquals("如有疑问请致电Lorrovio客服中心400-000-0000", text(success, R.id.tv_VNname));
        assertEquals("■ 本次人脸识别能力由e签宝提供。", text(success, R.id.textView_signMsg));
        success.findViewById(R.id.tv_back).performClick();
        assertTrue(success.isFinishing());
        // The back button answers status Y; calling ReturnValues again adds nothing, as the single
        // value shows.
        assertEquals("Y", ((WritableMap) answers.values.get(0)).getString("status"));
        UploadIDCardModule.ReturnValues();
        assertEquals(1, answers.values.size());
    }

    /**
     * Starts UploadIDCardNewModule with a certify id and url, optionally visits the url, follows
     * the way back to ZhiMaAliCallbackActivity and returns the status it answers. E-sign comes
     * back through the WebView's back press, while the return from Alipay is imitated by resolving
     * the callback link to the activity registered for it.
     */
    private String attest(String mode, String certifyId, String url, boolean visited) throws Exception {
        Answers answers = new Answers();
        ((UploadIDCardNewModule) module("UploadIDCardNewModule")).startAttestation("C1001", mode, certifyId, url, answers);
        Intent opened = nextStarted();
        // The visit comes before the way back, as the user would finish in the other app first.
        if (visited) {
            visit(url);
        }
        Intent back;
        if (mode.equals("esign")) {
            assertEquals("7", opened.getStringExtra("key"));
            WebViewActivity page = launch(WebViewActivity.class, opened);
            page.onBackPressed();
            back = nextStarted();
        } else {
            assertEquals("alipays", opened.getData().getScheme());
            back = new Intent(Intent.ACTION_VIEW, Uri.parse("lorrovio://certify/callback"));
            ResolveInfo target = app.getPackageManager().resolveActivity(back, 0);
            back.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        }
        assertEquals(ZhiMaAliCallbackActivity.class.getName(), back.getComponent().getClassName());
        ZhiMaAliCallbackActivity callback = launch(ZhiMaAliCallbackActivity.class, back);
        // The callback screen answers after a backend check, then finishes itself.
        waitUntil(() -> !answers.values.isEmpty());
        assertTrue(callback.isFinishing());
        return ((WritableMap) answers.values.get(0)).getString("status");
    }

    @Test
    public void startAttestationIsAnsweredThroughTheCallbackScreen() throws Exception {
        ((UploadIDCardNewModule) module("UploadIDCardNewModule")).startAttestation("C1001", "alipay", "", backend.url(), answers);
        AlertDialog install = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否下载并安装支付宝完成认证?", shadowOf(install).getMessage().toString());
        installAlipay();
        // The certify addresses are fetched as JavaScript would fetch them, from the backend's
        // e-sign and Alipay endpoints.
        String esign = backendData("/api/Sign/GetESignCertifyUrl", "CustomerCode=C1001").getString("url");
        assertEquals("N", attest("esign", "", esign, false));
        assertEquals("Y", attest("esign", "", esign, true));
        JSONObject ali = backendData("/api/Customer/GetAliCertifyUrl", "CustomerCode=C1001");
        assertEquals("N", attest("alipay", ali.getString("certifyId"), ali.getString("url"), false));
        assertEquals("Y", attest("alipay", ali.getString("certifyId"), ali.getString("url"), true));
        // Even after that url has been visited, an empty certify id answers N.
        assertEquals("N", attest("alipay", "", ali.getString("url"), false));
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("110101199001011234")));
        System.setProperty(HttpClient.BACKEND, "http://127.0.0.1:1");
        // With the backend unreachable, even a visited certification answers N.
        assertEquals("N", attest("alipay", ali.getString("certifyId"), ali.getString("url"), true));
    }
}
