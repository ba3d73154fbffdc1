package com.fendenor.services.resourceprovider.data;

/**
 * Stand-in for the resource-provider client library (not to be had): one T24 field value at its
 * multi-value (mv) and sub-value (sv) position.
 */
public class Field {
	private String name;
	private int mv;
	private int sv;
	private String value;

	public Field(String name, int mv, int sv, String value) {
		this.name = name;
		this.mv = mv;
		this.sv = sv;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public int getMv() {
		return mv;
	}

	public int getSv() {
		return sv;
	}

	public String getValue() {
		return value;
	}
}
