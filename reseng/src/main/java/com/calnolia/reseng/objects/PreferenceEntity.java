/*
 * Wraps a Preference as a serializable entity; the copy constructor carries over its id, label and
 * value.
 */
package com.calnolia.reseng.objects;

import com.calnolia.resman.objects.Preference;

import java.io.Serializable;

public class PreferenceEntity extends Preference implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	public PreferenceEntity() {super();}
	public PreferenceEntity(Preference p) {
		super(p.getId(), p.getLabel(), p.getValue());
	}
	
}
