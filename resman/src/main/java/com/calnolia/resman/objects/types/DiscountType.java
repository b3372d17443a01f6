/*
 * Whether a discount amount is a percentage or a currency amount.
 */
package com.calnolia.resman.objects.types;

public enum DiscountType {
	PERCENT,
	CURRENCY,
	;
}
