/*
 * Builds the JSON result for an update request. A non-null object is logged and reported OK with
 * an "Updated" message naming its class and label, while a null one keeps NOT_MODIFIED with an
 * empty message. handleResponse sends the ProcessResponse as an HTTP 200 body.
 */
package com.calnolia.reseng.ws.api;

import com.google.gson.Gson;
import com.calnolia.reseng.objects.Persistable;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.util.logging.Log;

import java.util.Date;

import javax.ws.rs.core.Response;

public class CommonUpdate
{
	
	protected Object handleResponse(ProcessResponse response)
	{
		return Response.ok(new Gson().toJson(response)).build();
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
			success = true;
			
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
		
		// The caller's id goes into processedId as given, even when the object was null.
		Object output = handleResponse(new ProcessResponse(id,
   																												responseCode,
   																												message,
   																												new Date()));
		return output;
	}
	
	protected boolean cascade(String value)
	{
		if (value != null)
		{
			// Only "true" after trimming and lowercasing returns true.
			if (value.trim().toLowerCase().equals("true"))
			{
				return true;
			}
		}
		
		return false;
	}
	
}
