/*
 * Checked exception listed in the throws clauses of the hold and input commands' private methods;
 * their execute methods turn it into Result.FAILURE.
 */
package com.fendenor.interaction.commands.exceptions;

public class FieldNestLevelException extends Exception {
	private static final long serialVersionUID = 1L;

	public FieldNestLevelException() {
		super();
	}

	public FieldNestLevelException(String message) {
		super(message);
	}

	public FieldNestLevelException(Throwable cause) {
		super(cause);
	}

	public FieldNestLevelException(String message, Throwable cause) {
		super(message, cause);
	}
}
