package com.fendenor.interaction.core.resource;

/**
 * A resource that carries one entity.
 */
public class EntityResource<E> {
	private E entity;

	public EntityResource(E entity) {
		this.entity = entity;
	}

	public E getEntity() {
		return entity;
	}
}
