package com.fendenor.interaction.odata.t24;

/**
 * Maps OData names to T24 names and back through configuration keys; every lookup returns a value
 * and never null.
 */
public class T24Utils {
	
	// Fields
	T24ProducerConfiguration config;
	
	/*
	 * Constructor
	 */
	public T24Utils(T24ProducerConfiguration config) {
		this.config = config;
	}

	/**
	 * Calculate T24 Enquiry for oData Feed
	 * 
	 * @param  odataFeed oData Feed/Entity Type/ResouceType
	 * @returns T24 Enquiry
	 */
	public String getT24Enquiry(String odataFeed) {

		String t24Enquiry = "";
		
		// construct configuration key name
		String propertyKey = new StringBuilder().append("temn.interaction.t24.edm.")
				.append(odataFeed).toString();

		// check supplied arguments
		if ((odataFeed != null) && (!odataFeed.equals(""))) {
			t24Enquiry = config.getProperty(propertyKey);	
			if (t24Enquiry == null)
				t24Enquiry = "";
		}

		return t24Enquiry;
	}

	/**
	 * Calculate T24 Field
	 * 
	 * @param  odataFeed oData Feed/Entity Type/ResouceType
	 * @param  odataProperty oData Property/Entity Attribute
	 * @returns T24 Field
	 */
	public String getT24Field(String odataFeed, String odataProperty) {
		
		String t24Field = "";
		
		// construct configuration key name
		String propertyKey = new StringBuilder().append("temn.interaction.t24.edm.")
				.append(odataFeed).append(".").append(odataProperty)
				.toString();

		// check supplied arguments
		if ((odataFeed != null) && (!odataFeed.equals("")) &&
			(odataProperty != null) && (!odataProperty.equals(""))) {
			t24Field = config.getProperty(propertyKey);	
			if (t24Field == null)
				t24Field = "";
		}
		
		return t24Field;
	}

	/**
	 * Calculate oData Feed
	 * 
	 * @param  t24Enquiry T24 Enquiry
	 * @returns oData Feed/Entity Type/ResouceType
	 */
	public String getOdataFeed(String t24Enquiry) {
		
		String odataFeed = "";
		
		// construct configuration key name
		String propertyKey = new StringBuilder().append("temn.interaction.t24.resource.")
				.append(t24Enquiry).toString();

		// check supplied arguments
		if ((t24Enquiry != null) && (!t24Enquiry.equals(""))) {
			odataFeed = config.getProperty(propertyKey);	
			if (odataFeed == null)
				odataFeed = "";
		}

		return odataFeed;
	}

	/**
	 * Calculate oData Property
	 * 
	 * @param  t24Enquiry T24 Enquiry
	 * @param  t24Field T24 Field
	 * @returns oData Property/Entity Attribute
	 */
	public String getOdataProperty(String t24Enquiry, String t24Field) {
		
		String odataProperty = "";
		
		// construct configuration key name
		String propertyKey = new StringBuilder().append("temn.interaction.t24.resource.")
				.append(t24Enquiry).append(".").append(t24Field)
				.toString();

		// check supplied arguments
		if ((t24Enquiry != null) && (!t24Enquiry.equals("")) &&
			(t24Field != null) && (!t24Field.equals(""))) {
			odataProperty = config.getProperty(propertyKey);	
			if (odataProperty == null)
				odataProperty = "";
		}
		
		return odataProperty;
	}

	/**
	 * Calculate if oData field may be included in T24 selection
	 * 
	 * @param  odataFeed oData Feed/Entity Type/ResouceType
	 * @param  odataProperty oData Property/Entity Attribute
	 * @returns Boolean true/false
	 */
	public Boolean isOdataPropertySelectionField(String odataFeed, String odataProperty) {
		
		// With the flag absent or empty the property stays selectable; only a set value overrides
		// the default.
		Boolean selectionField = true;
		
		// construct configuration key name
		String propertyKey = new StringBuilder().append("temn.interaction.t24.edm.")
				.append(odataFeed).append(".").append(odataProperty)
				.append(".selectionField")
				.toString();

		// check supplied arguments
		if ((odataFeed != null) && (!odataFeed.equals("")) &&
			(odataProperty != null) && (!odataProperty.equals(""))) {
			String propertyValue = config.getProperty(propertyKey);	
			if ((propertyValue != null) && (!propertyValue.equals("")))
				selectionField = Boolean.valueOf(propertyValue);
		}
		
		return selectionField;
	}

	/**
	 * Calculate if oData field may be included in result set
	 * 
	 * @param  odataFeed oData Feed/Entity Type/ResouceType
	 * @param  odataProperty oData Property/Entity Attribute
	 * @returns Boolean true/false
	 */
	public Boolean isOdataPropertyResultField(String odataFeed, String odataProperty) {
		
		// The result flag works like the selection flag but is read from the ".resultField"
		// suffix.
		Boolean resultField = true;
		
		// construct configuration key name
		String propertyKey = new StringBuilder().append("temn.interaction.t24.edm.")
				.append(odataFeed).append(".").append(odataProperty)
				.append(".resultField")
				.toString();

		// check supplied arguments
		if ((odataFeed != null) && (!odataFeed.equals("")) &&
			(odataProperty != null) && (!odataProperty.equals(""))) {
			String propertyValue = config.getProperty(propertyKey);	
			if ((propertyValue != null) && (!propertyValue.equals("")))
				resultField = Boolean.valueOf(propertyValue);
		}
		
		return resultField;
	}
}
