/*
 * Whether a reservation is external or internal.
 */
package com.calnolia.resman.objects.types;

public enum ReservationType {
	EXTERNAL,
	INTERNAL,
	;
}
