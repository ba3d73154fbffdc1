package com.fendenor.services.resourceprovider.data;

/**
 * Stand-in for the resource-provider client library (not to be had): one enquiry sort, a field
 * and BY or BY-DSND.
 */
public class OrderDetails {
	private String field;
	private String direction;

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getDirection() {
		return direction;
	}

	public void setDirection(String direction) {
		this.direction = direction;
	}
}
