package com.fendenor.interaction.odata.exceptions;

/**
 * Exception for unsupported query operation
 * 
 */
public class UnsupportedQueryOperationException extends RuntimeException {

	/**
	 * The class is unchecked, like the rest of this package. Keep the serialization id at 1 so
	 * instances serialized earlier can still be read.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Create a UnsupportedQueryOperationException
	 */
	public UnsupportedQueryOperationException() {
		super();
	}

	/**
	 * Create a UnsupportedQueryOperationException
	 */
	public UnsupportedQueryOperationException(String exc) {
		super(exc);
	}
	
	/**
	 * Create a UnsupportedQueryOperationException
	 */
	public UnsupportedQueryOperationException(Throwable exc) {
		super(exc);
	}
	
	/**
	 * Create a UnsupportedQueryOperationException
	 */
	public UnsupportedQueryOperationException(String exc, Throwable cause) {
		super(exc, cause);
	}
}
