/*
 * Payment outcomes, success, fail or pending, with int codes 1 to 3 from getPaymentStatus.
 */
package com.NorvoZa.enumeration;

public enum PaymentStatus {
	SUCCESS(1),FAIL(2),PENDING(3);
	
	private final int paymentStatus;
	
	private PaymentStatus(int mPaymentStatus) {
		paymentStatus = mPaymentStatus;
	}
	
	public int getPaymentStatus(){
		return paymentStatus;
	}
}
