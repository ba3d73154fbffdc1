/*
 * Tests the file-path constructor and both property getters of T24ProducerConfiguration. A missing
 * file must raise ProducerConfigurationException. Values are read from
 * src/main/resources/conf/T24.properties, resolved against the working directory, so the tests
 * depend on where they are run.
 */
package com.fendenor.interaction.odata.t24;

import com.fendenor.interaction.odata.exceptions.ProducerConfigurationException;

import org.junit.Assert;
import org.junit.Test;

/**
 * junit tests for {@link T24ProducerConfiguration}
 * 
 */
public class T24ProducerConfigurationTest {
	
	@Test(expected = ProducerConfigurationException.class)
	public void testFileNotFound()  {
		new T24ProducerConfiguration("invalid-directory/"+T24ProducerConstants.PRODUCER_PROPERTIES_FILENAME);
		// Reached only if the constructor returns normally, which fails the test before the
		// expected exception could be checked.
		Assert.fail();
	}
	
	@Test
	public void testGetPropertySuccess() {
		T24ProducerConfiguration config = new T24ProducerConfiguration("src/main/resources/conf/T24.properties");
		String key = "temn.interaction.t24.username";
		String value = config.getProperty(key);
		Assert.assertEquals("INPUTT", value);
		
		key =  "temn.interaction.t24.password";
		value = config.getProperty(key);
		Assert.assertEquals("123456", value);

		key = "temn.interaction.t24.company";
		value = config.getProperty(key);
		// A key present in the file with an empty value yields "", not null; only an absent key
		// gives null, as the next test checks.
		Assert.assertEquals("", value);
	}
	
	@Test
	public void testGetPropertyFailure() {
		T24ProducerConfiguration config = new T24ProducerConfiguration("src/main/resources/conf/T24.properties");
		String key = "invalid.key"; 
		String value = config.getProperty(key);
		Assert.assertEquals(null, value);
	}

	@Test
	public void testGetPropertyDefaultValue() {
		T24ProducerConfiguration config = new T24ProducerConfiguration("src/main/resources/conf/T24.properties");
		String key = "invalid.key";
		String defaultValue = "default value"; 
		// An absent key falls back to the supplied default instead of returning null.
		String value = config.getProperty(key, defaultValue);
		Assert.assertEquals(defaultValue, value);
	}
	
}
