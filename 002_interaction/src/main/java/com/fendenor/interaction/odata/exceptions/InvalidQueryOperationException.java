package com.fendenor.interaction.odata.exceptions;

/**
 * Exception for wrong query operation
 * 
 */
public class InvalidQueryOperationException extends RuntimeException {

	/**
	 * The class is unchecked, so query code can throw it without declaring it. Keep the
	 * serialization id at 1 so serialized forms stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Create a InvalidQueryOperationException
	 */
	public InvalidQueryOperationException() {
		super();
	}

	/**
	 * Create a InvalidQueryOperationException
	 */
	public InvalidQueryOperationException(String exc) {
		super(exc);
	}

	/**
	 * Create a InvalidQueryOperationException
	 */
	public InvalidQueryOperationException(Throwable exc) {
		super(exc);
	}

	/**
	 * Create a InvalidQueryOperationException
	 */
	public InvalidQueryOperationException(String exc, Throwable cause) {
		super(exc, cause);
	}
}
