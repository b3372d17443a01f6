/*
 * REST resource under /businesses for a user's businesses and, nested under each business id,
 * their discounts and contacts. Except for listing and adding businesses, each method first calls
 * validateBusiness with the api-key header and the path's business id, which sets the inherited
 * validated flag and returns a 401 Response on failure. The operation runs only when validated is
 * true; otherwise that 401 is returned. Reads return Gson JSON directly, while writes and deletes
 * go through the inherited commonUpdate and commonDelete or build a ProcessResponse themselves.
 * Path ids arrive as strings and go through new Long, so a non-numeric id throws
 * NumberFormatException.
 */
package com.calnolia.reseng.ws.resources;

import com.google.gson.Gson;
import com.calnolia.reseng.objects.BusinessEntity;
import com.calnolia.reseng.objects.ContactEntity;
import com.calnolia.reseng.objects.DiscountEntity;
import com.calnolia.reseng.objects.UserEntity;
import com.calnolia.reseng.ws.api.CommonApi;
import com.calnolia.reseng.ws.api.ProcessResponse;
import com.calnolia.resman.objects.Business;
import com.calnolia.resman.objects.Contact;
import com.calnolia.resman.objects.Discount;
import com.calnolia.resman.objects.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.HeaderParam;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Response;

import org.apache.commons.collections4.CollectionUtils;

@Produces("application/json")
@Consumes("application/json")
@Path("/businesses")
public class Businesses extends CommonApi
{
	
	/*****************
	 * BUSINESSES
	 */
	@GET
	public Object viewBusinesses(@HeaderParam("api-key") String apiKey)
	{
		BusinessEntity entity = new BusinessEntity();
		Object output = null;
		
		// The user is found from the api-key header, and the listing is limited to businesses tied
		// to that user's id.
		User user = new UserEntity().queryUserByApiKey(apiKey);
		List<Business> businesses = entity.queryCollection(user.getId());
		// With the raw ArrayList type, Gson writes each element by its runtime type.
		output = Response.ok(new Gson().toJson(businesses, ArrayList.class)).build();
		
		return output;
	}
	
	@POST
	public Object addBusiness(String json, @HeaderParam("api-key") String apiKey)
	{
		// The user id comes from the key itself, so validateApiKey checks the key against its own
		// holder.
		Object output = validateApiKey(new UserEntity().queryUserByApiKey(apiKey).getId(), apiKey);
		
		if (validated)
		{
			UserEntity entity = new UserEntity();
			// The key lookup runs on the same entity instance that then performs addToCollection;
			// its return value is not used.
			entity.queryUserByApiKey(apiKey);
			boolean successful = false;
			Business business = new Gson().fromJson(json,
																							Business.class);
			successful = entity.addToCollection(business);
			String objType = business.getClass().getSimpleName();
			String label = business.getBusinessName();
			// The id is read after addToCollection, so it reflects what the business holds once
			// the add has run.
			Long businessId = business.getId();
			
			Response.Status responseCode;
			String message;
			
			if (successful)
			{
				responseCode = Response.Status.OK;
				message = "Added " + objType + " (" + label + " [" + businessId + "])";
			}
			else
			{
				responseCode = Response.Status.EXPECTATION_FAILED;
				message = "Failed to add " + objType + " - " + label;
			}
			
			output = handleResponse(new ProcessResponse(businessId,
																									responseCode,
																									message,
																									new Date()));
		}
		
		return output;
	}
	
	@GET
	@Path("/{businessId}")
	public Object viewBusiness(@HeaderParam("api-key") String apiKey,
																											@PathParam("businessId") String id)
	{
		BusinessEntity entity = new BusinessEntity();
		// On success the full business is written as JSON; otherwise the 401 from validateBusiness
		// is returned.
		Object output = validateBusiness(apiKey, new Long(id));
		
		if (validated)
		{
			Business business = entity.query(new Long(id));
			output = Response.ok(new Gson().toJson(business, Business.class)).build();
		}
		
		return output;
	}
	
