/*
 * Opened at the end of a verification. It reads the mode, customer code and certifyId that
 * startAttestation saved under "StartAttestation" and posts them to the matching finish endpoint.
 * It turns the reply into "Y" or "N" for UploadIDCardNewModule.returnValues, then closes. Nothing
 * is shown to the user beyond the layout, which stays on screen until the request ends.
 */
package com.lorrovio.uploadidcard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorrovio.android.R;
import com.lorrovio.util.HttpClient;
import com.lorrovio.util.Url;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the outcome of a verification started by UploadIDCardNewModule to JavaScript through
 * returnValues, then closes. It reads the values saved under "StartAttestation".
 */
public class ZhiMaAliCallbackActivity extends AppCompatActivity {
    private String customerCode;
    private String realAuthMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_ma_ali_callback);

        // startAttestation writes these values with commit() before launching. Missing keys read
        // as "", which sends the flow to the non-"esign" branch.
        SharedPreferences sharedPreferences = getSharedPreferences("StartAttestation", Context.MODE_PRIVATE);
        realAuthMode = sharedPreferences.getString("realAuthMode", "");
        customerCode = sharedPreferences.getString("customerCode", "");

        String certifyId = sharedPreferences.getString("certifyId", "");
        // Called unconditionally. The empty-certifyId case is handled inside.
        GetAliZhimaNotify(certifyId);

    }

    /**
     * 芝麻信用认证结果通知接口
     */
    private void GetAliZhimaNotify(String certifyId) {
        String url = "";
        RequestParams params = new RequestParams();
        params.put("apiUserid", "10007");
        params.put("signature", Url.GetDate());

        // "esign" needs only the customer code, so an empty certifyId is not checked on this
        // branch.
        if (realAuthMode.equals("esign")){
            params.put("CustomerCode", customerCode);
            url="https://webapi.example:8443/api/Sign/ESignCertifyFinish";
        }else {
            //无值或无数据时返回
            if (certifyId.equals("")){
                // Reports "N" and returns before any request, so no HTTP call is made without a
                // certifyId.
                UploadIDCardNewModule.returnValues("N");
                this.finish();
                return;
            }
            params.put("certifyId", certifyId);
            url="https://webapi.example:8443/api/Customer/AliCertifyFinish";
        }

        HttpClient.post(url, params, new BaseJsonHttpResponseHandler<Object>() {
            // parseResponse returns null, so the typed response is unused and rawJsonResponse is
            // parsed by hand.
            @Override
            public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, Object response) {
                // The reply holds the verified name and ID number, so only the status is logged.
                Log.e("芝麻信用认证结果通知接口", "----" + statusCode);
                try {
                    JSONObject jsonObject = new JSONObject(rawJsonResponse);
                    // "Y" is reported only when Code is "1" and, for Alipay, Data.Status is also
                    // "1". Every other response, a malformed one and a failed request report "N".
                    if (jsonObject.getString("Code").equals("1")) {

                        if (realAuthMode.equals("esign")){
                            UploadIDCardNewModule.returnValues("Y");
                            ZhiMaAliCallbackActivity.this.finish();
                        }else {
                            JSONObject data = jsonObject.getJSONObject("Data");
                            if (data.getString("Status").equals("1")) {
                                UploadIDCardNewModule.returnValues("Y");
                                ZhiMaAliCallbackActivity.this.finish();
                            } else {
                                UploadIDCardNewModule.returnValues("N");
                                ZhiMaAliCallbackActivity.this.finish();
                            }
                        }

                    } else {
                        UploadIDCardNewModule.returnValues("N");
                        ZhiMaAliCallbackActivity.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    UploadIDCardNewModule.returnValues("N");
                    ZhiMaAliCallbackActivity.this.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, Object errorResponse) {
                // Network errors and non-success HTTP statuses both report "N".
                UploadIDCardNewModule.returnValues("N");
                ZhiMaAliCallbackActivity.this.finish();
            }

            @Override
            protected Object parseResponse(String rawJsonData, boolean isFailure) throws Throwable {
                return null;
            }
        });
    }
}
