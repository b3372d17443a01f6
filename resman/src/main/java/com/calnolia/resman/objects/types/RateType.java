/*
 * Rate bases: four general kinds, then periods from hourly to yearly.
 */
package com.calnolia.resman.objects.types;

public enum RateType {
	
	// misc
	SIZE,
	COUNT,
	ITEM,
	PERCENT,
	
	// time
	HOURLY, 
	DAILY, 
	NIGHTLY, 
	WEEKLY, 
	MONTHLY, 
	QUARTERLY, 
	YEARLY,
	;
}