	@PUT
	@Path("/{businessId}")
	public Object editBusiness(String json,
																								 @HeaderParam("api-key") String apiKey,
																								 @PathParam("businessId") String id)
	{
		Object output = validateBusiness(apiKey, new Long(id));
		Business business = new Gson().fromJson(json, Business.class);
		// The path id overrides any id in the JSON body, so the update targets the business named
		// in the URL.
		business.setId(new Long(id));
		
		if (validated)
		{
			// Business updates never cascade, and the business name serves as the label in the
			// message.
			output = commonUpdate(new BusinessEntity(business),
     																									new Long(id),
     																									business.getBusinessName(),
     																									false);
		}
		
		return output;
	}
	
	@DELETE
	@Path("/{businessId}")
	public Object deleteBusiness(@HeaderParam("api-key") String apiKey,
																												@PathParam("businessId") String id)
	{
		Object output = validateBusiness(apiKey, new Long(id));
		
		if (validated)
		{
			// Business deletes cascade, unlike discount and contact deletes, which pass false.
			output = commonDelete(new BusinessEntity(),
     																									 new Long(id),
     																									 true);
		}
		
		return output;
	}
	
	/*****************
	 * DISCOUNTS
	 */
	@GET
	@Path("/{businessId}/discounts")
	public Object viewDiscounts(@HeaderParam("api-key") String apiKey,
																											@PathParam("businessId") String id)
	{
		BusinessEntity entity = new BusinessEntity();
		Object output = validateBusiness(apiKey, new Long(id));
		
		if (validated)
		{
			Business business = entity.query(new Long(id));
			List<Discount> discounts = business.getDiscounts();
			
			// A null or empty list becomes a new empty list, so the body is [] rather than null.
			if (CollectionUtils.isEmpty(discounts))
			{
				discounts = new ArrayList<Discount>();
			}
			
			output = Response.ok(new Gson().toJson(discounts, ArrayList.class)).build();
		}
		
		return output;
	}
	
	@POST
	@Path("/{businessId}/discounts")
	public Object addDiscount(String json,
																						 @HeaderParam("api-key") String apiKey,
																						 @PathParam("businessId") String id)
	{
		Object output = validateBusiness(apiKey, new Long(id));
		Discount discount = new Gson().fromJson(json, Discount.class);
		BusinessEntity entity = new BusinessEntity();
		// The business from the path is loaded into this entity with the flag false, so
		// addToCollection runs on an entity already holding that business.
		entity.query(new Long(id), false);
		
		if (validated)
		{
			boolean successful = entity.addToCollection(discount);
			// One ternary picks both the status and the message wording: success gives OK and
			// "Added Discount (caption)", failure gives EXPECTATION_FAILED and "Failed to add
			// Discount (caption)".
			output = handleResponse(new ProcessResponse(discount.getId(),
																									successful ? Response.Status.OK : Response.Status.EXPECTATION_FAILED,
																									(successful ? "Added " : "Failed to add ") + "Discount (" + discount.getCaption() + ")",
																									new Date()));
		}
		
		return output;
	}
	
	@GET
	@Path("/{businessId}/discounts/{discountId}")
	public Object viewDiscount(String json,
																							@HeaderParam("api-key") String apiKey,
																							@PathParam("businessId") String businessId,
																							@PathParam("discountId") String id)
	{
		BusinessEntity entity = new BusinessEntity();
		Object output = validateBusiness(apiKey, new Long(businessId));
		
		if (validated)
		{
			// The discount is looked up by its own id within the business from the path.
			Discount discount = entity.query(new Long(businessId))
					.lookupDiscount(new Long(id));
			output = Response.ok(new Gson().toJson(discount, Discount.class)).build();
		}
		
		return output;
	}
	
	@DELETE
	@Path("/{businessId}/discounts/{discountId}")
	public Object deleteDiscount(@HeaderParam("api-key") String apiKey,
																														@PathParam("businessId") String businessId,
																														@PathParam("discountId") String id)
	{
		BusinessEntity entity = new BusinessEntity();
		Object output = validateBusiness(apiKey, new Long(businessId));
		
		if (validated)
		{
			// Looking the discount up inside the business ties the delete to a discount of that
			// business; commonDelete still receives the path id and checks it with exists before
			// deleting.
			Discount discount = entity.query(new Long(businessId))
					.lookupDiscount(new Long(id));
			output = commonDelete(new DiscountEntity(discount),
     																										new Long(id),
     																										false);
		}
		
		return output;
	}
	
