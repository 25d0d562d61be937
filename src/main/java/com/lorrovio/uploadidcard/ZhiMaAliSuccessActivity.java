/*
 * Shows the outcome of a verification that the server confirmed. The verified name and ID arrive
 * as intent extras from ZhiMaAliActivity and are masked before display. The title wording follows
 * RealAuthMode in "UserInformation", and a support line is built from the app's name and phone
 * string resources. The back handler calls UploadIDCardModule.ReturnValues before closing.
 */
package com.lorrovio.uploadidcard;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorrovio.android.BaseActivity;
import com.lorrovio.android.R;

public class ZhiMaAliSuccessActivity extends BaseActivity {

    private TextView tv_name;
    private TextView tv_idcard;
    private String IdCard;
    private String RealName;
    private String RealAuthMode;
    private TextView textView_signMsg;
    private TextView textView_title;
    private TextView tv_VNname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhi_ma_ali_success);

        SharedPreferences sharedPreferences = getSharedPreferences("UserInformation", Context.MODE_PRIVATE);
        RealAuthMode = sharedPreferences.getString("RealAuthMode", "");


        // Either extra may be absent and read as null. initview turns null into an empty label.
        RealName = getIntent().getStringExtra("RealName");
        IdCard = getIntent().getStringExtra("IdCard");
        initview();
    }

    private void initview() {
        tv_name = findViewById(R.id.tv_name);
        tv_idcard = findViewById(R.id.tv_idcard);

        textView_title=findViewById(R.id.textView_title);
        textView_signMsg=findViewById(R.id.textView_signMsg);

        tv_VNname =findViewById(R.id.tv_VNname);
        // The text is assembled from the APPName and APPPhone string resources, so changing them
        // changes this line.
        tv_VNname.setText("如有疑问请致电"+getResources().getString(R.string.APPName)+"客服中心"+getResources().getString(R.string.APPPhone));

        String realName = "";
        // The masking matches ZhiMaAliActivity. "ABCD" becomes "A**D", and names of length 1 or 5
        // or more stay unchanged.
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
        // For a null IdCard, "".equals(null) is true when negated, so the explicit null test is
        // what skips the substring calls.
        if (!"".equals(IdCard) && IdCard != null) {
            idCard = IdCard.substring(0, 1) + "****************" + IdCard.substring(IdCard.length() - 1);
        }
        tv_name.setText(realName);
        tv_idcard.setText(idCard);


        // Missing preferences read as "", which selects the non-"esign" wording.
        if (RealAuthMode.equals("esign")){
            textView_title.setText("e签宝身份验证");
            textView_signMsg.setText("■ 本次人脸识别能力由e签宝提供。");
        }else {
            textView_title.setText("支付宝身份验证");
            textView_signMsg.setText("■ 本次人脸识别能力由支付宝提供。");
        }
    }


    @Override
    public void back(View view) {
        //返回按钮
        UploadIDCardModule.ReturnValues();
        this.finish();
    }
}
