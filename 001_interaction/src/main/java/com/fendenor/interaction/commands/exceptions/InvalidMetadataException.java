/*
 * Checked exception declared by the get, hold and input commands' private methods; it offers the
 * four usual Exception constructors for message and cause.
 */
package com.fendenor.interaction.commands.exceptions;

public class InvalidMetadataException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidMetadataException() {
		super();
	}

	public InvalidMetadataException(String message) {
		super(message);
	}

	public InvalidMetadataException(Throwable cause) {
		super(cause);
	}

	public InvalidMetadataException(String message, Throwable cause) {
		super(message, cause);
	}

}
