package com.calnolia.reseng.ws.api;

/**
 * Thrown when a user's credentials or API key do not match.
 */
public class AuthenticationException extends Exception
{
	
	/**
	 * Fixed serial version, since Exception is Serializable.
	 */
	private static final long serialVersionUID = 1L;
	
	public AuthenticationException(String message)
	{
		super(message);
	}
	
}
