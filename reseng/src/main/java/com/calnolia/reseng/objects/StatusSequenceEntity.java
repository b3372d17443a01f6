/*
 * Extends StatusSequence so that addStatus creates a LinkedList on first use and then appends to
 * it; the copy constructor passes the source's sequence to the superclass.
 */
package com.calnolia.reseng.objects;

import com.calnolia.resman.objects.Status;
import com.calnolia.resman.objects.StatusSequence;

import java.io.Serializable;
import java.util.LinkedList;

public class StatusSequenceEntity extends StatusSequence implements Serializable {
	private static final long serialVersionUID = 1L;

	public StatusSequenceEntity(){};
	public StatusSequenceEntity(StatusSequence sequence){super(sequence.getSequence());};

	@Override
	public void addStatus(Status status) {
		if(this.getSequence()==null)
			this.setSequence(new LinkedList<Status>());
		this.getSequence().add(status);
	}
}
