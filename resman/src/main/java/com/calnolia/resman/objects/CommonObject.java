/*
 * Base of the model objects, holding the Long id they share.
 */
package com.calnolia.resman.objects;

import com.calnolia.util.resources.ResourceProperties;

import java.io.Serializable;

public class CommonObject implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Read once when the class loads. Boolean.valueOf yields true only for the text true in any
	 * letter case, so a missing debug property gives false.
	 */
	public static boolean DEBUG = Boolean.valueOf(ResourceProperties.getInstance().getPropertyValue("debug", "false"));
	private Long id;

	public CommonObject() {
		super();
	}

	public CommonObject(Long id) {
		this.setId(id);
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
