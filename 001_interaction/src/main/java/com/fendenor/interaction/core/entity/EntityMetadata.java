package com.fendenor.interaction.core.entity;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The vocabulary of an entity's properties: whether each is complex (a list of entries) and the
 * complex property it belongs to, "" for a top-level property.
 */
public class EntityMetadata {
	private Map<String, String> complexGroups = new LinkedHashMap<String, String>();
	private Set<String> complexProperties = new HashSet<String>();

	public void setPropertyVocabulary(String propertyName, String complexGroup, boolean complex) {
		complexGroups.put(propertyName, complexGroup);
		if (complex) {
			complexProperties.add(propertyName);
		}
	}

	public Set<String> getPropertyVocabularyKeySet() {
		return complexGroups.keySet();
	}

	public boolean isPropertyComplex(String propertyName) {
		return complexProperties.contains(propertyName);
	}

	public String getPropertyComplexGroup(String propertyName) {
		String group = complexGroups.get(propertyName);
		return group == null ? "" : group;
	}

	public String getPropertyValueAsString(EntityProperty property) {
		return property.getValue() == null ? "" : property.getValue().toString();
	}
}
