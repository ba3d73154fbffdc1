/*
 * Keeps each entity's EntityMetadata in a HashMap by entity name; a name never set gives null, and
 * setting a name again replaces its metadata.
 */
package com.fendenor.interaction.core.entity;

import java.util.HashMap;
import java.util.Map;

/**
 * The metadata of each entity, by entity name.
 */
public class Metadata {
	private Map<String, EntityMetadata> entitiesMetadata = new HashMap<String, EntityMetadata>();

	public EntityMetadata getEntityMetadata(String entityName) {
		return entitiesMetadata.get(entityName);
	}

	public void setEntityMetadata(String entityName, EntityMetadata entityMetadata) {
		entitiesMetadata.put(entityName, entityMetadata);
	}
}
