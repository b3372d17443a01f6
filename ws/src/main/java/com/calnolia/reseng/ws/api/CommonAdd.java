/*
 * Builds the JSON result for an add request: for a non-null object it logs and reports OK with an
 * "Added" message naming the object's class and label, and handleResponse sends the
 * ProcessResponse as the body of an HTTP 200 response.
 */
package com.calnolia.reseng.ws.api;

import com.google.gson.Gson;
import com.calnolia.reseng.objects.Persistable;
import com.calnolia.resman.objects.CommonObject;
import com.calnolia.util.logging.Log;

import java.util.Date;

import javax.ws.rs.core.Response;

public class CommonAdd
{
	
	protected Object handleResponse(ProcessResponse response)
	{
		return Response.ok(new Gson().toJson(response)).build();
	}
	
	protected <T extends CommonObject> Object commonAdd(Persistable<T> obj, Long id, String label)
	{
		boolean success = false;
		Response.Status responseCode = Response.Status.NOT_MODIFIED;
		String message = "";
		
		// A null object skips logging and leaves NOT_MODIFIED with an empty message in the body.
		if (obj != null)
		{
			success = true;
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
	
}
