/*
 * Checked exception that T24Command's constructors throw when building the service helper or the
 * service fails; the underlying exception is kept as the cause.
 */
package com.fendenor.interaction.commands.exceptions;

public class ServiceConfigurationException extends Exception {
	private static final long serialVersionUID = 1L;

	public ServiceConfigurationException() {
		super();
	}

	public ServiceConfigurationException(String message) {
		super(message);
	}

	public ServiceConfigurationException(Throwable cause) {
		super(cause);
	}

	public ServiceConfigurationException(String message, Throwable cause) {
		super(message, cause);
	}

}
