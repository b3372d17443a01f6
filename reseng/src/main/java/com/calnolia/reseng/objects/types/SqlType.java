/*
 * Names the three kinds of write that a persist call is asked to perform.
 */
package com.calnolia.reseng.objects.types;

public enum SqlType {
	INSERT,
	UPDATE,
	DELETE
}
