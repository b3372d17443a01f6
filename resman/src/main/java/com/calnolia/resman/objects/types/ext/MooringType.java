/*
 * Two kinds of mooring: a slip or a mooring ball.
 */
package com.calnolia.resman.objects.types.ext;

public enum MooringType {
	SLIP,
	MOORINGBALL,
	;
}
