/*
 * Name layouts, with and without a middle name.
 */
package com.calnolia.resman.objects.types;

public enum NameFormat {
	FIRST_LAST,
	LAST_FIRST,
	
	FIRST_MIDDLE_LAST,
	LAST_FIRST_MIDDLE,
	;
}
