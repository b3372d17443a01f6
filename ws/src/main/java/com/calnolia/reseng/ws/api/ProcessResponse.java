/*
 * Carries the outcome of one add, update or delete: the id processed, a Response.Status code, a
 * message and when it ran. The field-level annotations bind these four fields by name for JAXB,
 * and the same field names are what Gson writes when the helper classes serialize it.
 */
package com.calnolia.reseng.ws.api;

import java.io.Serializable;
import java.util.Date;

import javax.ws.rs.core.Response;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
@XmlAccessorType(XmlAccessType.FIELD)
public class ProcessResponse implements Serializable
{
	
	private static final long serialVersionUID = 1L;
	
	@XmlElement(name = "processedId")
	private Long processedId;
	@XmlElement(name = "responseCode")
	private Response.Status responseCode;
	@XmlElement(name = "message")
	private String message;
	@XmlElement(name = "executeDate")
	private Date executeDate;
	
	/**
	 * The no-argument form lets callers fill fields with setters, as the delete helpers do, and
	 * lets binding frameworks create instances.
	 */
	public ProcessResponse()
	{
	}
	
	public ProcessResponse(Long processedId,
																					Response.Status responseCode,
																					String message,
																					Date executeDate)
	{
		super();
		this.processedId = processedId;
		this.responseCode = responseCode;
		this.message = message;
		this.executeDate = executeDate;
	}
	
	public Long getProcessedId()
	{
		return processedId;
	}
	
	public void setProcessedId(Long processedId)
	{
		this.processedId = processedId;
	}
	
	public Response.Status getResponseCode()
	{
		return responseCode;
	}
	
	public void setResponseCode(Response.Status responseCode)
	{
		this.responseCode = responseCode;
	}
	
	public String getMessage()
	{
		return message;
	}
	
	public void setMessage(String message)
	{
		this.message = message;
	}
	
	public Date getExecuteDate()
	{
		return executeDate;
	}
	
	public void setExecuteDate(Date executeDate)
	{
		this.executeDate = executeDate;
	}

}
