/*
 * Payment method choices, none, WeChat or Alipay, with int codes 0 to 2 from getPayWithType.
 */
package com.NorvoZa.enumeration;

public enum PayWithType {
	NONE(0),
	WECHAT(1),
	ALIPAY(2);

	private final int mPayWithType;
	public int paymentType;

	private PayWithType(int mPayWithType) {
		this.mPayWithType = mPayWithType;
	}

	public int getPayWithType() {
		return mPayWithType;
	}
	
}
