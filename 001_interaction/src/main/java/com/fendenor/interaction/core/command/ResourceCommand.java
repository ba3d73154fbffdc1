package com.fendenor.interaction.core.command;

/**
 * Marks a command that works on the resources of an entity.
 */
public interface ResourceCommand {
}
