/*
 * Fixed strings shared by the T24 classes: the return codes the commands compare against, the
 * bundled file names, and the property keys and prefixes that T24Configuration and T24Utils read.
 */
package com.fendenor.interaction.t24;

public class T24Constants {
	public static final String SUCCESS_RETURN = "SUCCESS";
	public static final String FAILURE_RETURN = "FAILURE";
	
	public static final String PRODUCER_EDMX_FILENAME = "T24.edmx";
	public static final String PRODUCER_PROPERTIES_FILENAME = "T24.properties";
	
	public static final String USERNAME_PROPERTY_KEY = "temn.interaction.t24.username"; 
	public static final String PASSWORD_PROPERTY_KEY = "temn.interaction.t24.password"; 
	public static final String COMPANY_PROPERTY_KEY = "temn.interaction.t24.company";
	/**
	 * T24Utils appends a resource name to this prefix, optionally followed by a dot and a field
	 * name.
	 */
	public static final String T24_EDM_PROPERTY_KEY_PREFIX = "temn.interaction.t24.edm."; 

	public static final String T24_RESOURCE_PROPERTY_KEY_PREFIX = "temn.interaction.t24.resource."; 
}
