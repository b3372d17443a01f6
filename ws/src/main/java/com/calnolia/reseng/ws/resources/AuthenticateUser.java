/*
 * Exposes two GET endpoints under /authenticate that check a user name, password and API key
 * through UserEntity and, on success, return the user as JSON. One takes the credentials from
 * request headers, the other from path segments. Both send 401 when authentication fails and 500
 * on any other exception. They add an Access-Control-Allow-Origin: * header to the 200 and 401
 * responses but not to the 500.
 */
package com.calnolia.reseng.ws.resources;

import com.google.gson.Gson;
import com.calnolia.reseng.objects.UserEntity;
import com.calnolia.reseng.ws.api.AuthenticationException;
import com.calnolia.resman.objects.User;

import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

/**
 * Api used to authenticate user logins
 */
@Path("/authenticate")
@Produces("application/json")
@Consumes("application/json")
public class AuthenticateUser 
{
	
	/**
	 * Authenticate the user and return the user as json
	 * 
	 * @param userName String
	 * @param password String
	 * @param apiKey String
	 * @return Response
	 */
	@GET
	public Object acceptRequestWithHeader(@HeaderParam("api-user") String userName,
																			 @HeaderParam("api-password") String password,
																			 @HeaderParam("api-key") String apiKey)
	{
		Object output = null;
		
		try
		{
			UserEntity entity = new UserEntity();
			
			// The user is looked up before the check so it is ready to serialize, and the
			// authenticate call itself runs on the same entity with the header values.
			User user = entity.findUser(userName, false);
			boolean authenticated = entity.authenticate(userName, password, apiKey);
			
			if (!authenticated)
			{
				// Throwing here routes a failed check into the 401 branch below.
				throw new AuthenticationException("User " + userName + " failed authentication.");
			}
			else
			{
				output = Response.ok(new Gson().toJson(user))
								.header("Access-Control-Allow-Origin", "*")
								.build();
			}
		}
		catch (AuthenticationException e)
		{
			output = Response.status(Response.Status.UNAUTHORIZED)
							.header("Access-Control-Allow-Origin", "*")
							.build();
		}
		catch (Exception e)
		{
			output = Response.serverError().build();
			e.printStackTrace();
		}
		
		return output;
	}
	
	@GET
	@Path("/{userName}/{password}/{apiKey}")
	public Object acceptRequest(@PathParam("userName") String userName,
															 @PathParam("password") String password,
															 @PathParam("apiKey") String apiKey)
	{
		Object output = null;
		User user = null;
		
		try
		{
			UserEntity entity = new UserEntity();
			
			user = entity.findUser(userName, false);
			// Here the check runs on a new entity built around the found user rather than on the
			// lookup entity.
			boolean authenticated = new UserEntity(user)
					.authenticate(userName, 
												password, 
												apiKey);
			
			if (!authenticated)
			{
				throw new AuthenticationException("User " + userName + " failed authentication.");
			}
			else
			{
				output = Response.ok(new Gson().toJson(user))
								.header("Access-Control-Allow-Origin", "*")
								.build();
			}
		}
		catch (AuthenticationException e)
		{
			output = Response.status(Response.Status.UNAUTHORIZED)
							.header("Access-Control-Allow-Origin", "*")
							.build();
		}
		catch (Exception e)
		{
			output = Response.serverError().build();
			e.printStackTrace();
		}
		
		return output;
	}

}
