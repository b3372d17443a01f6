/*
 * Groups services, keywords and customers under one operation name. The add methods create each
 * list on first use, and the lookups search by id through CommonObjectUtil. lookupReservations
 * gathers the reservations of all services into a flat list, and Location.lookupReservations
 * combines these lists across a location's operations.
 */
package com.calnolia.resman.objects;

import com.calnolia.resman.util.CommonObjectUtil;
import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class Operation extends CommonObject implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	private String operationName;
	private ArrayList<Service> services;
	private ArrayList<String> keywords;
	/**
	 * The wildcard type lets a list of any Customer subtype be stored, but it also blocks direct
	 * adds, which is why addCustomer rebuilds the list.
	 */
	private ArrayList<? extends Customer> customers;

	public Operation() {
		super();
	}
	
	public Operation(boolean initValues) {
		this(null,"",new ArrayList<Service>(),new ArrayList<String>(),new ArrayList<Customer>());
	}

	public Operation(Long id) {
		super(id);
	}
	
	public Operation(Long id,
					String operationName,
					ArrayList<Service> services,
					ArrayList<String> keywords,
					ArrayList<? extends Customer> customers) {
		super(id);
		this.setOperationName(operationName);
		this.setServices(services);
		this.setKeywords(keywords);
		this.setCustomers(customers);
	}
	
	public Operation applyOperationName(String operationName) {
		this.setOperationName(operationName);
		return this;
	}
	
	public Operation addService(Service service) {
		if(this.getServices()==null) this.setServices(new ArrayList<Service>());
		this.getServices().add(service);
		return this;
	}
	
	public Operation addKeyword(String keyword) {
		if(this.getKeywords()==null) this.setKeywords(new ArrayList<String>());
		this.getKeywords().add(keyword);
		return this;
	}
	
	/**
	 * Copies the current customers into a new ArrayList<Customer>, appends the new one and
	 * replaces the field. After this, a list obtained earlier from getCustomers or passed to
	 * setCustomers no longer tracks this operation. addService and addKeyword, by contrast, append
	 * in place.
	 */
	public Operation addCustomer(Customer customer) {
		if(this.getCustomers()==null) this.setCustomers(new ArrayList<Customer>());
		ArrayList<Customer> customers = new ArrayList<Customer>();
		for(Object o : this.getCustomers()) {
			customers.add((Customer)o);
		}
		customers.add(customer);
		this.setCustomers(customers);
		
		return this;
	}
	
	public Service lookupService(Long id) {
		return CommonObjectUtil.lookup(id, this.getServices());
	}
	
	public Customer lookupCustomer(Long id) {
		return CommonObjectUtil.lookup(id, this.getCustomers());
	}
	
	/**
	 * Returns a new list that is never null. Null services and services with a null reservation
	 * list are skipped, and the reservations keep service order.
	 */
	public ArrayList<Reservation> lookupReservations() {
		ArrayList<Reservation> output = new ArrayList<Reservation>();
		
		if(this.getServices()!=null) for(Service s : this.getServices()) {
			if(s!=null) if(s.getReservations()!=null) for(Reservation r : s.getReservations()) {
				output.add(r);
			}
		}
		
		return output;
	}
	
	public String toString() {
		String output = ObjectUtil.toJson(this);
		return output;
	}
	
	/**
	 * The copy is shallow: it holds the same service, keyword and customer list objects. A later
	 * addCustomer on either copy gives only that copy a new customer list.
	 */
	public Object clone() {
		return new Operation(	this.getId(),
								this.getOperationName(),
								this.getServices(),
								this.getKeywords(),
								this.getCustomers());
	}
	
	public String getOperationName() {
		return operationName;
	}

	public void setOperationName(String operationName) {
		this.operationName = operationName;
	}

	public ArrayList<Service> getServices() {
		return services;
	}

	public void setServices(ArrayList<Service> services) {
		this.services = services;
	}

	public ArrayList<String> getKeywords() {
		return keywords;
	}

	public void setKeywords(ArrayList<String> keywords) {
		this.keywords = keywords;
	}

	public ArrayList<? extends Customer> getCustomers() {
		return customers;
	}

	public void setCustomers(ArrayList<? extends Customer> customers) {
		this.customers = customers;
	}
}
