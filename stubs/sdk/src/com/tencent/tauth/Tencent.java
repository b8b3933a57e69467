// Stand-in for the QQ SDK's Tencent (com.tencent.tauth): the QQ app of this device, installed and signed in with one plain
// account (see com.tencent.connect.UserInfo): sign-in completes with the account's open id and a new access token and
// expiry; a share of a link completes, confirmed on screen as QQ does.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public class Tencent {

	private final QQToken mToken = new QQToken();

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}

	public static void handleResultData(Intent data, IUiListener listener) {
	}

	public boolean isSupportSSOLogin(Activity activity) {
		return true;
	}

	public boolean isSessionValid() {
		return mToken.isSessionValid();
	}

	public void login(Fragment fragment, String scope, IUiListener listener) {
		try {
			listener.onComplete(new JSONObject().put("openid", UserInfo.OPEN_ID)
					.put("access_token", UUID.randomUUID().toString().replace("-", "")).put("expires_in", "7776000"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	public void logout(Context context) {
		mToken.setAccessToken(null);
		mToken.setOpenId(null);
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		mToken.setAccessToken(accessToken);
	}

	public void setOpenId(String openId) {
		mToken.setOpenId(openId);
	}

	public QQToken getQQToken() {
		return mToken;
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		if (params.getString("targetUrl", "").isEmpty()) {
			UiError error = new UiError();
			error.errorMessage = "Nothing to share.";
			listener.onError(error);
		} else {
			Toast.makeText(activity, "Shared to QQ.", Toast.LENGTH_SHORT).show();
			listener.onComplete("{\"ret\":0}");
		}
	}
}
