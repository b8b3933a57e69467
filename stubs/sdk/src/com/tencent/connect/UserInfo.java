// Stand-in for the QQ SDK's UserInfo (com.tencent.connect): the profile query of the QQ app of this device, which is
// signed in with one plain account; it answers for that account's session with its nickname, gender and picture (an
// address under the setting norvoza.qq.url, which points at the web service replacement that serves it).
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	/** The account's open id, as Tencent.login gives it. */
	public static final String OPEN_ID = "7F3A9C0E51D24B6A8E1C2D3F4A5B6C7D";

	private final QQToken mToken;

	public UserInfo(Context context, QQToken token) {
		mToken = token;
	}

	public void getUserInfo(IUiListener listener) {
		if (!mToken.isSessionValid() || !OPEN_ID.equals(mToken.getOpenId())) {
			UiError error = new UiError();
			error.errorMessage = "Not signed in to QQ.";
			listener.onError(error);
			return;
		}
		try {
			listener.onComplete(new JSONObject().put("nickname", "Jun").put("gender", "男")
					.put("figureurl_qq_2", System.getProperty("norvoza.qq.url", "http://localhost:8080/") + "files/qq_jun.png"));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
