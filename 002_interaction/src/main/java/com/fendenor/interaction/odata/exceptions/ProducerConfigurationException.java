package com.fendenor.interaction.odata.exceptions;

/**
 * Exception for wrong producer configuration
 * 
 */
public class ProducerConfigurationException extends RuntimeException {

	/**
	 * Create a ProducerConfigurationException
	 */
	public ProducerConfigurationException() {
		// The class is unchecked. The producer, the factory and the configuration all throw it
		// when setup, file loading or bean lookup fails.
		super();
	}
	
	/**
	 * Create a ProducerConfigurationException
	 */
	public ProducerConfigurationException(String msg) {
		super(msg);
	}
}
