package com.fendenor.services.resourceprovider.data;

/**
 * Stand-in for the resource-provider client library (not to be had): the id of a T24 record.
 */
public class Identifier {
	private String value;

	public Identifier(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
