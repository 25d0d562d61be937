/*
 * Gives React Native, under the name "MobShareManager", WeChat and QQ sign-in, sharing to WeChat
 * friends, Moments and miniprograms, miniprogram launching, app presence checks and locally stored
 * login flags. Sign-in is a chain: loginThree stores the JavaScript callback and starts a platform
 * authorization. The platform's completion handler finds a unionid, from WeChat's exported data or
 * from a server call for QQ, and passes it to GetCustomerByOpenId. That method posts it to a
 * customer endpoint and answers the stored callback with a string of the form {"loginStatus":...}.
 * The chain's state lives in instance fields, so a second login started before the first answers
 * replaces the callback that both will invoke. The share methods return nothing to JavaScript.
 */
package com.lorrovio.mobshare;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.ShareSDKCallback;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.mob.MobSDK;
import com.mob.OperationCallback;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.lorrovio.util.CustomProgressDialog;
import com.lorrovio.util.HttpClient;
import com.lorrovio.util.Url;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MobShareModule extends ReactContextBaseJavaModule {

    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_COMPLETE = 5;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_USERID_FOUND = 1;

    /**
     * Kept so that toasts and the WeChat API object can use the application context, which does
     * not depend on an activity being in front.
     */
    private final ReactApplicationContext reactContext;
    public MobShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }
    @Override
    public String getName()
    {
        return "MobShareManager";
    }

    //分享
    @ReactMethod
    public void showShare(String mShareTitle,String mShareContent,String mImage,String mShareUrl) {

        // Privacy consent is submitted as granted on every call, with no result callback, before
        // the share panel is built.
        MobSDK.submitPolicyGrantResult(true,  null);

        final OnekeyShare oks = new OnekeyShare();
        //分享标题
        oks.setTitle(mShareTitle);
        //分享链接
        oks.setTitleUrl(mShareUrl);
        //分享文本
        oks.setText(mShareContent);
        //分享图片链接
        oks.setImageUrl(mImage);
        //分享网址
        oks.setUrl(mShareUrl);

        // Completion and cancel are ignored, so the only visible outcome here is a toast on error.
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onCancel(Platform platform, int i) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Toast.makeText(reactContext, "分享失败", Toast.LENGTH_SHORT).show();
            }
        });

        // The panel opens with the context MobSDK holds, not with the current activity.
        oks.show(MobSDK.getContext());
    }
    /**
     * Holds the JavaScript callback between loginThree and the asynchronous answer. Each answer
     * invokes whichever callback is stored at that moment.
     */
    private Callback loginCallback;
    private Platform platform ;
    @ReactMethod
    public void loginThree(String flag,Callback successCallback) {

        // The callback is stored in a field for the login's answer to invoke later, before the
        // login starts, and each call replaces it. A flag other than "1" or "2" starts no login but
        // still stores the callback.
        loginCallback =successCallback ;
        if((flag != null) && "1".equals(flag)){
            WXLogin();
        }
        if((flag != null) && "2".equals(flag)){
            QQLogin();
        }

    }
    public void WXLogin() {

        // The platform's stored authorization is removed first, so the showUser call at the end
        // starts a fresh authorization rather than reusing an earlier account.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.removeAccount(true);
        platform.SSOSetting(false);
        // The listener must be in place before showUser on the last line, because the login result
        // arrives only through it.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                //授权操作回调成功,获取用户信息
                Log.d("ShareSDK", "onComplete ---->  登录成功");

                // The SDK calls back off the main thread. The work moves to the UI thread because
                // GetCustomerByOpenId shows a progress dialog.
                getCurrentActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // The unionid is read from the platform's exported data. If the key is
                            // absent, getString throws, no request is sent, and the caller is
                            // answered without a login status.
                            JSONObject jsonObject=new JSONObject(platform.getDb().exportData());
                            GetCustomerByOpenId(jsonObject.getString("unionid"),"","",platform.getDb().exportData(),"wx");

                        } catch (JSONException e) {
                            e.printStackTrace();
                            loginCallback.invoke("{\"loginStatus\":null}");
                        }
                    }
                });
            }
            // Authorization errors are only logged. Nothing is sent to loginCallback on this path.
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                //授权失败完成回调
                Log.d("ShareSDK", "onError ---->  登录失败"+throwable.toString());
                Log.d("ShareSDK", "onError ---->  登录失败"+throwable.getStackTrace().toString());
                Log.d("ShareSDK", "onError ---->  登录失败"+throwable.getMessage());
            }

            // A cancelled authorization is also only logged, and the stored callback stays
            // unanswered by this path.
            @Override
            public void onCancel(Platform platform, int i)
            {
                Log.d("ShareSDK","onCancel ---->  登录取消");
                //授权过程中放弃授权回调
            }
        });

        platform.showUser(null);//授权并获取用户信息
    }

    /**
     * Result string built by the customer lookup. It is reset to null on each successful reply, so
     * a stale value cannot leak into a later answer.
     */
    private  String zuihou;
    private  String Phone;
    private  String CustomerCode;
    /**
     * Shared with the QQ unionid request, whose handlers dismiss the same field.
     */
    private CustomProgressDialog dialog;
    /**
     * The WeChat path passes its unionid as openId. The QQ path passes the unionid from its server
     * lookup as QQOpenId. The unused ids are sent as empty strings. Type ("wx" or "QQ") is echoed
     * into the result and decides whether QQunionid is added. profileData is the platform's
     * exported JSON, whose keys are merged into the answer.
     */
    private void GetCustomerByOpenId(String openId,String QQOpenId,String WBOpenId,String profileData,String Type){
        // The dialog is dismissed in parseResponse and again in onSuccess or onFailure. The null
        // check is the only guard around those repeated dismissals.
        dialog = CustomProgressDialog.show(getCurrentActivity(), "努力加载中...",
                false, null);

        RequestParams param = new RequestParams();
        param.put("apiUserid", "10007");
        // The result of Url.GetDate is sent as the signature value.
        param.put("signature", Url.GetDate());
        param.put("Openid",openId);
        param.put("QQOpenid",QQOpenId);
        param.put("WBOpenid",WBOpenId);

        // The post is asynchronous, so this method returns at once and the stored callback is
        // answered from one of the handlers below.
        HttpClient.post("https://webapi.service.example:8443/api/Customer/GetCustomerByOpenId", param,
                new BaseJsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers,
                                          String rawJsonResponse, Object response) {
                        if(dialog!=null){dialog.dismiss();}
                        Log.e("根据openid获取客户信息接口",rawJsonResponse);
                        zuihou = null;
                        try {
                            JSONObject json = new JSONObject(rawJsonResponse);

                            // Code "1" means a customer exists: Phone and CustomerCode are read
                            // from Data and flag is "Y". Code "-102" gives flag "N" with no
                            // customer fields. A missing Code, Data, Phone or CustomerCode throws
                            // and ends in the catch below.
                            String Code=json.getString("Code");
                            if("1".equals(Code)){
                                JSONObject jsonData=json.getJSONObject("Data");
                                Phone=jsonData.getString("Phone");
                                CustomerCode=jsonData.getString("CustomerCode");
                                JSONObject status=new JSONObject();
                                status.put("flag","Y");
                                status.put("CustomerCode",CustomerCode);
                                status.put("Phone",Phone);
                                status.put("Type",Type);
                                // QQunionid is set by the QQ server lookup just before this call.
                                // For "wx" it is left out, because the WeChat unionid is already
                                // among the profile keys merged below.
                                if(Type.equals("QQ")){
                                    status.put("unionid", QQunionid);
                                }
                                // The profile's keys are added after these, so
                                // {"flag":"Y","Type":"wx"} and {"nickname":"a"} give
                                // {"flag":"Y","Type":"wx","nickname":"a"}.
                                JSONObject profile = new JSONObject(profileData);
                                // put replaces a key that already exists, so a profile key named
                                // like a fixed one overrides it. A profile "Type":"x" would
                                // replace "Type":"wx", for example.
                                for (Iterator<String> keys = profile.keys(); keys.hasNext(); ) {
                                    String key = keys.next();
                                    status.put(key, profile.get(key));
                                }
                                zuihou = status.toString();

                            }else if("-102".equals(Code)){
                                // This branch is for no matching customer. The platform profile is
                                // still returned, so the caller can go on with registration data.
                                JSONObject status=new JSONObject();
                                status.put("flag","N");
                                status.put("Type",Type);
                                if(Type.equals("QQ")){
                                    status.put("unionid", QQunionid);
                                }
                                JSONObject profile = new JSONObject(profileData);
                                for (Iterator<String> keys = profile.keys(); keys.hasNext(); ) {
                                    String key = keys.next();
                                    status.put(key, profile.get(key));
                                }
                                zuihou = status.toString();
                            }
                            // Wraps the merged object, giving {"loginStatus":{...}}. For a Code
                            // other than "1" or "-102", zuihou is null, which yields
                            // {"loginStatus":null}.
                            zuihou ="{\"loginStatus\":"+zuihou+"}";
                            // A JSON error, a missing key or an HTTP failure answers the callback
                            // stored by loginThree with {"loginStatus":null}.
                            loginCallback.invoke(zuihou);

                        } catch (JSONException e) {
                            e.printStackTrace();
                            loginCallback.invoke("{\"loginStatus\":null}");
                        }

                    }
                    @Override
                    protected Object parseResponse(String rawJsonData,
                                                   boolean isFailure) throws Throwable {
                        // Returning null means the response object in onSuccess is always null, so
                        // onSuccess parses rawJsonResponse itself. The dialog is also dismissed
                        // here, whichever way the request ends.
                        if(dialog!=null){dialog.dismiss();}
                        return null;
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                                          Throwable throwable, String rawJsonData, Object errorResponse) {
                        if(dialog!=null){dialog.dismiss();}
                        // An HTTP failure never reaches the JSON parsing, so the stored callback
                        // gets the null status directly.
                        loginCallback.invoke("{\"loginStatus\":null}");
                    }
                });



    }
    //qq登录
    public void QQLogin(){
        // The sequence matches WXLogin, but completion goes to OnComplete, because for QQ the
        // unionid comes from a second server call rather than from the exported profile.
        Platform platform = ShareSDK.getPlatform(QQ.NAME);
        platform.removeAccount(true);
        //回调信息，可以在这里获取基本的授权返回的信息，但是注意如果做提示和UI操作要传到主线程handler里去执行
        platform.SSOSetting(false);
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                //授权操作回调成功,获取用户信息
                Log.d("ShareSDK", "onComplete ---->  登录成功");
                OnComplete(platform);


            }
            // As with WeChat, errors and cancels are only logged and leave loginCallback
            // unanswered.
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                //授权失败完成回调
                Log.d("ShareSDK", "onError ---->  登录失败"+throwable.toString());
                Log.d("ShareSDK", "onError ---->  登录失败"+throwable.getStackTrace().toString());
                Log.d("ShareSDK", "onError ---->  登录失败"+throwable.getMessage());
            }

            @Override
            public void onCancel(Platform platform, int i)
            {
                Log.d("ShareSDK","onCancel ---->  登录取消");
                //授权过程中放弃授权回调
            }
        });

        platform.showUser(null);//授权并获取用户信息
    }
    /**
     * Written by the QQ unionid lookup and read by GetCustomerByOpenId when Type is "QQ". It keeps
     * its old value until a later QQ lookup succeeds.
     */
    private  String QQunionid;
    private void OnComplete(Platform platform){
        // The work runs on the UI thread, like the WeChat path, because the chain ends in showing
        // a dialog.
        getCurrentActivity().runOnUiThread(new Runnable() {
            public void run() {
                // A token saved by other code under "access_token" is sent along with the QQ
                // credentials. An empty string is sent if none was stored.
                SharedPreferences sharedpreferences =getCurrentActivity().getSharedPreferences("access_token", Context.MODE_PRIVATE);
                String access_token=sharedpreferences.getString("access_token","");

                // openId and qqToken come from the platform's stored authorization, which showUser
                // has just filled.
                String openID = platform.getDb().getUserId();

                RequestParams param = new RequestParams();
                param.put("openId", openID);
                param.put("type", "QQ");
                param.put("qqToken", platform.getDb().getToken());
                param.put("access_token",access_token);

                HttpClient.post("https://crm.service.example/Api/Account/IsFirstLogin", param,
                        new BaseJsonHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers,
                                                  String rawJsonResponse, Object response) {
                                if(dialog!=null){dialog.dismiss();}
                                Log.e("获取unionid",rawJsonResponse);
                                try {
                                    JSONObject jsonObject =new JSONObject(rawJsonResponse);
                                    // The server's key is "unionId", with a capital I, unlike the
                                    // "unionid" read from WeChat data. If it is absent the catch
                                    // answers {"loginStatus":null}.
                                    QQunionid=jsonObject.getString("unionId");

                                    // Type "QQ" makes the customer lookup add QQunionid to the
                                    // answer alongside the merged QQ profile.
                                    GetCustomerByOpenId("",QQunionid,"",platform.getDb().exportData(),"QQ");

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    loginCallback.invoke("{\"loginStatus\":null}");
                                }
                            }

                            @Override
                            protected Object parseResponse(String rawJsonData,
                                                           boolean isFailure) throws Throwable {
                                if(dialog!=null){dialog.dismiss();}
                                return null;
                            }

                            @Override
                            public void onFailure(int statusCode,
                                                  Header[] headers, Throwable throwable,
                                                  String rawJsonData,
                                                  Object errorResponse) {
                                // On failure GetCustomerByOpenId is never reached, so the stored
                                // callback is answered here.
                                if(dialog!=null){dialog.dismiss();}
                                loginCallback.invoke("{\"loginStatus\":null}");
                            }
                        });

            }});
    }

    //分享
    @ReactMethod
    public void ShareWxMin(String title, String imageUrl, String wxUserName,String wxPath,String wxMiniProgramType) {
        Platform.ShareParams sp = new Platform.ShareParams();

        // An example: wxMiniProgramType "Y" gives type 0 and "N" gives 2. A null value throws
        // before anything is shared.
        sp.setShareType(Platform.SHARE_WXMINIPROGRAM);//非常重要：一定要设置分享属性
        sp.setTitle(title);  //分享标题
        sp.setWxUserName(wxUserName);
        sp.setWxPath(wxPath);//小程序分享的页面
        // The image URL is also used as the share's URL field.
        sp.setUrl(imageUrl);
        sp.setImageUrl(imageUrl); //分享图片的url
        sp.setWxMiniProgramType(wxMiniProgramType.equals("Y") ? 0 : 2); //0正式版  2体验版
        // The miniprogram share goes through the Wechat friends platform.
        Platform weChat = ShareSDK.getPlatform(Wechat.NAME);
        // Results are only logged, and the share itself is sent directly without a
        // client-installed check.
        weChat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int i, Throwable throwable) { //失败
                Log.d("微信分享",throwable.getMessage());
            }

            @Override
            public void onComplete(Platform platform, int i, HashMap hashMap) { //成功
                Log.d("微信分享","成功");
            }

            @Override
            public void onCancel(Platform platform, int i) { //取消
                Log.d("微信分享","取消分享");
            }
        });
        weChat.share(sp);
    }


    /**提交隐私授权结果，成功回调Y，失败回调N**/
    @ReactMethod
    public void ShareWxCheckUser(final Callback resCallback) {
        /**
         * 提交用户隐私授权结果,请根据真实情况进行提交
         * authoritysWhetherAgree 同意或拒绝隐私政策
         * callback  回调对象
         */
        MobSDK.submitPolicyGrantResult (true, new OperationCallback<Void>() {
            @Override
            public void onComplete(Void data) {
                resCallback.invoke("Y");
            }
            @Override
            public void onFailure(Throwable throwable) {
                resCallback.invoke("N");
            }
        });
    }

    /**将登录信息存入本地**/
    @ReactMethod
    public void LoginSaveData(String strFlag) {

        // Null and empty both become "N". After that only an exact "Y" stores true, so "y" or "N"
        // store false.
        if(strFlag==null){
            strFlag="N";
        }
        if(strFlag.equals("")){
            strFlag="N";
        }

        SharedPreferences sharedpreferences =getCurrentActivity().getSharedPreferences("isLoginSharedPreferences", Context.MODE_PRIVATE);//isLogin
        SharedPreferences.Editor editor = sharedpreferences.edit();
        editor.putBoolean("isLogin", strFlag.equals("Y") ?true : false);
        // commit writes synchronously before the next preference file is edited.
        editor.commit();

        SharedPreferences sharedpreferences1 =getCurrentActivity().getSharedPreferences("isInitCloudChannel", Context.MODE_PRIVATE);//isInitCloudChannel
        SharedPreferences.Editor editor1 = sharedpreferences1.edit();
        // isInit is set to true on every call, whatever the flag.
        editor1.putBoolean("isInit", true);
        editor1.commit();
    }


    //检测app是否安装
    @ReactMethod
    public void checkAppAvailability(String scheme,Promise promise){
        try
        {
            // scheme is used as a package name. A null launch intent means the package is not
            // installed or has no launcher activity, and resolves false rather than rejecting.
            Intent intent = getReactApplicationContext().getPackageManager().getLaunchIntentForPackage(scheme);
            if (intent == null)
            {
                promise.resolve(false);
            }
            else
            {
                promise.resolve(true);
            }
        }
        catch(Exception e)
        {
            promise.reject("ERR_CHECK_APP",e);
        }
    }

    //启动App
    @ReactMethod
    public void startAppAvailability(String scheme,Promise promise){
        try
        {
            Context c =getReactApplicationContext();
            // The launch uses the application context rather than an activity.
            Intent intent = c.getPackageManager().getLaunchIntentForPackage(scheme);
            if (intent != null)
            {   c.startActivity(intent);}
            else
            {Toast.makeText(reactContext, "应用未安装", Toast.LENGTH_SHORT).show();}
            // The promise resolves true in both branches, so a missing app shows a toast but is
            // not reported to JavaScript. Only an exception rejects.
            promise.resolve(true);
        }
        catch(Exception e)
        {
            promise.reject("ERR_CHECK_APP",e);
        }
    }


    /**将webimage 分享到微信朋友圈**/
    @ReactMethod
    public void ShareWxToPyq(String title, String imageUrl) {

        Platform.ShareParams sp = new Platform.ShareParams();

        Platform weChatMoments = ShareSDK.getPlatform(WechatMoments.NAME);

        // The share at the end does not depend on this check's result. The callback only shows a
        // toast.
        weChatMoments.isClientValid(new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean valid) {
                if (!valid) {//判断是否安装微信
                    Toast.makeText(reactContext, "没有安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // This is an image share, so only the title and image URL are set.
        sp.setShareType(Platform.SHARE_IMAGE);//非常重要：一定要设置分享属性
        sp.setTitle(title);  //分享标题
        sp.setImageUrl(imageUrl); //分享图片的url
        // The listener ignores every outcome, so success and failure are invisible to both the
        // user and JavaScript.
        weChatMoments.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        weChatMoments.share(sp);
    }


    /**将webpage 分享到微信好友或朋友圈**/
    @ReactMethod
    public void ShareWxOrPyqToWebPage(String shareWay,String title,String text,String imageUrl,String url) {
        Platform sharePlatform;
        Platform.ShareParams sp = new Platform.ShareParams();
        // The match is exact and case-sensitive: "WX" selects friends and "PYQ" selects Moments.
        // Any other value shows a toast and shares nothing, and null throws.
        if(shareWay.equals("WX")){
            sharePlatform = ShareSDK.getPlatform(Wechat.NAME); //微信好友
        }else if(shareWay.equals("PYQ")){
            sharePlatform = ShareSDK.getPlatform(WechatMoments.NAME); //微信朋友圈
        }else{
            Toast.makeText(getReactApplicationContext(),"暂不支持该分享方式",Toast.LENGTH_SHORT).show();
            return;
        }
        // As in ShareWxToPyq, this check only informs the user and does not stop the share below.
        sharePlatform.isClientValid(new ShareSDKCallback<Boolean>() {
            @Override
            public void onCallback(Boolean valid) {
                if (!valid) {//判断是否安装微信
                    Toast.makeText(reactContext, "没有安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });
        sp.setShareType(Platform.SHARE_WEBPAGE);//非常重要：一定要设置分享属性
        sp.setTitle(title);  //分享标题
        sp.setText(text);  //分享文本
        sp.setImageUrl(imageUrl); //分享图片的url
        sp.setUrl(url); //分享网页的url
        // All outcomes are ignored, just as in the Moments image share.
        sharePlatform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            }
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }
            @Override
            public void onCancel(Platform platform, int i) {
            }
        });
        sharePlatform.share(sp);
    }

    //开启小程序
    @ReactMethod
    public void OpenWxMiniApp(String wXid, String fbType, String path,Callback callback){
        // A new API object is created on every call from the application context and the app id
        // string.
        IWXAPI api = WXAPIFactory.createWXAPI(this.reactContext, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = wXid; // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // As in ShareWxMin, only "Y" selects the release; anything else selects the preview, and
        // null throws.
        req.miniprogramType = fbType.equals("Y") ? WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE : WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        // sendReq's result reports only whether the request was handed to WeChat, not whether the
        // miniprogram opened. The callback is invoked synchronously with "Y" or "N".
        callback.invoke(api.sendReq(req) ? "Y" : "N");
    }

}
