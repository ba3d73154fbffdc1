/*
 * Checked exception with the four usual Exception constructors, which take an optional message and
 * an optional cause, and a serialVersionUID of 1.
 */
package com.fendenor.interaction.commands.exceptions;

public class ServiceRequestException extends Exception {
	private static final long serialVersionUID = 1L;

	public ServiceRequestException() {
		super();
	}

	public ServiceRequestException(String message) {
		super(message);
	}

	public ServiceRequestException(Throwable cause) {
		super(cause);
	}

	public ServiceRequestException(String message, Throwable cause) {
		super(message, cause);
	}
}
