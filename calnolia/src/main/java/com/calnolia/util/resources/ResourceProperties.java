package com.calnolia.util.resources;

import com.calnolia.jsf.FacesMessenger;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * <p>
 * <bold>ResourceProperties</bold> is a utility object that provides hooks for
 * obtaining a Properties object and accessing properties by key. There are
 * defined the need to pass in an InputStream to the ResourceProperties object.
 * It does it for you. ResourceProperties is a singleton meaning that only one
 * instance of the class can exist AND that it is accessible globally. Use the
 * following code to obtain a reference to ResourceProperties. <br/>
 * <code>
 * ResourceProperties rp = ResourceProperties.getInstance();
 * </code>
 * </p>
 * 
 * <p>
 * Once you have a copy simply call <code>rp.getPropertyValue("myKey");</code>
 * to obtain the property. If the any issues occur it is the responsability of
 * the caller to notify the administrator of the application failure.
 * </p>
 * 
 * <p>
 * ResourceProperties loads better when scoped within a try-catch block. This
 * will prevent the package from blowing up if there is a failure because is
 * defaults to null.
 * </p>
 * 
 * <p>
 * ResourceProperties can load e.g. <b>"/somepath/some.properties"</b>
 * <i>or</i> <b>"somepath/some.properties"</b>
 * </p>
 * 
 *
 */
public class ResourceProperties {

	/** The resources. */
	private final static ResourceProperties INSTANCE = new ResourceProperties();

	/** The properties. */
	private static Properties properties = null;

	/** The in. */
	private static InputStream in = null;

	/**
	 * Instantiates a new resource properties.
	 */
	private ResourceProperties() {
	}

	/**
	 * Gets the single instance of ResourceProperties.
	 * 
	 * @return single instance of ResourceProperties
	 */
	public static ResourceProperties getInstance() {
		// Loads the default file only while nothing is cached. After the first successful load,
		// every call returns the cached properties.
		loadResources("calnolia-resources.properties");
		return INSTANCE;
	}

	/**
	 * Use resource.
	 * 
	 * @param resourcePath
	 *            the resource path
	 * @return the resource properties
	 */
	public ResourceProperties useResource(String resourcePath) {
		// Clears the shared cache and loads the given file in its place, for all callers. Later
		// getInstance calls keep this file, because the cache is no longer empty.
		properties = null;
		loadResources(resourcePath);
		return INSTANCE;
	}

	/**
	 * Load resources.
	 * 
	 * @param resourcePath
	 *            the resource path
	 */
	private static void loadResources(String resourcePath) {
		if (resourcePath == null) {
			handleFailure();
		}

		if (properties != null) {
			return;
		}

		in = ResourceProperties.class.getClassLoader().getResourceAsStream(resourcePath);

		// a path with a leading slash is taken from the root of the class path
		if (in == null) {
			in = ResourceProperties.class.getResourceAsStream(resourcePath);
		}

		try {
			// If the resource is not found, properties stay null, every lookup returns its
			// default, and the next getInstance tries again.
			if (properties == null && in != null) {
				properties = new Properties();
				// The stream is closed here. An IOException leaves properties non-null, so no
				// later call retries the load.
				try (InputStream stream = in) {
					properties.load(stream);
				} catch (IOException e) {
				}
			}
		} catch (NullPointerException e) {
			handleFailure();
			properties = null;
		}
	}

	private static void handleFailure() {
		try {
			// Checks for both JSF classes before touching FacesMessenger. Outside a JSF runtime
			// the failure is silently ignored.
			Class.forName("javax.faces.context.FacesContext");
			Class.forName("javax.faces.application.FacesMessage");
			properties = null;
			System.err.println("ResourceProperties Error. Please contact System Administrator");
			FacesMessenger
					.addErrorMessage("ResourceProperties Error. Please contact System Administrator");
		} catch (ClassNotFoundException e) {
		}
	}

	/**
	 * Gets the property value.
	 * 
	 * @param key
	 *            the key
	 * @return the property value
	 */
	public String getPropertyValue(String key) {
		return getPropertyValue(key, null);
	}

	/**
	 * Returns defaultValue when nothing is loaded or the key is absent.
	 */
	public String getPropertyValue(String key, String defaultValue) {
		if (properties != null) {
			return properties.getProperty(key, defaultValue);			
		}
		return defaultValue;
	}
}
