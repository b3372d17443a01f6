/*
 * Categories for phone numbers, with OTHER as the catch-all.
 */
package com.calnolia.resman.objects.types;

public enum PhoneType {
	HOME,
	BUSINESS,
	MOBILE,
	FAX,
	PAGER,
	OTHER,
	;
}
