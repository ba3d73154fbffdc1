package com.fendenor.interaction.core.command;

import com.fendenor.interaction.core.resource.EntityResource;

/**
 * What a command runs on: the id of the record and the resource going in or coming back.
 */
public class InteractionContext {
	private String id;
	private EntityResource<?> resource;

	public InteractionContext(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}

	public EntityResource<?> getResource() {
		return resource;
	}

	public void setResource(EntityResource<?> resource) {
		this.resource = resource;
	}
}
