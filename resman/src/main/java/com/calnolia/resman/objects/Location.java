/*
 * Models a location with a name, an address, phone numbers, employees and the operations run
 * there. The three collections share one pattern: add creates the list when it is null and
 * appends; update removes the matching element through CommonObjectUtil and re-appends the new
 * object; delete only removes; and lookup finds an element by id through CommonObjectUtil.
 * lookupReservations walks the operations, then each operation's services, and collects their
 * reservations into one flat list. clone builds a new Location around the same field objects, not
 * copies of them.
 */
package com.calnolia.resman.objects;

import com.calnolia.resman.objects.types.AccessType;
import com.calnolia.resman.objects.types.PhoneType;
import com.calnolia.resman.util.CommonObjectUtil;
import com.calnolia.resman.util.ObjectUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;

public class Location extends CommonObject implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	private String locationName;
	private Address address;
	private LinkedList<Phone> phoneNumbers;
	private ArrayList<Employee> employees;
	private ArrayList<Operation> operations;

	public Location() {
		super();
	}
	
	/**
	 * The flag is passed on to the Address constructor only. The name starts empty and all three
	 * lists start empty.
	 */
	public Location(boolean initValues) {
		this(null,"",new Address(initValues),new LinkedList<Phone>(),new ArrayList<Employee>(),new ArrayList<Operation>());
	}

	public Location(Long id) {
		super(id);
	}

	public Location(Long id,
					String locationName,
					Address address,
					LinkedList<Phone> phoneNumbers,
					ArrayList<Employee> employees,
					ArrayList<Operation> operations) {
		super(id);
		this.setLocationName(locationName);
		this.setAddress(address);
		this.setPhoneNumbers(phoneNumbers);
		this.setEmployees(employees);
		this.setOperations(operations);
	}
	
	public Location applyLocationName(String locationName) {
		this.setLocationName(locationName);
		return this;
	}
	
	public Location applyAddress(Address address) {
		this.setAddress(address);
		return this;
	}
	
	/**
	 * Unlike the Invoice overload, this one takes no id and sets none on the new Address.
	 */
	public Location applyAddress(	String address1,
									String address2,
									String city,
									String stateProvince,
									String zipcode,
									String country,
									String poBox) {
		return this.applyAddress(new Address(	address1,
												address2,
												city,
												stateProvince,
												zipcode,
												country,
												poBox));
	}
	
	public Location addPhoneNumber(Long id, String value, PhoneType type, Boolean primary) {
		this.addPhoneNumber(new Phone(	id,
										value,
										type,
										primary));
		return this;
	}
	
	/**
	 * Uses the three-argument Phone constructor, which sets primary to false.
	 */
	public Location addPhoneNumber(Long id, String value, PhoneType type) {
		this.addPhoneNumber(new Phone(	id,
										value,
										type));
		return this;
	}
	
	public Location addPhoneNumber(Phone phoneNumber) {
		if(this.getPhoneNumbers()==null) this.setPhoneNumbers(new LinkedList<Phone>());
		this.getPhoneNumbers().add(phoneNumber);
		return this;
	}
	
	/**
	 * Removes the matching phone and appends the given one, so the updated entry moves to the end
	 * of the list. If removal reports false, nothing is appended and false is returned.
	 */
	public Boolean updatePhoneNumber(Phone phoneNumber) {
		Boolean output = false;
		
		output = CommonObjectUtil.removeFromList(phoneNumber, this.getPhoneNumbers());
		output = (output && this.getPhoneNumbers().add(phoneNumber));
		
		return output;
	}
	
	public Boolean deletePhoneNumber(Phone phoneNumber) {
		Boolean output = false;
		
		output = CommonObjectUtil.removeFromList(phoneNumber, this.getPhoneNumbers());
		
		return output;
	}
	
	/**
	 * Wraps the parts in a new Employee and appends it through addEmployee, which creates the list
	 * if needed.
	 */
	public Location addEmployee(Long id,
								Name name,
								Address address,
								LinkedList<Phone> phoneNumbers,
								LinkedList<Email> emailAddresses,
								String notes,
								Long employeeId,
								String employeeNumber,
								AccessType accessType) {
		this.addEmployee(new Employee(	id,
										name,
										address,
										phoneNumbers,
										emailAddresses,
										notes,
										employeeId,
										employeeNumber,
										accessType));
		return this;
	}
	
	public Location addEmployee(Employee employee) {
		if(this.getEmployees()==null) this.setEmployees(new ArrayList<Employee>());
		this.getEmployees().add(employee);
		return this;
	}
	
	/**
	 * Same remove-then-append as updatePhoneNumber: a successful update moves the employee to the
	 * end, and a failed removal appends nothing.
	 */
	public Boolean updateEmployee(Employee employee) {
		Boolean output = false;
		
		output = CommonObjectUtil.removeFromList(employee, this.getEmployees());
		output = (output && this.getEmployees().add(employee));
		
		return output;
	}
	
	public Boolean deleteEmployee(Employee employee) {
		Boolean output = false;
		
		output = CommonObjectUtil.removeFromList(employee, this.getEmployees());
		
		return output;
	}
	
	public Location addOperation(Operation operation) {
		if(this.getOperations()==null) this.setOperations(new ArrayList<Operation>());
		this.getOperations().add(operation);
		return this;
	}
	
	/**
	 * Same remove-then-append pattern. The operation is re-appended only when removeFromList
	 * reports true.
	 */
	public Boolean updateOperation(Operation operation) {
		Boolean output = false;
		
		output = CommonObjectUtil.removeFromList(operation, this.getOperations());
		output = (output && this.getOperations().add(operation));
		
		return output;
	}
	
	public Boolean deleteOperation(Operation operation) {
		Boolean output = false;
		
		output = CommonObjectUtil.removeFromList(operation, this.getOperations());
		
		return output;
	}
	
	/**
	 * Returns whatever CommonObjectUtil.lookup finds for this id in the phone list. The employee
	 * and operation lookups below search their lists the same way.
	 */
	public Phone lookupPhoneNumber(Long id) {
		return CommonObjectUtil.lookup(id, this.getPhoneNumbers());
	}
	
	public Employee lookupEmployee(Long id) {
		return CommonObjectUtil.lookup(id, this.getEmployees());
	}
	
	public Operation lookupOperation(Long id) {
		return CommonObjectUtil.lookup(id, this.getOperations());
	}
	
	/**
	 * Always returns a new list, which is empty when there are no operations. Null operations are
	 * skipped, and reservations are appended in operation order, then in service order within each
	 * operation. Duplicates are kept: a reservation reached through two services appears twice.
	 */
	public ArrayList<Reservation> lookupReservations() {
		ArrayList<Reservation> output = new ArrayList<Reservation>();
		
		if(this.getOperations()!=null) for(Operation o : this.getOperations()) {
			if(o!=null) if(o.lookupReservations()!=null) for(Reservation r : o.lookupReservations()) {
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
	 * The copy is shallow. It receives the same Address and the same phone, employee and operation
	 * list objects, so adding an employee to either Location shows in both.
	 */
	public Object clone() {
		return new Location(this.getId(),
							this.getLocationName(),
							this.getAddress(),
							this.getPhoneNumbers(),
							this.getEmployees(),
							this.getOperations());
	}
	
	public String getLocationName() {
		return locationName;
	}

	public void setLocationName(String locationName) {
		this.locationName = locationName;
	}

	public Address getAddress() {
		return address;
	}

	public void setAddress(Address address) {
		this.address = address;
	}

	public LinkedList<Phone> getPhoneNumbers() {
		return phoneNumbers;
	}

	public void setPhoneNumbers(LinkedList<Phone> phoneNumbers) {
		this.phoneNumbers = phoneNumbers;
	}

	public ArrayList<Employee> getEmployees() {
		return employees;
	}

	public void setEmployees(ArrayList<Employee> employees) {
		this.employees = employees;
	}

	public ArrayList<Operation> getOperations() {
		return operations;
	}

	public void setOperations(ArrayList<Operation> operations) {
		this.operations = operations;
	}
}
