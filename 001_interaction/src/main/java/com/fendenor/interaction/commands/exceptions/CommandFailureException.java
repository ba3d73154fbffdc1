/*
 * Checked exception the T24 commands throw when the service returns the code FAILURE; each
 * command's execute catches it and returns Result.FAILURE.
 */
package com.fendenor.interaction.commands.exceptions;

public class CommandFailureException extends Exception {
	private static final long serialVersionUID = 1L;

	public CommandFailureException() {
		super();
	}

	public CommandFailureException(String message) {
		super(message);
	}

	public CommandFailureException(Throwable cause) {
		super(cause);
	}

	public CommandFailureException(String message, Throwable cause) {
		super(message, cause);
	}
}
