package com.NorvoZa.api;

/**
 * Answer of a RestClient or MultipartRequest call, always on the main thread.
 */
public interface RequestListener {

	/**
	 * @param data the result parsed as the RequestCode says: a model, a list of a model, or the raw body String
	 */
	void onComplete(RequestCode requestCode, Object data);

	/**
	 * @param error  the server's message, shown to the user as it is
	 * @param status the server's status (e.g. "fail", "alreadylogin", "isnewuser", "blockuser")
	 */
	void onException(String error, String status, RequestCode requestCode);
}
