package com.NorvoZa.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.NorvoZa.BaseConstants;
import com.NorvoZa.api.ServerConfig;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat callback screen. Started with wechatFlag 1 it sends the WeChat sign-in request and finishes;
 * started by WeChat with its answer, it hands the answer to the registered listener and finishes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	public interface SetOnWeChatResponse extends com.NorvoZa.listener.SetOnWeChatResponse {
	}

	private static SetOnWeChatResponse mWeChatResponse;
	private IWXAPI api;

	public static void setWeChatResponse(SetOnWeChatResponse weChatResponse) {
		mWeChatResponse = weChatResponse;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, ServerConfig.APPIDWECHAT, false);
		if (getIntent().getIntExtra(BaseConstants.WECHAT_FLAG, 0) == 1) {
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			api.sendReq(req);
			finish();
		} else if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (!api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (mWeChatResponse != null) {
			mWeChatResponse.onWeChatResponse(resp);
		}
		finish();
	}
}
