/*
 * Contract for objects that accept a payment amount and report success.
 */
package com.calnolia.reseng.objects;

public interface Payable {
	public boolean makePayment(Double paymentAmount);
}
