/*
 * Access levels; ordinal() values follow the declaration order.
 */
package com.calnolia.resman.objects.types;

public enum AccessType {
	ADMINISTRATOR,
	MANAGER,
	EMPLOYEE,
	;
}
