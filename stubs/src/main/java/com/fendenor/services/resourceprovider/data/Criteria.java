package com.fendenor.services.resourceprovider.data;

/**
 * Stand-in for the resource-provider client library (not to be had): one enquiry selection, such
 * as CURRENCY EQ GBP.
 */
public class Criteria {
	private String field;
	private String operand;
	private String value;

	public String getField() {
		return field;
	}

	public void setField(String field) {
		this.field = field;
	}

	public String getOperand() {
		return operand;
	}

	public void setOperand(String operand) {
		this.operand = operand;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
