/*
 * Evaluates EL strings against the current JSF request. Method bindings become a MethodExpression
 * that is invoked, and value bindings become a ValueExpression that is read. Both are built by the
 * application's ExpressionFactory and evaluated with the FacesContext's ELContext.
 */
package com.calnolia.jsf;

import javax.el.MethodExpression;
import javax.el.ValueExpression;
import javax.faces.context.FacesContext;

public class FacesAccessor {
	public static String executeMethod(String methodBinding, FacesContext fc) {
		// Passes String as the expected return type and an empty parameter-type array, then casts
		// the result to String.
		return (String) executeMethod(methodBinding, fc, String.class, new Class[] {});
	}

	public static Object executeMethod(String methodBinding, FacesContext fc, Class<?> resultingClass) {
		return executeMethod(methodBinding, fc, resultingClass, new Class[] {});
	}

	public static Object executeMethod(String methodBinding, FacesContext fc, Class<?> resultingClass,
			Class<?>[] parameters) {
		MethodExpression mex = fc.getApplication().getExpressionFactory().createMethodExpression(fc.getELContext(),
				methodBinding, resultingClass, parameters);

		// the parameter types describe the method; its argument values are those written in the binding
		return mex.invoke(fc.getELContext(), null);
	}

	public static Object getValue(String valueBinding, FacesContext fc, Class<?> resultingClass) {
		// resultingClass is the expected type, and EL coerces the evaluated value to it before
		// getValue returns.
		ValueExpression vex = fc.getApplication().getExpressionFactory().createValueExpression(fc.getELContext(),
				valueBinding, resultingClass);

		return vex.getValue(fc.getELContext());
	}
}
