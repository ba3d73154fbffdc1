package com.fendenor.interaction.odata.t24;

import com.fendenor.interaction.odata.exceptions.ProducerConfigurationException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Producer configuration for loading properties from configuration files
 * 
 */
public class T24ProducerConfiguration {

	/**
	 * Filled once by a constructor and only read afterwards.
	 */
	private Properties properties;
	/* Note: there is no static configuration data such as a mapping between error codes and HTTP codes */ 

	/**
	 * Create a producer configuration
	 * @throws ProducerConfigurationException
	 */
	public T24ProducerConfiguration() throws ProducerConfigurationException {
		this.properties = new Properties();
		// The leading slash makes the lookup absolute, from the classpath root rather than this
		// class's package.
		InputStream stream = T24ProducerConfiguration.class.getResourceAsStream("/" + T24ProducerConstants.PRODUCER_PROPERTIES_FILENAME);
		if (stream == null) {
			// The class loader is tried only when the class lookup returns null. Its names take no
			// leading slash.
			stream = this.getClass().getClassLoader().getResourceAsStream(T24ProducerConstants.PRODUCER_PROPERTIES_FILENAME);
		}
		// A stream that is still null ends in ProducerConfigurationException, never in an empty
		// configuration.
		loadProperties(stream);
	}
	
	/**
	 * Create a producer configuration
	 * @param configurationFilename the configuration file
	 * @throws ProducerConfigurationException
	 */
	public T24ProducerConfiguration(String configurationFilename) throws ProducerConfigurationException {
		this.properties = new Properties();
		try {
			// A relative path resolves against the process working directory.
			FileInputStream stream = new FileInputStream(configurationFilename);
			loadProperties(stream);
		} catch (FileNotFoundException e) {
			throw new ProducerConfigurationException("Properties file \'" + configurationFilename + "\' not found.");
		}
	}

	/**
	 * Return the value for the specified property. If the property is not available,
	 * the default value is returned. 
	 * @return String defaultValue
	 */
	public String getProperty(String key, String defaultValue) {
		// The default applies only when the key is absent. A key present with an empty value
		// returns "", not the default.
		return properties.getProperty(key, defaultValue);
	}

	/**
	 * Return the value for the specified property. If the value cannot be resolved null is returned.
	 * @return String propertyValue
	 */
	public String getProperty(String key) {
	    return properties.getProperty(key);
	}

	private void loadProperties(InputStream stream) throws ProducerConfigurationException {
		// A read error and a missing stream both become ProducerConfigurationException, named
		// after the default properties file.
		if (stream != null) {
			try (InputStream in = stream) {
				properties.load(in);
			} catch (IOException e) {
				throw new ProducerConfigurationException("Unable to load the properties from file : " + T24ProducerConstants.PRODUCER_PROPERTIES_FILENAME);
			}
		} else {
			throw new ProducerConfigurationException("Properties file \'" + T24ProducerConstants.PRODUCER_PROPERTIES_FILENAME + "\' not found.");
		}
	}
	
}
