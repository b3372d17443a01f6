/*
 * A serializable service class whose only member is its serialization version id.
 */
package com.calnolia.reseng.service;

import java.io.Serializable;

public class ReservationService implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
}
