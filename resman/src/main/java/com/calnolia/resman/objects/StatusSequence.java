/*
 * Keeps an ordered list of Status entries in a LinkedList, appending them in call order and
 * allowing duplicates. The no-arg constructor leaves the list null and the boolean one starts it
 * empty. toString renders the list as XML through ObjectUtil.
 */
package com.calnolia.resman.objects;

import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;
import java.util.LinkedList;

public class StatusSequence extends CommonObject implements Serializable
{

	private static final long serialVersionUID = 1L;

	private LinkedList<Status> sequence;

	public StatusSequence()
	{
		super();
	}

	public StatusSequence(
		boolean initValues)
	{
		this(
			new LinkedList<Status>());
	}

	public StatusSequence(
		LinkedList<Status> sequence)
	{
		setSequence(
			sequence);
	}

	@Override
	public String toString()
	{
		String output = "";
		output += ObjectUtil.toXML(
			"sequences",
			"sequence",
			getSequence());
		return output;
	}

	public void addStatus(
		Status status)
	{
		// Creates the list on first use, so a sequence built with the no-arg constructor can still
		// take statuses.
		if (getSequence() == null)
		{
			setSequence(
				new LinkedList<>());
		}
		getSequence().add(
			status);
	}

	public LinkedList<Status> getSequence()
	{
		return sequence;
	}

	public void setSequence(
		LinkedList<Status> sequence)
	{
		this.sequence = sequence;
	}
}
