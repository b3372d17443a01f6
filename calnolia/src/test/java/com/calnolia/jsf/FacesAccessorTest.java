/*
 * Checks FacesAccessor against a standalone EL setup. A mocked FacesContext returns an ELManager's
 * context and expression factory, so expressions reach a bean defined in that manager without a
 * running JSF application.
 */
package com.calnolia.jsf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import javax.el.ELManager;
import javax.faces.application.Application;
import javax.faces.context.FacesContext;

import org.junit.jupiter.api.Test;

public class FacesAccessorTest {
	public static class Greeter {
		public String greet() {
			return "hello";
		}

		public int getCount() {
			return 3;
		}
	}

	@Test
	public void executesMethodAndReadsValue() {
		ELManager manager = new ELManager();
		manager.defineBean("greeter", new Greeter());
		Application application = mock(Application.class);
		when(application.getExpressionFactory()).thenReturn(ELManager.getExpressionFactory());
		FacesContext fc = mock(FacesContext.class);
		when(fc.getApplication()).thenReturn(application);
		when(fc.getELContext()).thenReturn(manager.getELContext());

		// The method expression calls greet. The value expression reads count through getCount,
		// and the result is converted to Integer.
		assertEquals("hello", FacesAccessor.executeMethod("#{greeter.greet}", fc));
		assertEquals(3, FacesAccessor.getValue("#{greeter.count}", fc, Integer.class));
	}
}
