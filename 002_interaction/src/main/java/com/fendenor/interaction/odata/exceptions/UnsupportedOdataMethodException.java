package com.fendenor.interaction.odata.exceptions;

/**
 * Exception for unsupported Odata methods
 * 
 */
public class UnsupportedOdataMethodException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Create a UnSupportedOdatamethodException
	 */
	public UnsupportedOdataMethodException() {
		// T24Producer throws this message-less form from every ODataProducer method except
		// getMetadata and getEntities, including close().
		super();
	}

	/**
	 * Create a UnSupportedOdatamethodException
	 */
	public UnsupportedOdataMethodException(String msg) {
		super(msg);
	}

	/**
	 * Create a UnSupportedOdatamethodException
	 */
	public UnsupportedOdataMethodException(Throwable cause) {
		super(cause);
	}

	/**
	 * Create a UnSupportedOdatamethodException
	 */
	public UnsupportedOdataMethodException(String msg, Throwable cause) {
		super(msg, cause);
	}

}
