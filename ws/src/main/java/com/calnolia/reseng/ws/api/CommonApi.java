/*
 * Shared base for the REST resources. The add, update and delete helpers pass an entity to
 * Persistable.persist with the matching SqlType, turn the outcome into a ProcessResponse, log it
 * and return it as Gson JSON. validateApiKey and validateBusiness store their result in the
 * validated field and return either null or an error Response. Callers read validated right after
 * the call, run the operation only when it is true, and otherwise return that error Response. A
 * validate call must therefore come before each read of validated.
 */
package com.calnolia.reseng.ws.api;

import com.google.gson.Gson;
import com.calnolia.reseng.objects.BusinessEntity;
import com.calnolia.reseng.objects.Persistable;
import com.calnolia.reseng.objects.UserEntity;
import com.calnolia.reseng.objects.types.SqlType;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.resman.objects.User;
import com.calnolia.util.logging.Log;

import java.util.Date;

import javax.ws.rs.core.Response;

public class CommonApi
{
	
	/**
	 * Holds the result of the most recent validate call on this instance; it starts false.
	 */
	protected boolean validated = false;
	
	protected Object handleResponse(ProcessResponse response)
	{
		// Every helper result goes out as HTTP 200, and the outcome status is only in the JSON
		// body's responseCode; for example, a failed delete gives 200 with responseCode
		// "EXPECTATION_FAILED".
		return Response.ok(new Gson().toJson(response)).build();
	}
	
	protected <T extends CommonObject> Object commonAdd(Persistable<T> obj, Long id, String label)
	{
		boolean success = false;
		Response.Status responseCode = Response.Status.NOT_MODIFIED;
		String message = "";
		
		if (obj != null)
		{
			// The single-argument overload returns the object on a successful insert and null
			// otherwise, so a non-null result means success.
			success = commonAdd(obj) != null;
			
			String objType = obj.getClass().getSimpleName();
			
			if (success)
			{
				responseCode = Response.Status.OK;
				message = "Added " + objType + " (" + label + ")";
			}
			else
			{
				responseCode = Response.Status.EXPECTATION_FAILED;
				message = "Failed to add " + objType + " - " + label;
			}
			
			Log.message(message);
		}
		
		Object output = handleResponse(new ProcessResponse(id,
																											 responseCode,
																											 message,
																											 new Date()));
		
		return output;
	}
	
	protected <T extends CommonObject> Persistable<T> commonAdd(Persistable<T> obj)
	{
		Persistable<T> output = null;
		
		// Inserts pass no id and never cascade; a null object or a false persist result both yield
		// null.
		if (obj != null && obj.persist(null, SqlType.INSERT, false))
		{
			output = obj;
		}
		
		return output;
	}
	
	protected <T extends CommonObject> Object commonUpdate(Persistable<T> obj,
																												 Long id,
																												 String label,
																												 boolean cascade)
	{
		boolean success = false;
		Response.Status responseCode = Response.Status.NOT_MODIFIED;
		String message = "";
		
		if (obj != null)
		{
			success = obj.persist(id, SqlType.UPDATE, cascade);
			
			String objType = obj.getClass().getSimpleName();
			
			if (success)
			{
				responseCode = Response.Status.OK;
				message = "Updated " + objType + " (" + label + ")";
			}
			else
			{
				responseCode = Response.Status.EXPECTATION_FAILED;
				message = "Failed to update " + objType + " (" + label + ")";
			}
			
			Log.message(message);
		}
		
		Object output = handleResponse(new ProcessResponse(id,
																											 responseCode,
																											 message,
																											 new Date()));
		return output;
	}
	
	protected <T extends CommonObject> Object commonDelete(Persistable<T> obj,
																												 Long id,
																												 boolean cascade)
	{
		boolean success = false;
		String message = "";
		ProcessResponse response = new ProcessResponse();
		response.setExecuteDate(new Date());
		
		if (id != null && obj != null)
		{
			String objType = obj.getClass().getSimpleName();
			
			// Existence is checked first so a missing row gets NOT_FOUND instead of a failed
			// delete; processedId is only filled in once the row is known to exist.
			if (obj.exists(id))
			{
				response.setProcessedId(id);
				success = obj.persist(id, SqlType.DELETE, cascade);
				
				if (success)
				{
					response.setResponseCode(Response.Status.OK);
					message = "Deleted type " + objType + " (" + id + ")";
				}
				else
				{
					response.setResponseCode(Response.Status.EXPECTATION_FAILED);
					message = "Failed to delete type " + objType + " (" + id + ")";
				}
				
				response.setMessage(message);
				Log.message(message);
			}
			else
			{
				response.setResponseCode(Response.Status.NOT_FOUND);
				message = "Cannot find specified data for type " + objType + " (" + id + ")";
				response.setMessage(message);
				
				Log.message(message);
			}
		}
		else
		{
			response.setResponseCode(Response.Status.BAD_REQUEST);
			message = "Invalid request";
			response.setMessage(message);
			
			Log.message(message);
		}
		
		Object output = handleResponse(response);
		return output;
	}
	
	
	
	protected Object commonQuery(String apiKey, Object obj)
	{
		UserEntity userEntity = new UserEntity();
		User user = userEntity.queryUserByApiKey(apiKey);
		// A passing check returns null here, and the JSON of obj then replaces it.
		Object output = validateApiKey(user.getId(), apiKey);
		
		if (validated)
		{
			output = Response.ok(toJson(obj)).build();
		}
		
		return output;
	}
	
	/**
	 * Validate api key
	 * 
	 * @param userId Long
	 * @param apiKey String
	 * @return Object
	 */
	protected Object validateApiKey(Long userId, String apiKey)
	{
		Object output = null;
		
		try
		{
			// The user is loaded by id and asked to confirm the key; a mismatch becomes an
			// AuthenticationException so it maps to 401, while any other exception maps to 500.
			validated = new UserEntity().query(userId)
					.validateApiKey(userId, apiKey);
			
			if (!validated)
			{
				throw new AuthenticationException(
						"Invalid API Key For User (id: " + userId + ").");
			}
		}
		catch (AuthenticationException e)
		{
			output = Response.status(Response.Status.UNAUTHORIZED).build();
		}
		catch (Exception e)
		{
			output = Response.serverError().build();
			e.printStackTrace();
		}
		
		return output;
	}
	
	/**
	 * Validate that the api key belongs to a user who holds the business
	 * (a business that is not there is nobody's: the call goes on to answer that)
	 * 
	 * @param apiKey String
	 * @param businessId Long
	 * @return Object
	 */
	protected Object validateBusiness(String apiKey, Long businessId)
	{
		Object output = null;
		UserEntity user = new UserEntity().queryUserByApiKey(apiKey);
		// A null user id fails the check at once; otherwise the key holder passes when the
		// business id is a key in their map of business names.
		validated = user.getId() != null
				&& (user.queryBusinessNames().containsKey(businessId) || !new BusinessEntity().exists(businessId));
		
		if (!validated)
		{
			output = Response.status(Response.Status.UNAUTHORIZED).build();
		}
		
		return output;
	}
	
	protected Object toJson(Object object)
	{
		Gson gson = new Gson();
		String output = gson.toJson(object);
		
		return output;
	}
	
	protected boolean cascade(String value)
	{
		if (value != null)
		{
			// Only the word true counts, after trimming and lowercasing: " TRUE " gives true,
			// while "yes" or null gives false.
			if (value.trim().toLowerCase().equals("true"))
			{
				return true;
			}
		}
		
		return false;
	}
	
}
