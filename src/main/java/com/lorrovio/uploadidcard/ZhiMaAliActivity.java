/*
 * Drives in-app identity verification. The screen shows a masked name and ID, and its button asks
 * the server for a verification URL, then opens WebViewActivity ("esign" mode) or an external app.
 * It shares state through preferences: "UserInformation" supplies the customer code and mode, and
 * "AliZhiMa" supplies the name and ID. "ZhiMacertifyId" is written by GetCustomerPower and read
 * back in onCreate. When the screen is opened again and finds a saved certifyId, GetAliZhimaNotify
 * asks the server for the result. It then either moves to ZhiMaAliSuccessActivity or shows
 * Ll_Dialog.
 */
package com.lorrovio.uploadidcard;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorrovio.android.BaseActivity;
import com.lorrovio.android.R;
import com.lorrovio.util.HttpClient;
import com.lorrovio.util.Url;
import com.lorrovio.webview.WebViewActivity;

import java.net.URLEncoder;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class ZhiMaAliActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_name;
    private TextView tv_idcard;
    private Button but_Preservation;
    private String IdCard;
    private String RealName;
    private String UserPhone;
    private String CustomerCode;
    private LinearLayout Ll_Yes;
    private LinearLayout Ll_Dialog;
    private String RealAuthMode;
    private TextView textView_signMsg;
    private TextView textView_title;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_ma_ali);

        // Missing keys read as "". An absent RealAuthMode therefore falls into the non-"esign"
        // branch everywhere in this class.
        SharedPreferences sharedPreferences = getSharedPreferences("UserInformation", Context.MODE_PRIVATE);
        UserPhone = sharedPreferences.getString("UserPhone", "");
        CustomerCode = sharedPreferences.getString("CustomerCode", "");
        RealAuthMode = sharedPreferences.getString("RealAuthMode", "");

        SharedPreferences sharedPreferences1 = getSharedPreferences("AliZhiMa", Context.MODE_PRIVATE);
        RealName = sharedPreferences1.getString("RealName", "");
        IdCard = sharedPreferences1.getString("IdCard", "");

        // Ll_Dialog is looked up before the request below because the request's success handler is
        // what makes it visible.
        Ll_Dialog=findViewById(R.id.Ll_Dialog);

        SharedPreferences sharedPreferences2 = getSharedPreferences("ZhiMacertifyId", Context.MODE_PRIVATE);
        // A non-empty value means GetCustomerPower saved one on an earlier visit, so this visit
        // checks the outcome. "" means nothing has been started yet.
        String certifyId = sharedPreferences2.getString("certifyId", "");

        //判空
        if (!"".equals(certifyId)){
            //查询认证结果
            GetAliZhimaNotify(certifyId);
        }

        initview();
    }

    private void initview() {
        tv_name = findViewById(R.id.tv_name);
        tv_idcard = findViewById(R.id.tv_idcard);
        but_Preservation = findViewById(R.id.but_Preservation);
        but_Preservation.setOnClickListener(this);

        Ll_Yes=findViewById(R.id.Ll_Yes);
        Ll_Yes.setOnClickListener(this);

        textView_title=findViewById(R.id.textView_title);
        textView_signMsg=findViewById(R.id.textView_signMsg);

        String realName = "";
        // Masks the middle of the name by length. "AB" becomes "*B", "ABC" becomes "A*C" and
        // "ABCD" becomes "A**D". Names of length 1 or 5 or more are shown unchanged.
        if ("".equals(RealName) || RealName == null) {
            realName = "";
        } else {

            int len = RealName.length();
            switch (len) {
                case 2:
                    realName = "*" + RealName.substring(RealName.length() - 1);
                    break;
                case 3:
                    realName = RealName.substring(0, 1) + "*" + RealName.substring(RealName.length() - 1);
                    break;
                case 4:
                    realName = RealName.substring(0, 1) + "**" + RealName.substring(RealName.length() - 1);
                    break;
                default:
                    realName = RealName;
                    break;
            }
        }

        String idCard = "";
        // Keeps the first and last characters around a fixed 16 asterisks, whatever the length.
        // "123456789012345678" becomes "1****************8".
        if (!"".equals(IdCard) && IdCard != null) {
            idCard = IdCard.substring(0, 1) + "****************" + IdCard.substring(IdCard.length() - 1);
        }
        tv_name.setText(realName);
        tv_idcard.setText(idCard);

        // Only the exact value "esign" selects the esign wording. Every other value gets the
        // payment-app wording.
        if (RealAuthMode.equals("esign")){
            textView_title.setText("e签宝身份验证");
            textView_signMsg.setText("人脸识别能力由e签宝提供");
        }else {
            textView_title.setText("支付宝身份验证");
            textView_signMsg.setText("人脸识别能力由支付宝提供");
        }
    }

    /**
     * 芝麻信用认证结果通知接口
     */
    private void GetAliZhimaNotify(String certifyId) {
        // The body differs by mode. "esign" sends CustomerCode to ESignCertifyFinish, and the
        // other mode sends the saved certifyId to AliCertifyFinish. Both carry apiUserid and a
        // signature from Url.GetDate().
        String url ="";
        RequestParams params = new RequestParams();

        params.put("apiUserid", "10007");
        params.put("signature", Url.GetDate());

        if (RealAuthMode.equals("esign")){
            params.put("CustomerCode", CustomerCode);
            url="https://webapi.example:8443/api/Sign/ESignCertifyFinish";
        }else {
            params.put("certifyId", certifyId);
            url="https://webapi.example:8443/api/Customer/AliCertifyFinish";
        }


        // parseResponse below returns null, so response is always null. The handler parses
        // rawJsonResponse itself.
        HttpClient.post(url, params, new BaseJsonHttpResponseHandler<Object>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
                // The reply holds the verified name and ID number, so only the status is logged.
                Log.e("芝麻信用认证结果通知接口", "----" + statusCode);
                try {
                    JSONObject jsonObject = new JSONObject(rawJsonResponse);
                    // In "esign" mode, Code "1" alone counts as success, and the locally stored
                    // name and ID are forwarded. In the other mode, Data.Status must also be "1",
                    // and the server's CertName and CertNo are forwarded instead. Any other answer
                    // shows Ll_Dialog. A malformed reply is only printed, and the screen does not
                    // change.
                    if (jsonObject.getString("Code").equals("1")) {
                        if (RealAuthMode.equals("esign")){
                            Intent intent = new Intent(ZhiMaAliActivity.this, ZhiMaAliSuccessActivity.class);
                            intent.putExtra("RealName", RealName);
                            intent.putExtra("IdCard", IdCard);
                            startActivity(intent);
                            ZhiMaAliActivity.this.finish();
                        }else {
                            JSONObject data = jsonObject.getJSONObject("Data");
                            if (data.getString("Status").equals("1")) {
                                Intent intent = new Intent(ZhiMaAliActivity.this, ZhiMaAliSuccessActivity.class);
                                intent.putExtra("RealName", data.getString("CertName"));
                                intent.putExtra("IdCard", data.getString("CertNo"));
                                startActivity(intent);
                                ZhiMaAliActivity.this.finish();
                            }else {
                                Ll_Dialog.setVisibility(View.VISIBLE);
                            }
                        }

                    }else {
                        Ll_Dialog.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
            }

            @Override
            protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return null;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Ll_Yes closes the result dialog. but_Preservation starts a new verification.
        switch (v.getId()){
            case R.id.Ll_Yes:
                Ll_Dialog.setVisibility(View.GONE);
                break;
            case R.id.but_Preservation:
                // IdCard arrives as GetCustomerPower's certifyId. In "esign" mode that is the
                // value saved under "certifyId", which makes onCreate's check run on the next
                // visit.
                GetCustomerPower(CustomerCode, IdCard);
                break;
        }
    }

    /**
     * 获取芝麻信用认证地址
     */
    private void GetCustomerPower(String customerCode, String certifyId) {
        // Both endpoints receive the same three parameters. Only the URL depends on the mode.
        String url="";
        RequestParams params = new RequestParams();
        params.put("apiUserid", "10007");
        params.put("signature", Url.GetDate());
        params.put("CustomerCode", customerCode);

        if (RealAuthMode.equals("esign")){
            url="https://webapi.example:8443/api/Sign/GetESignCertifyUrl";
        }else {
            url="https://webapi.example:8443/api/Customer/GetAliCertifyUrl";
        }

        HttpClient.post(url, params, new BaseJsonHttpResponseHandler<Object>() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
                Log.e("获取芝麻信用认证地址接口", "----" + rawJsonResponse);
                try {
                    JSONObject jsonObject = new JSONObject(rawJsonResponse);
                    // A Code other than "1" shows the server's Msg text. Data.url is read only on
                    // success.
                    if (jsonObject.getString("Code").equals("1")) {
                        JSONObject data = jsonObject.getJSONObject("Data");
                        String certifyUrl = data.getString("url");
                        if (RealAuthMode.equals("esign")){
                            // org.json's getString turns a JSON null into the text "null", so this
                            // is the case where no URL was issued.
                            if (certifyUrl.equals("null")){
                                Toast.makeText(ZhiMaAliActivity.this, "获取E签宝认证url为空", Toast.LENGTH_SHORT).show();
                            }else {
                                SharedPreferences sharedPreferences = getSharedPreferences("ZhiMacertifyId", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sharedPreferences.edit();
                                editor.putString("certifyId", certifyId);
                                // apply() writes in the background. The value is in memory at
                                // once, so the next onCreate in this process still sees it.
                                editor.apply();

                                Intent intent = new Intent(ZhiMaAliActivity.this, WebViewActivity.class);
                                intent.putExtra("key", "6");
                                intent.putExtra("url", certifyUrl);
                                intent.putExtra("title", "实名认证服务");
                                startActivity(intent);
                                // The screen closes after the web view opens. The result is
                                // checked when it is opened again and finds the saved certifyId.
                                ZhiMaAliActivity.this.finish();
                            }
                        }else {
                            // The server-issued id replaces the parameter here. It is saved with
                            // commit() so it is on disk before the app hands off to the external
                            // app.
                            String certifyId=data.getString("certifyId");
                            SharedPreferences sharedPreferences = getSharedPreferences("ZhiMacertifyId", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            editor.putString("certifyId", certifyId);
                            editor.commit();

                            getAli(certifyUrl);
                        }

                    } else {
                        Toast.makeText(ZhiMaAliActivity.this, jsonObject.getString("Msg"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // A malformed reply and a failed request show the same toast.
                    Toast.makeText(ZhiMaAliActivity.this, "网络开小差了，请退出后重新加载 >_<！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
                Toast.makeText(ZhiMaAliActivity.this, "网络开小差了，请退出后重新加载 >_<！", Toast.LENGTH_SHORT).show();
            }

            @Override
            protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return null;
            }
        });
    }

    /**
     * Behaves like UploadIDCardNewModule.getAli, but closes this activity after launching the deep
     * link. On the dialog path the activity stays open.
     */
    public void getAli(String postUrl) {
        if (hasApplication()) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            StringBuilder s = new StringBuilder();
            s.append("alipays://");
            s.append("platformapi/startapp?appId=20000067&url=");
            // The whole target URL is percent-encoded into the url query parameter, for example
            // "a?b=1" becomes "a%3Fb%3D1", so its characters do not split the outer link.
            s.append(URLEncoder.encode(postUrl));
            Uri uri = Uri.parse(s.toString());
            intent.setData(uri);
            startActivity(intent);
            finish();
        } else {
            new AlertDialog.Builder(ZhiMaAliActivity.this)
                    .setMessage("是否下载并安装支付宝完成认证?")
                    .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            Uri uri = Uri.parse("https://m.alipay.com");
                            intent.setData(uri);
                            startActivity(intent);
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
        PackageManager packageManager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("alipays://"));
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;
    }

}
