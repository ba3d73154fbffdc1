package com.fendenor.interaction.odata.t24;

import com.fendenor.interaction.odata.exceptions.ProducerConfigurationException;
import com.fendenor.services.resourceprovider.ResourceProviderServiceSpringContext;

import java.util.Properties;

import org.odata4j.producer.ODataProducer;
import org.odata4j.producer.ODataProducerFactory;

/**
 * Producer factory for T24 producers
 * 
 */
public class T24ProducerFactory implements ODataProducerFactory {

	/**
	 * This is static, so it is shared by every factory in the class loader. It becomes true only
	 * after a context load succeeds.
	 */
	private static boolean springInstantiated = false;
	
	@Override
	public ODataProducer create(Properties properties) {
		// The properties argument is never read. All configuration comes from T24.properties on
		// the classpath.
		T24Producer producer = null;
		
		try {
			// instantiate spring context
			ResourceProviderServiceSpringContext.loadServiceContext(this.getClass().getClassLoader());
			// The flag is set before the producer is constructed, so the producer skips loading
			// the context a second time.
			springInstantiated = true;
			producer = new T24Producer();
		} catch (Exception e) {
			// This also wraps FileNotFoundException and metadata failures from the producer
			// constructor, keeping only their message.
			throw new ProducerConfigurationException("Unable to instantiate T24Producer.  "
					+ "Exception : " + e.getMessage());
		}
		
		return producer;
	}

	/**
	 * Check if the Spring container has already been instantiated.  This method is
	 * called from the {@link T24Producer}.  The Spring container only needs to be
	 * instantiated once.
	 * @return boolean springInstantiated
	 */
	public static boolean isSpringInstantiated() {
		return springInstantiated;
	}

}
