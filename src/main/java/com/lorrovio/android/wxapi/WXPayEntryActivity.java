/*
 * Receives WeChat SDK callback intents and passes them to an IWXAPI, which reports the response
 * back through onResp. The error code and message are forwarded to a single static WeChatListener
 * shared across the process. Callers must register it with setListener before the response arrives
 * and clear it with release. Exceptions during handling are swallowed so the activity always
 * finishes.
 */
package com.lorrovio.android.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private  static WeChatListener listener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		try {
			String APP_ID = "YOUR_WECHAT_APP_ID";//微信appid
			IWXAPI api = WXAPIFactory.createWXAPI(this, APP_ID, true);
			api.handleIntent(getIntent(), this);
		} catch (Exception e) {
		}

		finish();
	}

	public static void setListener(WeChatListener l) {
		listener = l;
	}

	public static void release() {
		listener = null;
	}
	@Override
	public void onReq(BaseReq baseReq) {
	}

	@Override
	public void onResp(BaseResp baseResp) {
		// Copied to a local so a release() between the null check and the call cannot leave a null
		// reference.
		WeChatListener l = listener;
		if ( l != null ) {
			l.onResp(baseResp.errCode, baseResp.errStr);
		}
	}

}
