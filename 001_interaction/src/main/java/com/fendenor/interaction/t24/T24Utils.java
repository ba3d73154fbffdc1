/*
 * Translates between resource names and T24 names by looking up keys built from fixed prefixes in
 * a T24Configuration. The edm prefix maps a resource, and optionally one of its fields, to its T24
 * enquiry or field name. The resource prefix maps an enquiry and property back. Two flag lookups
 * read per-field booleans. Each lookup returns a default rather than null when a name is null or
 * empty or the key is absent.
 */
package com.fendenor.interaction.t24;

public class T24Utils {
	T24Configuration config;
	
	public T24Utils(T24Configuration config) {
		this.config = config;
	}
	
	public String getT24Enquiry(String resourceName) {
		String enquiryName = "";
		
		// The key is built before the null check but is used only for a non-empty name. For
		// example, "Customer" gives temn.interaction.t24.edm.Customer, and an absent key yields an
		// empty string.
		String key = T24Constants.T24_EDM_PROPERTY_KEY_PREFIX + resourceName;
		if(resourceName != null && !resourceName.equals("")) {
			enquiryName = config.getProperty(key);
			if(enquiryName == null) {
				enquiryName = "";
			}
		}
		return enquiryName;
	}
	
	public String getT24Application(String resourceName) {
		// Applications and enquiries share one key, so this returns whatever getT24Enquiry finds
		// for the resource.
		return getT24Enquiry(resourceName);
	}
	
	public String getT24Field(String resourceName, String fieldName) {
		String t24Field = "";
		
		// For resource "Customer" and field "NAME" the key is
		// temn.interaction.t24.edm.Customer.NAME. Both names must be non-empty, or the result
		// stays empty.
		String key = T24Constants.T24_EDM_PROPERTY_KEY_PREFIX + resourceName + "." + fieldName;
		if(resourceName != null && !resourceName.equals("")
				&& fieldName != null && !fieldName.equals("")) {
			t24Field = config.getProperty(key);
			if(t24Field == null) {
				t24Field = "";
			}
		}
		return t24Field;
	}
	
	public String getOdataFeed(String enquiryName) {
		String resourceName = "";
		
		// Uses the resource prefix, the reverse direction of getT24Enquiry: an enquiry name goes
		// in and a resource name comes out.
		String key = T24Constants.T24_RESOURCE_PROPERTY_KEY_PREFIX + enquiryName;
		if(enquiryName != null && !enquiryName.equals("")) {
			resourceName = config.getProperty(key);
			if(resourceName == null) {
				resourceName = "";
			}
		}
		return resourceName;
	}
	
	public String getOdataProperty(String enquiryName, String enquiryProperty) {
		String resourceName = "";
		
		String key = T24Constants.T24_RESOURCE_PROPERTY_KEY_PREFIX + enquiryName + "." + enquiryProperty;
		if(enquiryName != null && !enquiryName.equals("")
				&& enquiryProperty != null && !enquiryProperty.equals("")) {
			resourceName = config.getProperty(key);
			if(resourceName == null) {
				resourceName = "";
			}
		}
		return resourceName;
	}
	
	public Boolean isOdataPropertySelectionField(String resourceName, String fieldName) {
		// Defaults to true when the key is absent or empty. A present value goes through
		// Boolean.valueOf, so only "true" in any letter case keeps it true, and other text such as
		// "yes" gives false.
		Boolean isSelectionField = true;
		
		String key = T24Constants.T24_EDM_PROPERTY_KEY_PREFIX + resourceName + "." + fieldName + ".selectionField";
		if(resourceName != null && !resourceName.equals("")
				&& fieldName != null && !fieldName.equals("")) {
			String propertyValue = config.getProperty(key);
			if(propertyValue != null && !propertyValue.equals("")) {
				isSelectionField = Boolean.valueOf(propertyValue);
			}
		}
		return isSelectionField;
	}
	
	public Boolean isOdataPropertyResultField(String resourceName, String fieldName) {
		Boolean isResultField = true;
		
		// Same rule as the selection flag, read from the key with the .resultField suffix. For
		// example, Customer and NAME give temn.interaction.t24.edm.Customer.NAME.resultField.
		String key = T24Constants.T24_EDM_PROPERTY_KEY_PREFIX + resourceName + "." + fieldName + ".resultField";
		if(resourceName != null && !resourceName.equals("")
				&& fieldName != null && !fieldName.equals("")) {
			String propertyValue = config.getProperty(key);
			if(propertyValue != null && !propertyValue.equals("")) {
				isResultField = Boolean.valueOf(propertyValue);				
			}
		}
		return isResultField;
	}
}
