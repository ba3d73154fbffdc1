/*
 * Pairs an entity name with its properties; toString joins the name straight onto the properties'
 * list text, e.g. Customer[Mnemonic=SMITHJ].
 */
package com.fendenor.interaction.core.entity;

/**
 * A named entity and its properties.
 */
public class Entity {
	private String name;
	private EntityProperties properties;

	public Entity(String name, EntityProperties properties) {
		this.name = name;
		this.properties = properties;
	}

	public String getName() {
		return name;
	}

	public EntityProperties getProperties() {
		return properties;
	}

	@Override
	public String toString() {
		return name + properties;
	}
}