	/*****************
	 * CONTACTS
	 */
	@GET
	@Path("/{businessId}/contacts")
	public Object viewContacts(@HeaderParam("api-key") String apiKey,
																											@PathParam("businessId") String id)
	{
		BusinessEntity entity = new BusinessEntity();
		Object output = validateBusiness(apiKey, new Long(id));
		
		if (validated)
		{
			Business business = entity.query(new Long(id));
			List<Contact> contacts = business.getContacts();
			
			if (CollectionUtils.isEmpty(contacts))
			{
				// As with discounts, no contacts yields [] in the body.
				contacts = new ArrayList<Contact>();
			}
			
			output = Response.ok(new Gson().toJson(contacts, ArrayList.class)).build();
		}
		
		return output;
	}
	
	@POST
	@Path("/{businessId}/contacts")
	public Object addContact(String json,
																						@HeaderParam("api-key") String apiKey,
																						@PathParam("businessId") String id)
	{
		Object output = validateBusiness(apiKey, new Long(id));
		Contact contact = new Gson().fromJson(json, Contact.class);
		BusinessEntity entity = new BusinessEntity();
		// As with discounts, the business is loaded into the entity before the add.
		entity.query(new Long(id), false);
		
		if (validated)
		{
			boolean successful = false;
			successful = entity.addToCollection(contact);
			String objType = contact.getClass().getSimpleName();
			// The label is the contact's formatted name.
			String label = contact.getName().formatName();
			
			Response.Status responseCode;
			String message;
			
			if (successful)
			{
				responseCode = Response.Status.OK;
				message = "Added " + objType + " (" + label + ")";
			}
			else
			{
				responseCode = Response.Status.EXPECTATION_FAILED;
				message = "Failed to add " + objType + " - " + label;
			}
			
			// processedId is left null for contacts, unlike businesses and discounts, which report
			// the object's id.
			output = handleResponse(new ProcessResponse(null,
																									responseCode,
																									message,
																									new Date()));
		}
		
		return output;
	}
	
	@GET
	@Path("/{businessId}/contacts/{contactId}")
	public Object viewContact(String json,
																							@HeaderParam("api-key") String apiKey,
																							@PathParam("businessId") String businessId,
																							@PathParam("contactId") String id)
	{
		BusinessEntity entity = new BusinessEntity();
		Object output = validateBusiness(apiKey, new Long(businessId));
		
		if (validated)
		{
			Contact contact = entity.query(new Long(businessId))
					.lookupContact(new Long(id));
			output = Response.ok(new Gson().toJson(contact, Contact.class)).build();
		}
		
		return output;
	}
	
	@PUT
	@Path("/{businessId}/contacts/{contactId}")
	public Object editContact(String json,
																								 @HeaderParam("api-key") String apiKey,
																								 @PathParam("businessId") String businessId,
																								 @PathParam("contactId") String id)
	{
		Object output = validateBusiness(apiKey, new Long(businessId));
		Contact contact = new Gson().fromJson(json, Contact.class);
		
		// only a contact of this business is edited
		if (validated && new BusinessEntity().query(new Long(businessId)).lookupContact(new Long(id)) == null)
		{
			output = Response.status(Response.Status.NOT_FOUND).build();
		}
		else if (validated)
		{
			output = commonUpdate(new ContactEntity(contact),
																									new Long(id),
																									contact.getName().formatName(),
																									false);
		}
		
		return output;
	}
	
	@DELETE
	@Path("/{businessId}/contacts/{contactId}")
	public Object deleteContact(@HeaderParam("api-key") String apiKey,
																									 @PathParam("businessId") String businessId,
																									 @PathParam("contactId") String id)
	{
		// DO NOT CASCADE DELETE ON CONTACTS
		BusinessEntity entity = new BusinessEntity();
		Object output = validateBusiness(apiKey, new Long(businessId));
		
		if (validated)
		{
			// The contact is found within the path's business and wrapped in ContactEntity;
			// commonDelete then checks the path id with exists before deleting.
			Contact contact = entity.query(new Long(businessId))
					.lookupContact(new Long(id));
			output = commonDelete(new ContactEntity(contact),
																									new Long(id),
																									false);
		}
		
		return output;
	}

}
