package com.fendenor.interaction.odata.exceptions;

/**
 * Exception for a T24 query that T24 answers with FAILURE
 * 
 */
public class QueryException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	/**
	 * Create a QueryException
	 */
	public QueryException(String msg) {
		super(msg);
	}
}
