/*
 * An empty public class in the API package, with no members.
 */
package com.calnolia.reseng.ws.api;

public class CommonQuery
{
	
}
