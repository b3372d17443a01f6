/*
 * Time units for a stay, ordered from minute to month.
 */
package com.calnolia.resman.objects.types.ext;

public enum StayMeasure {
	MINUTE,
	HOUR,
	DAY,
	NIGHT,
	WEEK,
	MONTH,
	;
}
