/*
 * Checked exception declared, with four other exception types, by the hold and input commands'
 * private methods; execute reports any of them as Result.FAILURE.
 */
package com.fendenor.interaction.commands.exceptions;

public class UnknownPropertyTypeException extends Exception {
	private static final long serialVersionUID = 1L;

	public UnknownPropertyTypeException() {
		super();
	}

	public UnknownPropertyTypeException(String message) {
		super(message);
	}

	public UnknownPropertyTypeException(Throwable cause) {
		super(cause);
	}

	public UnknownPropertyTypeException(String message, Throwable cause) {
		super(message, cause);
	}
}
