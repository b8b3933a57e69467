// Stand-in for the QQ SDK's Tencent (com.tencent.tauth): this device has no QQ app, so sign-in and share are reported cancelled.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.tencent.connect.auth.QQToken;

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
		return false;
	}

	public boolean isSessionValid() {
		return mToken.isSessionValid();
	}

	public void login(Fragment fragment, String scope, IUiListener listener) {
		listener.onCancel();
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
		listener.onCancel();
	}
}
