package com.fendenor.interaction.core.entity;

/**
 * A named value: a simple value, or for a complex property a List of EntityProperties.
 */
public class EntityProperty {
	private String name;
	private Object value;

	public EntityProperty(String name, Object value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public Object getValue() {
		return value;
	}

	@Override
	public String toString() {
		return name + "=" + value;
	}
}
