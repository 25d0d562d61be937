/*
 * Callback that receives the error code and message of a WeChat SDK response.
 */
package com.lorrovio.android.wxapi;

public interface WeChatListener {
	void onResp(int errCode, String errStr);
}
