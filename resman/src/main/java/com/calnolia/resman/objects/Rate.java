/*
 * Holds a priced value tagged with a RateType and a description, built either by a constructor or
 * by chained apply* calls that return the same object. valueOf restates the value in another time
 * unit by reducing it to an hourly amount and then scaling it by the target unit's hours.
 */
package com.calnolia.resman.objects;

import com.calnolia.resman.objects.types.RateType;
import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;

public class Rate extends CommonObject implements Serializable, Cloneable
{

	private static final long serialVersionUID = 1L;

	private Double value;
	private RateType rateType;
	private String description;

	public Rate()
	{
		super();
	}

	public Rate(
		boolean initValues)
	{
		this(
			null,
			0.00,
			RateType.COUNT,
			"");
	}

	public Rate(
		Long id)
	{
		super(
			id);
	}

	public Rate(
		Long id,
		Double value,
		RateType rateType,
		String description)
	{
		super(
			id);
		setValue(
			value);
		setRateType(
			rateType);
		setDescription(
			description);
	}

	public Rate applyRate(
		Double rate)
	{
		setValue(
			rate);
		return this;
	}

	public Rate applyRateType(
		RateType rateType)
	{
		setRateType(
			rateType);
		return this;
	}

	public Rate applyDescription(
		String description)
	{
		setDescription(
			description);
		return this;
	}

	/**
	 * Picks the target type's length in hours (a month counts as 30 days, a quarter as 90, a year
	 * as 365), then divides this rate's value down to one hour and multiplies it back up. Example:
	 * a WEEKLY rate of 168 asked for as DAILY gives 168/7/24 = 1 per hour, times 24 = 24. A target
	 * type with no hour factor, such as COUNT, returns null. If this rate's own type has no
	 * factor, its value is returned unchanged. Switching on a null type or unboxing a null value
	 * throws NullPointerException.
	 */
	public Double valueOf(
		RateType rateType)
	{
		Double output = null;
		Integer factor = null;
		switch (rateType)
		{
			case HOURLY:
				factor = 1;
				break;
			case DAILY:
				factor = 24;
				break;
			case NIGHTLY:
				factor = 24;
				break;
			case WEEKLY:
				factor = (7 * 24);
				break;
			case MONTHLY:
				factor = (30 * 24);
				break;
			case QUARTERLY:
				factor = ((30 * 3) * 24);
				break;
			case YEARLY:
				factor = ((365) * 24);
				break;
			default:
				factor = null;
				break;
		}
		// if the rate of this type is day, week, month, quarter, or year then
		// convert this rate to an hourly value
		// and multiply it by the factor associated with the rate type of the
		// rate to be value of
		if (factor != null)
		{
			switch (getRateType())
			{
				case HOURLY:
					output = (getValue() * factor);
					break;
				case DAILY:
					output = ((getValue() / 24) * factor);
					break;
				case NIGHTLY:
					output = ((getValue() / 24) * factor);
					break;
				case WEEKLY:
					output = (((getValue() / 7) / 24) * factor);
					break;
				case MONTHLY:
					output = (((getValue() / 30) / 24) * factor);
					break;
				case QUARTERLY:
					// 90 / 30 is integer division giving 3, so a quarterly value is divided by 90
					// days in all and then by 24 hours.
					output = ((((getValue() / (90 / 30)) / 30) / 24) * factor);
					break;
				case YEARLY:
					output = (((getValue() / 365) / 24) * factor);
					break;
				default:
					output = getValue();
					break;
			}
		}
		return output;
	}

	@Override
	public String toString()
	{
		String output = ObjectUtil.toJson(
			this);
		return output;
	}

	@Override
	public Object clone()
	{
		return new Rate(
			getId(),
			getValue(),
			getRateType(),
			getDescription());
	}

	public Double getValue()
	{
		return value;
	}

	public void setValue(
		Double value)
	{
		this.value = value;
	}

	public RateType getRateType()
	{
		return rateType;
	}

	public void setRateType(
		RateType rateType)
	{
		this.rateType = rateType;
	}

	public String getDescription()
	{
		return description;
	}

	public void setDescription(
		String description)
	{
		this.description = description;
	}
}
