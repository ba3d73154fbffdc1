/*
 * Checked exception declared by the hold and input commands' private methods; like the others here
 * it takes an optional message and cause.
 */
package com.fendenor.interaction.commands.exceptions;

public class InvalidEntityException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidEntityException() {
		super();
	}

	public InvalidEntityException(String message) {
		super(message);
	}

	public InvalidEntityException(Throwable cause) {
		super(cause);
	}

	public InvalidEntityException(String message, Throwable cause) {
		super(message, cause);
	}
}
