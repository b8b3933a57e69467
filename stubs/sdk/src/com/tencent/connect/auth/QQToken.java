// Stand-in for the QQ SDK's QQToken (com.tencent.connect.auth): the access token and open id of a QQ session.
package com.tencent.connect.auth;

public class QQToken {

	private String mAccessToken;
	private String mOpenId;

	public void setAccessToken(String accessToken) {
		mAccessToken = accessToken;
	}

	public void setOpenId(String openId) {
		mOpenId = openId;
	}

	public String getOpenId() {
		return mOpenId;
	}

	public boolean isSessionValid() {
		return mAccessToken != null && mOpenId != null;
	}
}
