package com.fendenor.interaction.odata.exceptions;

/**
 * Exception for T24 query results that do not fit the entity set
 * 
 */
public class InvalidResponseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Create a InvalidResponseException
	 */
	public InvalidResponseException(String msg) {
		super(msg);
	}
}
