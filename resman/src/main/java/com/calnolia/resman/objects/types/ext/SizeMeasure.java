/*
 * Units paired with Vessel's length, draft and beam values.
 */
package com.calnolia.resman.objects.types.ext;

public enum SizeMeasure {
	INCH,
	FOOT,
	;
}
