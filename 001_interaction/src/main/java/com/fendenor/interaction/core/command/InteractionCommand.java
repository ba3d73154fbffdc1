package com.fendenor.interaction.core.command;

/**
 * A command that the interaction runtime runs on a context.
 */
public interface InteractionCommand {

	public enum Result {
		SUCCESS, FAILURE
	}

	public Result execute(InteractionContext ctx);

	/**
	 * The HTTP method the command answers.
	 */
	public String getMethod();
}
