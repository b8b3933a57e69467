package com.NorvoZa.api;

/**
 * Server addresses and the WeChat sign-in settings.
 */
public class ServerConfig {

	/** WeChat app id (placeholder, set the registered one). */
	public static final String APPIDWECHAT = "YOUR_WECHAT_APP_ID";

	/** WeChat OAuth token URL, relative to getWeChatUrl(); the caller fills %@code. */
	public static final String GET_WECHAT_ACCESS_TOKEN_API = "sns/oauth2/access_token?appid="
			+ APPIDWECHAT + "&secret=YOUR_WECHAT_APP_SECRET&code=%@code&grant_type=authorization_code";

	/** WeChat user info URL, relative to getWeChatUrl(); the caller fills %@access_token and %@openid. */
	public static final String GET_WECHAT_USER_DATA_URL = "sns/userinfo?access_token=%@access_token&openid=%@openid";

	/**
	 * Base URL of the app's web service that the relative ApiList paths are appended to: System property
	 * "norvoza.server.url", default "http://localhost:8080/".
	 */
	public static String getBaseUrl() {
		return System.getProperty("norvoza.server.url", "http://localhost:8080/");
	}

	/** Base URL of WeChat's web service (the two addresses above): System property "norvoza.wechat.url". */
	public static String getWeChatUrl() {
		return System.getProperty("norvoza.wechat.url", "https://api.weixin.qq.com/");
	}
}
