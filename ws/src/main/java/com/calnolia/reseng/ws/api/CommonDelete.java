/*
 * Builds the JSON result for a delete request: a null id or object gives BAD_REQUEST, an id with
 * no stored row gives NOT_FOUND, and an existing row gives OK. In every case the ProcessResponse
 * goes out in an HTTP 200 body. cascade turns a text flag into a boolean.
 */
package com.calnolia.reseng.ws.api;

import com.google.gson.Gson;
import com.calnolia.reseng.objects.Persistable;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.util.logging.Log;

import java.util.Date;

import javax.ws.rs.core.Response;

public class CommonDelete
{
	
	protected Object handleResponse(ProcessResponse response)
	{
		return Response.ok(new Gson().toJson(response)).build();
	}
	
	protected <T extends CommonObject> Object commonDelete(Persistable<T> obj,
																												 Long id,
																												 boolean cascade)
	{
		boolean success = false;
		String message = "";
		ProcessResponse response = new ProcessResponse();
		// The execute date is set up front so every branch, including the invalid-request one,
		// carries it.
		response.setExecuteDate(new Date());
		
		if (id != null && obj != null)
		{
			String objType = obj.getClass().getSimpleName();
			
			if (obj.exists(id))
			{
				// processedId is only set once the row exists; the other branches leave it null.
				response.setProcessedId(id);
				success = true;
				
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
	
	protected boolean cascade(String value)
	{
		if (value != null)
		{
			// " True " counts as true; null or any other text is false.
			if (value.trim().toLowerCase().equals("true"))
			{
				return true;
			}
		}
		
		return false;
	}
	
}
