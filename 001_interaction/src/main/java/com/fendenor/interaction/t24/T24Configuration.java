/*
 * Holds T24 settings read from a properties file and shares them process-wide through a lazily
 * created singleton. The no-argument getInstance loads T24.properties from the classpath, while
 * the named overload reads a file from the file system. Both pass the stream to loadProperties,
 * which fills one Properties map. Callers then read raw values with getProperty or bundle the
 * login values into a T24UserDetails.
 */
package com.fendenor.interaction.t24;

import com.fendenor.interaction.commands.exceptions.ServiceConfigurationException;
import com.fendenor.soa.services.data.T24UserDetails;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class T24Configuration {
	/**
	 * Both getInstance overloads share this field. Whichever runs first fixes the source, and
	 * later calls return that same object even when a different file name is passed.
	 */
	private  static T24Configuration instance = null;
	private Properties properties = new Properties();

	private T24Configuration() throws ServiceConfigurationException {
		// The leading slash makes Class.getResourceAsStream search from the classpath root instead
		// of this class's package.
		InputStream stream = T24Configuration.class.getResourceAsStream("/T24.properties");
		if(stream == null) {
			// Fall back to the class loader, which expects a path without a leading slash
			stream = this.getClass().getClassLoader().getResourceAsStream("T24.properties");
		}
		loadProperties(stream);
	}

	public T24Configuration(String propertyFileName)
	throws ServiceConfigurationException {
		try {
			FileInputStream stream = new FileInputStream(propertyFileName);
			loadProperties(stream);
		}
		catch(FileNotFoundException e) {
			throw new ServiceConfigurationException("Properties file '" + propertyFileName + "' not found.");
		}
	}
	
	public static synchronized T24Configuration getInstance()
	throws ServiceConfigurationException {
		// Synchronized so that two threads cannot both build an instance. If the constructor
		// throws, instance stays null and the next call tries again.
		if (instance == null)
		{
			instance = new T24Configuration();
		}
		return instance;
	}

	public static synchronized T24Configuration getInstance(String propertyFileName)
	throws ServiceConfigurationException {
		if (instance == null)
		{
			instance = new T24Configuration(propertyFileName);
		}
		return instance;
	}
	
	public String getProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	/**
	 * This changes only the in-memory map, which every holder of the singleton sees. Nothing is
	 * written back to the file.
	 */
	public void setProperty(String property, String value) {
		properties.setProperty(property, value);
	}

	private void loadProperties(InputStream is) throws ServiceConfigurationException {
		if(is != null) {
			// try-with-resources closes the stream passed in, whether loading succeeds or fails.
			try (InputStream stream = is) {
				properties.load(stream);
			} catch (IOException e) {
				throw new ServiceConfigurationException("Unable to load the properties from file : " + T24Constants.PRODUCER_PROPERTIES_FILENAME);
			}
		} else {
			throw new ServiceConfigurationException("Properties file '" + T24Constants.PRODUCER_PROPERTIES_FILENAME + "' not found.");			
		}
	}

	/**
	 * Keys absent from the file leave the matching field null, because getProperty without a
	 * default returns null.
	 */
	public T24UserDetails getUserDetails() {
		T24UserDetails userDetails = new T24UserDetails();
		userDetails.setUser(getProperty(T24Constants.USERNAME_PROPERTY_KEY));
		userDetails.setPassword(getProperty(T24Constants.PASSWORD_PROPERTY_KEY));
		userDetails.setCoCode(getProperty(T24Constants.COMPANY_PROPERTY_KEY));
		
		return userDetails;
	}
}
