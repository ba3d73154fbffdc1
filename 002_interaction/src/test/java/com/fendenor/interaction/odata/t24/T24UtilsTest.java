/*
 * Checks T24Utils lookups against the properties file under src/test/resources, not the
 * main-resources file the producer tests use. Three cases are covered for each mapping direction:
 * OData feed to T24 enquiry and back, and OData property to T24 field and back. They are a hit, a
 * missing key that yields the empty string, and an empty argument that skips the lookup. The two
 * flag methods are checked for an explicit false, for true, and for the default true on a missing
 * key or empty input.
 */
package com.fendenor.interaction.odata.t24;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class T24UtilsTest {

	// test files
	private static T24ProducerConfiguration config;
	/**
	 * One instance is shared by all tests. Its methods only call getProperty on the configuration,
	 * so test order does not affect results.
	 */
	private static T24Utils t24Utils;
	
	@BeforeClass
	public static void setup() {		  
		try {
			
			// load test files
			config = new T24ProducerConfiguration("src/test/resources/conf/T24.properties");
			t24Utils = new T24Utils(config);
			
		} catch (Exception e) {
			System.out.println("Unable to read test files");
			fail();
		}
	}
	
	@Test
	public void testGetT24EnquirySuccess() {
		
		// call function under test
		String odataFeed = "TestList";
		// Looks up key temn.interaction.t24.edm.TestList and expects TEST-LIST.
		String result = t24Utils.getT24Enquiry(odataFeed);
		assertEquals("TEST-LIST", result);
	}

	@Test
	public void testGetT24EnquiryFailure() {
		
		// call function under test
		String odataFeed = "MissingList";
		String result = t24Utils.getT24Enquiry(odataFeed);
		// A miss returns "" rather than null, because getT24Enquiry replaces a null lookup result
		// with the empty string.
		assertEquals("",result);
	}

	@Test
	public void testGetT24EnquiryEmpty() {
		
		// call function under test
		String odataFeed = "";
		// An empty feed fails the argument check, so no lookup happens and the initial "" is
		// returned.
		String result = t24Utils.getT24Enquiry(odataFeed);
		assertEquals("",result);
	}

	@Test
	public void testGetT24FieldSuccess() {

		// call function under test
		String odataFeed = "TestList";
		String odataProperty = "AccountTitle1";
		// The key is temn.interaction.t24.edm.TestList.AccountTitle1.
		String result = t24Utils.getT24Field(odataFeed, odataProperty);
		assertEquals("ACCOUNT.TITLE.1", result);		
	}

	@Test
	public void testGetT24FieldFailure() {

		// call function under test
		String odataFeed = "TestList";
		String odataProperty = "InvalidProperty";
		String result = t24Utils.getT24Field(odataFeed, odataProperty);
		assertEquals("",result);		
	}

	@Test
	public void testGetT24FieldEmpty() {

		// call function under test
		String odataFeed = "TestList";
		String odataProperty = "";
		String result = t24Utils.getT24Field(odataFeed, odataProperty);
		assertEquals("",result);		
	}

	@Test
	public void testGetOdataFeedSuccess() {
		
		// call function under test
		String t24Enquiry = "TEST-LIST";
		// The reverse direction uses the resource prefix: temn.interaction.t24.resource.TEST-LIST
		// maps back to TestList.
		String result = t24Utils.getOdataFeed(t24Enquiry);
		assertEquals("TestList", result);
	}

	@Test
	public void testGetOdataFeedFailure() {
		
		// call function under test
		String t24Enquiry = "MISSING-LIST";
		String result = t24Utils.getOdataFeed(t24Enquiry);
		assertEquals("",result);
	}

	@Test
	public void testGetOdataFeedEmpty() {
		
		// call function under test
		String t24Enquiry = "";
		String result = t24Utils.getOdataFeed(t24Enquiry);
		assertEquals("",result);
	}

	@Test
	public void testGetOdataPropertySuccess() {

		// call function under test
		String t24Enquiry = "TEST-LIST";
		String t24Field = "ACCOUNT.TITLE.1";
		// Key temn.interaction.t24.resource.TEST-LIST.ACCOUNT.TITLE.1; the dots inside the field
		// name simply become part of the key.
		String result = t24Utils.getOdataProperty(t24Enquiry, t24Field);
		assertEquals("AccountTitle1", result);		
	}

	@Test
	public void testGetOdataPropertyFailure() {

		// call function under test
		String t24Enquiry = "TEST-LIST";
		String t24Field = "INVALID.FIELD";
		String result = t24Utils.getOdataProperty(t24Enquiry, t24Field);
		assertEquals("",result);		
	}

	@Test
	public void testGetOdataPropertyEmpty() {

		// call function under test
		String t24Enquiry = "TEST-LIST";
		String t24Field = "";
		String result = t24Utils.getOdataProperty(t24Enquiry, t24Field);
		assertEquals("",result);		
	}

	@Test
	public void testIsOdataPropertySelectionFieldSuccessFalse() {
		
		// call function under test
		String odataFeed = "TestList";
		String odataProperty = "AccountTitle1";
		// Reads TestList.AccountTitle1.selectionField under the edm prefix. Its value must be
		// non-empty and not "true" in any case, since Boolean.valueOf returns false for such text.
		Boolean result = t24Utils.isOdataPropertySelectionField(odataFeed, odataProperty);
		assertEquals(false, result);
	}
	
	@Test
	public void testIsOdataPropertySelectionFieldSuccessTrue() {
		
		// call function under test
		String odataFeed = "TestList";
		String odataProperty = "Currency";
		// Passes whether the Currency flag key is absent or holds "true", since both give true.
		Boolean result = t24Utils.isOdataPropertySelectionField(odataFeed, odataProperty);
		assertEquals(true, result);
	}
	
	@Test
	public void testIsOdataPropertySelectionFieldFailure() {
		
		// call function under test
		String odataFeed = "TestList";
		String odataProperty = "InvalidProperty";
		Boolean result = t24Utils.isOdataPropertySelectionField(odataFeed, odataProperty);
		// A missing key leaves the initial true, so properties with no flag configured count as
		// selectable.
		assertEquals(true, result);
	}
	
	@Test
	public void testIsOdataPropertySelectionFieldEmpty() {
		
		// call function under test
		String odataFeed = "TestList";
		String odataProperty = "";
		Boolean result = t24Utils.isOdataPropertySelectionField(odataFeed, odataProperty);
		// An empty property name skips the lookup and also returns the default true.
		assertEquals(true, result);
	}
	
	@Test
	public void testIsOdataPropertyResultFieldSuccessFalse() {
		
		// call function under test
		String odataFeed = "TestList";
		String odataProperty = "TestField";
		// The key TestList.TestField.resultField is expected to turn the result flag off.
		Boolean result = t24Utils.isOdataPropertyResultField(odataFeed, odataProperty);
		assertEquals(false, result);
	}
	
	@Test
	public void testIsOdataPropertyResultFieldSuccessTrue() {
		
		// call function under test
		String odataFeed = "TestList";
		String odataProperty = "AccountTitle1";
		Boolean result = t24Utils.isOdataPropertyResultField(odataFeed, odataProperty);
		// AccountTitle1 is off for selection yet on for results, because the two flags are read
		// from separate keys.
		assertEquals(true, result);
	}
	
	@Test
	public void testIsOdataPropertyResultFieldFailure() {
		
		// call function under test
		String odataFeed = "TestList";
		String odataProperty = "InvalidProperty";
		Boolean result = t24Utils.isOdataPropertyResultField(odataFeed, odataProperty);
		assertEquals(true, result);
	}
	
	@Test
	public void testIsOdataPropertyResultFieldEmpty() {
		
		// call function under test
		String odataFeed = "TestList";
		String odataProperty = "";
		Boolean result = t24Utils.isOdataPropertyResultField(odataFeed, odataProperty);
		// Same default as the selection flag: empty input yields true.
		assertEquals(true, result);
	}
	
}
