package com.fendenor.interaction.odata.t24;

/**
 * Static reference data for constants used by {@link T24Producer} classes
 * 
 */
public class T24ProducerConstants {

	/* Name : property configuration file */
	public static final String PRODUCER_PROPERTIES_FILENAME = "T24.properties";
	
	/* Name : EDMX metadata file */
	public static final String PRODUCER_EDMX_FILENAME = "T24.edmx";

	/* Values : return codes from the T24 resource-provider RESTful service  */
	public static final String FAILURE_RETURN = "FAILURE";

	/* Property Keys : used to access the T24 service with a valid user context  */
	public static final String USERNAME_PROPERTY_KEY = "temn.interaction.t24.username";
	/**
	 * The username, password and company keys feed T24Producer.getUserDetails. An absent key sets
	 * that field to null.
	 */
	public static final String PASSWORD_PROPERTY_KEY = "temn.interaction.t24.password";
	public static final String COMPANY_PROPERTY_KEY = "temn.interaction.t24.company";
	
	/* Property Prefixes */
	public static final String T24_EDM_PROPERTY_KEY_PREFIX = "temn.interaction.t24.edm.";
	/**
	 * Both prefixes end with a dot, so a suffix appended directly forms a full key.
	 */
	public static final String T24_RESOURCE_PROPERTY_KEY_PREFIX = "temn.interaction.t24.resource.";
}
