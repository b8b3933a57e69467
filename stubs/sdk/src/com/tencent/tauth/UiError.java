// Stand-in for the QQ SDK's UiError (com.tencent.tauth): an error reported by QQ.
package com.tencent.tauth;

public class UiError {
	public String errorMessage;
	public String errorDetail;
}
