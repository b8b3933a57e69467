// Stand-in for the old WeChat SDK's WXAPIFactory (com.tencent.mm.sdk): the WeChat app of this device, installed and
// signed in with one plain account. It takes a sign-in or share request and answers it as WeChat does, by starting the
// app's wxapi.WXEntryActivity with the reply (ERR_OK; for sign-in a new authorization code, which the web service
// replacement, standing in for WeChat's sign-in addresses, takes once for a token of the account); a share it confirms
// on screen, as WeChat does.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

import java.util.UUID;

public final class WXAPIFactory {

	private static final String EXTRA_TYPE = "wechat.replyType";
	private static final String EXTRA_TRANSACTION = "wechat.transaction";
	private static final String EXTRA_CODE = "wechat.code";
	private static final int TYPE_AUTH = 1;
	private static final int TYPE_SHARE = 2;

	public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean isWXAppInstalled() {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Intent reply = new Intent().setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity")
						.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
						.putExtra(EXTRA_TRANSACTION, req.transaction);
				if (req instanceof SendAuth.Req) {
					reply.putExtra(EXTRA_TYPE, TYPE_AUTH).putExtra(EXTRA_CODE, UUID.randomUUID().toString().replace("-", ""));
				} else if (req instanceof SendMessageToWX.Req && ((SendMessageToWX.Req) req).message != null) {
					reply.putExtra(EXTRA_TYPE, TYPE_SHARE);
					Toast.makeText(context, "Sent to WeChat.", Toast.LENGTH_SHORT).show();
				} else {
					return false;
				}
				context.startActivity(reply);
				return true;
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				BaseResp resp;
				switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
					case TYPE_AUTH:
						SendAuth.Resp auth = new SendAuth.Resp();
						auth.code = intent.getStringExtra(EXTRA_CODE);
						resp = auth;
						break;
					case TYPE_SHARE:
						resp = new SendMessageToWX.Resp();
						break;
					default:
						return false;
				}
				resp.errCode = BaseResp.ErrCode.ERR_OK;
				resp.transaction = intent.getStringExtra(EXTRA_TRANSACTION);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
