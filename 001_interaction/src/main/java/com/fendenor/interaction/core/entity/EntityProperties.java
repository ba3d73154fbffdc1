package com.fendenor.interaction.core.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The properties of an entity, or of one entry of a complex property, by name in the order set.
 */
public class EntityProperties {
	private Map<String, EntityProperty> properties = new LinkedHashMap<String, EntityProperty>();

	public Map<String, EntityProperty> getProperties() {
		return properties;
	}

	public EntityProperty getProperty(String name) {
		return properties.get(name);
	}

	public void setProperty(EntityProperty property) {
		properties.put(property.getName(), property);
	}

	@Override
	public String toString() {
		return properties.values().toString();
	}
}
