/*
 * Extends Name with chainable setters and a formatter that builds a display string in one of four
 * NameFormat orders, taking the order from the user's stored preference when none is given.
 */
package com.calnolia.reseng.objects;

import com.calnolia.resman.objects.Name;
import com.calnolia.resman.objects.types.NameFormat;

import java.io.Serializable;

/**
 * A name object that can be formatted according to the user's preferences.
 */
public class NameEntity extends Name implements Serializable {
	private static final long serialVersionUID = 1L;

	public NameEntity() {
		super();
	}
	
	public NameEntity(Name n) {
		// Copies first, middle, last and suffix from another Name; formatName never uses the
		// suffix.
		super(n.getFirst(), n.getMiddle(), n.getLast(), n.getSuffix());
	}
	
	@Override
	public NameEntity applyFirst(String first) {
		this.setFirst(first);
		return this;
	}
	
	@Override
	public NameEntity applyMiddle(String middle) {
		this.setMiddle(middle);
		return this;
	}
	
	@Override
	public NameEntity applyLast(String last) {
		this.setLast(last);
		return this;
	}
	
	@Override
	public NameEntity applySuffix(String suffix) {
		this.setSuffix(suffix);
		return this;
	}
	
	public String formatName() {
		String output = null;
		
		// get the user preferences for this user
		output = formatName(NameFormat.valueOf((String) UserEntity.getPref().lookup("nameFormat", String.class, NameFormat.FIRST_LAST)));
		
		return output;
	}
	
	@Override
	public String formatName(NameFormat format) {
		String output = "";
		
		if (format == NameFormat.FIRST_LAST) {
			output += (this.getFirst() != null && !this.getFirst().trim().isEmpty() ? this.getFirst() : "");
			output += (this.getLast() != null && !this.getLast().trim().isEmpty() ? " " + this.getLast() : "");
		} else if (format == NameFormat.FIRST_MIDDLE_LAST) {
			output += (this.getFirst() != null && !this.getFirst().trim().isEmpty() ? this.getFirst() : "");
			output += (this.getMiddle() != null && !this.getMiddle().trim().isEmpty() ? " " + this.getMiddle() : "");
			output += (this.getLast() != null && !this.getLast().trim().isEmpty() ? " " + this.getLast() : "");
		} else if (format == NameFormat.LAST_FIRST) {
			output += (this.getLast() != null && !this.getLast().trim().isEmpty() ? this.getLast() : "");
			// In the last-first forms, the first name is appended only when the last name is
			// non-null, so first "Ada" with a null last adds nothing here and ends as "Name
			// Unknown".
			output += (this.getFirst() != null && !this.getFirst().trim().isEmpty() ? (this.getLast() != null && this.getFirst() != null ? ", " + this.getFirst() : "") : "");
		} else if (format == NameFormat.LAST_FIRST_MIDDLE) {
			output += (this.getLast() != null && !this.getLast().trim().isEmpty() ? this.getLast() : "");
			output += (this.getFirst() != null && !this.getFirst().trim().isEmpty() ? (this.getLast() != null && this.getFirst() != null ? ", " + this.getFirst() : "") : "");
			output += (this.getMiddle() != null && !this.getMiddle().trim().isEmpty() ? " " + this.getMiddle() : "");
		}
		
		// A null or unmatched format, or parts that are all empty, leave a blank string, which is
		// replaced by "Name Unknown".
		if (output.trim().isEmpty()) {
			output = "Name Unknown";
		}
		
		return output.trim();
	}

}
