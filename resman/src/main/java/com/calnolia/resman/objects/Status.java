/*
 * Holds one status string plus the inherited id; Service uses it as an entry of a StatusSequence.
 * The no-arg and boolean constructors both pass to the two-argument one, leaving the value null or
 * empty respectively, and toString renders JSON.
 */
package com.calnolia.resman.objects;

import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;

public class Status extends CommonObject implements Serializable
{

	private static final long serialVersionUID = 1L;

	private String value;

	public Status()
	{
		this(
			null,
			null);
	}

	public Status(
		boolean initValues)
	{
		this(
			null,
			"");
	}

	public Status(
		Long id,
		String value)
	{
		super.setId(
			id);
		setValue(
			value);
	}

	@Override
	public String toString()
	{
		String output = ObjectUtil.toJson(
			this);
		return output;
	}

	public String getValue()
	{
		return value;
	}

	public void setValue(
		String value)
	{
		this.value = value;
	}
}
