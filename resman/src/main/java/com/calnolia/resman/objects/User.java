package com.calnolia.resman.objects;

import com.calnolia.resman.util.CommonObjectUtil;
import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user object represents the root of the chain with users being the main
 * objects in the structure.
 *
 */
public class User extends CommonObject implements Serializable
{

	private static final long serialVersionUID = 1L;

	private String userName;
	private String password;
	private String apiKey;
	private ArrayList<Business> businesses;
	private Profile profile;

	public User()
	{
		super();
	}

	/**
	 * Starts with no id, empty strings, an empty business list and an empty Profile, so the
	 * string, list and profile getters return non-null values.
	 */
	public User(
		boolean initValues)
	{
		this(
			null,
			"",
			"",
			"",
			new ArrayList<Business>(),
			new Profile());
	}

	/**
	 * Sets only the id; every other field stays null until it is set.
	 */
	public User(
		Long id)
	{
		super(
			id);
	}

	public User(
		Long id,
		String userName,
		String password,
		String apiKey,
		ArrayList<Business> businesses,
		Profile profile)
	{
		super(
			id);
		setUserName(
			userName);
		setPassword(
			password);
		setApiKey(
			apiKey);
		setBusinesses(
			businesses);
		setProfile(
			profile);
	}

	/*
	 * These functions are provided to aid in creating users through a builder
	 * pattern.
	 */

	public User applyUserName(
		String userName)
	{
		setUserName(
			userName);
		return this;
	}

	public User applyPassword(
		String password)
	{
		setPassword(
			password);
		return this;
	}

	public User applyApiKey(
		String apiKey)
	{
		setApiKey(
			apiKey);
		return this;
	}

	public User applyProfile(
		Profile profile)
	{
		setProfile(
			profile);
		return this;
	}

	public User applyProfile(
		Name name,
		Address address,
		Phone phone,
		Email email)
	{
		setProfile(
			new Profile(
				name,
				address,
				phone,
				email));
		return this;
	}

	public User addBusiness(
		Business business)
	{
		// Creates the list on first use, so businesses can be added to a user built without one.
		if (getBusinesses() == null)
		{
			setBusinesses(
				new ArrayList<>());
		}
		getBusinesses().add(
			business);
		return this;
	}

	/**
	 * Builds the Business from its parts and delegates to the single-argument addBusiness, so the
	 * same lazy list creation applies.
	 */
	public User addBusiness(
		Long id,
		String businessName,
		ArrayList<Location> locations,
		ArrayList<Discount> discounts,
		ArrayList<Contact> contacts)
	{
		return addBusiness(
			new Business(
				id,
				businessName,
				locations,
				discounts,
				contacts));
	}

	/*
	 * Update functions
	 */

	/**
	 * Updates the businesses in the collection to the new one provided.
	 * 
	 * @param business
	 * @return
	 */
	public Boolean updateBusiness(
		Business business)
	{
		Boolean output = false;
		output = deleteBusiness(
			business);
		// Appends the new business only if deleteBusiness reported a removal. The &&
		// short-circuits, so a business that was not already present is not added and false is
		// returned. A replaced business moves to the end of the list.
		output = output
			&& getBusinesses().add(
				business);
		return output;
	}

	/*
	 * Delete functions
	 */

	public Boolean deleteBusiness(
		Business business)
	{
		Boolean output = false;
		output = CommonObjectUtil.removeFromList(
			business,
			getBusinesses());
		return output;
	}

	/*
	 * Lookup functions
	 */

	public Business lookupBusiness(
		Long id)
	{
		return CommonObjectUtil.lookup(
			id,
			getBusinesses());
	}

	public ArrayList<Reservation> lookupReservations()
	{
		// Returns a fresh list, empty when there are no businesses, holding the reservations of
		// each business in business order and then in the order that business returns them. Adding
		// to the returned list does not change any business.
		ArrayList<Reservation> output = new ArrayList<>();
		if (getBusinesses() != null)
		{
			for (Business b : getBusinesses())
			{
				for (Reservation r : b.lookupReservations())
				{
					output.add(
						r);
				}
			}
		}
		return output;
	}

	/*
	 * ************************************************************************
	 * OVERRIDDEN METHODS
	 * ************************************************************************
	 */

	@Override
	public String toString()
	{
		String output = ObjectUtil.toJson(
			this);
		return output;
	}

	/*
	 * ************************************************************************
	 * GETTERS AND SETTERS
	 * ************************************************************************
	 */

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(
		String userName)
	{
		this.userName = userName;
	}

	public String getPassword()
	{
		return password;
	}

	public void setPassword(
		String password)
	{
		this.password = password;
	}

	public String getApiKey()
	{
		return apiKey;
	}

	public void setApiKey(
		String apiKey)
	{
		this.apiKey = apiKey;
	}

	public ArrayList<Business> getBusinesses()
	{
		return businesses;
	}

	public void setBusinesses(
		ArrayList<Business> businesses)
	{
		this.businesses = businesses;
	}

	public Profile getProfile()
	{
		return profile;
	}

	public void setProfile(
		Profile profile)
	{
		this.profile = profile;
	}
}
