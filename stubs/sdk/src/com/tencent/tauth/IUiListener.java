// Stand-in for the QQ SDK's IUiListener (com.tencent.tauth): the result of a QQ sign-in, share or query.
package com.tencent.tauth;

public interface IUiListener {

	void onComplete(Object response);

	void onError(UiError uiError);

	void onCancel();
}
