/*
 * A Contact extended with an employee id, an employee number and an AccessType. The inherited
 * apply and add methods are overridden to delegate to Contact and return Employee, so chained
 * calls keep the Employee type. The all-fields constructor hands the contact parts to Contact
 * first, then sets the three employee fields, and clone rebuilds through that constructor.
 */
package com.calnolia.resman.objects;

import com.calnolia.resman.objects.types.AccessType;
import com.calnolia.resman.objects.types.PhoneType;
import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;
import java.util.LinkedList;

public class Employee extends Contact implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	private Long employeeId;
	private String employeeNumber;
	private AccessType accessType;

	public Employee() {
		super();
	}

	/**
	 * Defaults are a null id and employee id, a default name and address, empty lists, empty notes
	 * and employee number, and AccessType.EMPLOYEE.
	 */
	public Employee(boolean initValues) {
		this(null,new Name(initValues),new Address(initValues),new LinkedList<Phone>(),new LinkedList<Email>(),"",null,"",AccessType.EMPLOYEE);
	}

	public Employee(Long id) {
		super(id);
	}

	/**
	 * Unlike Customer, the extra fields come after notes, in the order employeeId, employeeNumber,
	 * accessType.
	 */
	public Employee(Long id,
					Name name,
					Address address,
					LinkedList<Phone> phoneNumbers,
					LinkedList<Email> emailAddresses,
					String notes,
					Long employeeId,
					String employeeNumber,
					AccessType accessType) {
		super(id, name, address, phoneNumbers, emailAddresses, notes);
		this.setEmployeeId(employeeId);
		this.setEmployeeNumber(employeeNumber);
		this.setAccessType(accessType);
	}

	/**
	 * The class has no apply method for employeeId, so it is set through the constructor or
	 * setEmployeeId.
	 */
	public Employee applyEmployeeNumber(String employeeNumber) {
		this.setEmployeeNumber(employeeNumber);
		return this;
	}

	public Employee applyAccessType(AccessType accessType) {
		this.setAccessType(accessType);
		return this;
	}

	public Employee applyName(Name name) {
		super.applyName(name);
		return this;
	}

	/**
	 * Contact builds a Name and calls applyName(Name), which lands on the override above, so the
	 * object comes back as an Employee.
	 */
	public Employee applyName(String first, String middle, String last) {
		super.applyName(first, middle, last);
		return this;
	}

	public Employee applyAddress(Address address) {
		super.applyAddress(address);
		return this;
	}

	public Employee applyAddress(	String address1,
							String address2,
							String city,
							String stateProvince,
							String zipcode,
							String country,
							String poBox) {
		super.applyAddress(address1, address2, city, stateProvince, zipcode, country, poBox);
		return this;
	}

	public Employee addPhoneNumber(Phone phoneNumber) {
		super.addPhoneNumber(phoneNumber);
		return this;
	}

	public Employee addPhoneNumber(Long id, String value, PhoneType type) {
		super.addPhoneNumber(id, value, type);
		return this;
	}

	public Employee addPhoneNumber(Long id, String value, PhoneType type, Boolean primary) {
		super.addPhoneNumber(id, value, type, primary);
		return this;
	}

	public Employee addEmailAddress(Email emailAddress) {
		super.addEmailAddress(emailAddress);
		return this;
	}

	public Employee addEmailAddress(Long id, String emailValue) {
		super.addEmailAddress(id, emailValue);
		return this;
	}

	public Employee addEmailAddress(Long id, String emailValue, Boolean primary) {
		super.addEmailAddress(id, emailValue, primary);
		return this;
	}

	public Employee applyNotes(String notes) {
		super.applyNotes(notes);
		return this;
	}

	public String toString() {
		String output = ObjectUtil.toJson(this);
		return output;
	}

	/**
	 * The name, address and lists are shared between the clone and the original; only the Employee
	 * object itself is new.
	 */
	public Object clone() {
		return new Employee(this.getId(),
							this.getName(),
							this.getAddress(),
							this.getPhoneNumbers(),
							this.getEmailAddresses(),
							this.getNotes(),
							this.getEmployeeId(),
							this.getEmployeeNumber(),
							this.getAccessType());
	}

	public Long getEmployeeId() {
		return employeeId;
	}

	public void setEmployeeId(Long employeeId) {
		this.employeeId = employeeId;
	}

	public String getEmployeeNumber() {
		return employeeNumber;
	}

	public void setEmployeeNumber(String employeeNumber) {
		this.employeeNumber = employeeNumber;
	}

	public AccessType getAccessType() {
		return accessType;
	}

	public void setAccessType(AccessType accessType) {
		this.accessType = accessType;
	}
}
