/*
 * Shows fatal and error messages to the user through the current JSF context, or writes them to
 * the log when there is no context. Fatal messages map to the logging level SEVERE and error
 * messages to WARNING.
 */
package com.calnolia.jsf;

import com.calnolia.util.logging.Log;

import java.util.logging.Level;

import javax.faces.application.FacesMessage;
import javax.faces.context.FacesContext;

public class FacesMessenger {
	public static void addFatalMessage(String message) {
		addMessage(FacesMessage.SEVERITY_FATAL, Level.SEVERE, message);
	}

	public static void addErrorMessage(String message) {
		addMessage(FacesMessage.SEVERITY_ERROR, Level.WARNING, message);
	}

	// Without a FacesContext (driver programs, REST service) the message goes to the log
	private static void addMessage(FacesMessage.Severity severity, Level level, String message) {
		FacesContext fc = FacesContext.getCurrentInstance();
		if (fc != null) {
			// A null client id makes this a global message that belongs to no component. The same
			// text serves as both the summary and the detail.
			fc.addMessage(null, new FacesMessage(severity, message, message));
		} else {
			Log.message(level, message);
		}
	}
}
