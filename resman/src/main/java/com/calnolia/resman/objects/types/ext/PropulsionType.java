/*
 * Propulsion kinds; the full-argument Vessel constructor defaults to POWER.
 */
package com.calnolia.resman.objects.types.ext;

public enum PropulsionType {
	POWER,
	SAIL,
	DUAL,
	;
}
