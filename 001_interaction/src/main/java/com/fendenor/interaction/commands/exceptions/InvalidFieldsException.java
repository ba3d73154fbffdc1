/*
 * Checked exception declared by the get command's private get method, whose execute catches any
 * exception and returns Result.FAILURE instead.
 */
package com.fendenor.interaction.commands.exceptions;

public class InvalidFieldsException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidFieldsException() {
		super();
	}

	public InvalidFieldsException(String message) {
		super(message);
	}

	public InvalidFieldsException(Throwable cause) {
		super(cause);
	}

	public InvalidFieldsException(String message, Throwable cause) {
		super(message, cause);
	}
}
