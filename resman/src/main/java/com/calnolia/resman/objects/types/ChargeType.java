/*
 * Kinds of charge: deposit, payment or refund.
 */
package com.calnolia.resman.objects.types;

public enum ChargeType {
	DEPOSIT,
	PAYMENT,
	REFUND,
	;
}
