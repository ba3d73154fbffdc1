package com.fendenor.interaction.odata.t24;

import com.fendenor.interaction.odata.exceptions.ProducerConfigurationException;

import org.junit.Assert;
import org.junit.Test;

/**
 * junit tests for {@link T24ProducerFactory}
 * 
 */
public class T24ProducerFactoryTest {

	/**
	 * Creating a producer without properties is expected to fail with a configuration exception.
	 */
	@Test(expected = ProducerConfigurationException.class)
	public void testFileNotFound() {
		T24ProducerFactory factory = new T24ProducerFactory();
		// create ignores its argument, so the expected failure comes from the context or the
		// configuration, not from null.
		factory.create(null);
		Assert.fail();
	}

}
