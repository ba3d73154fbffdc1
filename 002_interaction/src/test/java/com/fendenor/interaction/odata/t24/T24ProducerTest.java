/*
 * Exercises T24Producer built from the main-resources properties file and EDMX file: metadata
 * contents, construction failures, user details, entity queries, and the list of OData operations
 * that are expected to throw. The configuration and EDMX path are loaded once in the @BeforeClass
 * method and shared by every test. Each test builds a fresh producer, most of them from these
 * shared values. Tests that expect an exception use JUnit's expected attribute. The fail() after
 * the call under test makes the test fail if that call returns normally, because fail's
 * AssertionError is not the expected exception type.
 */
package com.fendenor.interaction.odata.t24;

import com.fendenor.interaction.odata.exceptions.ProducerConfigurationException;
import com.fendenor.interaction.odata.exceptions.UnsupportedOdataMethodException;
import com.fendenor.soa.services.data.T24UserDetails;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.apache.commons.collections.IteratorUtils;
import org.core4j.Enumerable;
import org.junit.BeforeClass;
import org.junit.Test;
import org.odata4j.edm.EdmDataServices;
import org.odata4j.edm.EdmEntitySet;
import org.odata4j.edm.EdmEntityType;
import org.odata4j.edm.EdmProperty;
import org.odata4j.expression.BoolCommonExpression;
import org.odata4j.expression.EntitySimpleProperty;
import org.odata4j.expression.OrderByExpression;
import org.odata4j.producer.InlineCount;
import org.odata4j.producer.QueryInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class T24ProducerTest {
	
	// test files
	private static T24ProducerConfiguration config;
	/**
	 * Only the path is stored; setup never opens the file, so a bad path shows up only when a test
	 * constructs a producer.
	 */
	private static String edmxFilename;

	// function to initialise environment
	@BeforeClass
	public static void setup() {
		// Any exception while loading the configuration reaches fail(). An AssertionError thrown
		// out of a @BeforeClass method stops every test in the class from running.
		try {
			
			// load test files
			config = new T24ProducerConfiguration("src/main/resources/conf/T24.properties");
			edmxFilename = "src/main/resources/edmx/T24.edmx";
			
		} catch (Exception e) {
			System.out.println("Unable to read test files");
			fail();
		}
	}

	@Test
	public void testGetMetaDataSuccess() {
		
		// Starts as null so it is definitely assigned; if construction or getMetadata throws,
		// fail() ends the test before the null is dereferenced.
		EdmDataServices metadata = null;
		
		try {
			T24Producer producer = new T24Producer(config, edmxFilename);
			metadata = producer.getMetadata();					
		} catch (Exception e) {
			fail();
		}
		
		Iterable<EdmEntitySet> entitySets = metadata.getEntitySets();
		// Copying into a list allows index access. The assertions below therefore pin the exact
		// iteration order of getEntitySets, not just which sets are present.
		List<EdmEntitySet> entitySetsList = IteratorUtils.toList(entitySets.iterator());
		// Exactly ten entity sets are expected; an added or removed set in the EDMX breaks this
		// count and the index checks after it.
		assertEquals(10, entitySetsList.size());
		
		assertTrue(entitySetsList.get(0).getName().equals("AaProductList"));
		assertTrue(entitySetsList.get(1).getName().equals("AccountList"));
		assertTrue(entitySetsList.get(2).getName().equals("AcctBalToday"));
		assertTrue(entitySetsList.get(3).getName().equals("CurrencyList"));
		assertTrue(entitySetsList.get(4).getName().equals("CustomerList"));
		assertTrue(entitySetsList.get(5).getName().equals("CustomerPositionSummary"));
		assertTrue(entitySetsList.get(6).getName().equals("EbChannelList"));
		assertTrue(entitySetsList.get(7).getName().equals("Industry"));
		assertTrue(entitySetsList.get(8).getName().equals("StmtEntBook"));
		assertTrue(entitySetsList.get(9).getName().equals("StmtEntToday"));
		
		Iterable<EdmEntityType> entityTypes = metadata.getEntityTypes();
		List<EdmEntityType> entityTypesList = IteratorUtils.toList(entityTypes.iterator());
		// Ten entity types are expected, but only the first and the last are checked by name.
		assertEquals(10, entityTypesList.size());

		assertTrue(entityTypesList.get(0).getName().equals("AaProductList"));
		assertTrue(entityTypesList.get(9).getName().equals("StmtEntToday"));

		// type1Properties holds the properties of the entity type at index 0, AaProductList; only
		// its first three are checked, in iteration order.
		Enumerable<EdmProperty> type1Properties = entityTypesList.get(0).getProperties();
		List<EdmProperty> type1PropertiesList = IteratorUtils.toList(type1Properties.iterator());

		assertTrue(type1PropertiesList.get(0).getName().equals("Product"));
		assertTrue(type1PropertiesList.get(1).getName().equals("Description"));
		assertTrue(type1PropertiesList.get(2).getName().equals("ProductGroup"));

		// Index 9 is StmtEntToday; its first eight properties are checked by position, so
		// inserting a property ahead of them shifts every index.
		Enumerable<EdmProperty> type9Properties = entityTypesList.get(9).getProperties();
		List<EdmProperty> type9PropertiesList = IteratorUtils.toList(type9Properties.iterator());

		assertTrue(type9PropertiesList.get(0).getName().equals("AcctId"));
		assertTrue(type9PropertiesList.get(1).getName().equals("Post"));
		assertTrue(type9PropertiesList.get(2).getName().equals("Pdesc"));
		assertTrue(type9PropertiesList.get(3).getName().equals("Refno"));
		assertTrue(type9PropertiesList.get(4).getName().equals("Valdesc"));
		assertTrue(type9PropertiesList.get(5).getName().equals("Amt"));
		assertTrue(type9PropertiesList.get(6).getName().equals("NetDetId"));
		assertTrue(type9PropertiesList.get(7).getName().equals("FinNetIdForm"));
	}
	
	/**
	 * A null configuration is expected to raise ProducerConfigurationException. The method
	 * declares only FileNotFoundException, so that exception must be unchecked to get out.
	 */
	@Test(expected=ProducerConfigurationException.class)
	public void testConfigFileNotFound() throws FileNotFoundException {
		T24Producer producer = new T24Producer(null, edmxFilename);
		fail();
	}

	@Test(expected=FileNotFoundException.class)
	public void testConfigFileNotFoundDefaultConstructor() throws FileNotFoundException {
		// The no-argument constructor is expected to throw FileNotFoundException in the test
		// environment.
		T24Producer producer = new T24Producer();
		fail();
	}
	
	@Test(expected=FileNotFoundException.class)
	public void testEdmxFileNotFoundFilename() throws FileNotFoundException {
		// A valid configuration with a nonexistent EDMX path must end in FileNotFoundException,
		// not a configuration exception.
		T24Producer producer = new T24Producer(config, "missing-file.edmx");
		fail();
	}

	@Test
	public void testGetUserDetailsSuccess() {
		
		// The catch takes only Exception. A failed assertEquals throws an AssertionError, which is
		// not an Exception, so it passes through and reports the real mismatch. Any exception from
		// construction or getUserDetails is turned into fail().
		try {
			T24Producer producer = new T24Producer(config, edmxFilename);
			T24UserDetails userDetails = producer.getUserDetails();
			assertEquals("INPUTT", userDetails.getUser());
			assertEquals("123456", userDetails.getPassword());
			// The company code is expected to be the empty string, not null.
			assertEquals("", userDetails.getCoCode());
		} catch (Exception e) {
			fail();
		}
	}

	@Test(expected=NoSuchElementException.class)
	public void testGetEntitiesSetNotFound() {
		
		// Only FileNotFoundException is caught, so the NoSuchElementException expected for an
		// unknown enquiry name reaches JUnit. With no fail() after the call, the expected
		// attribute alone turns a normal return into a failure.
		try {

			// parameters for getEntities
			String enquiryName = "INVALID-NAME";
			// queryInfo is passed as null in this case.
			QueryInfo queryInfo = null;		
			
			// create T24Producer
			T24Producer producer = new T24Producer(config, edmxFilename);
			
			// call function under test
			producer.getEntities(enquiryName, queryInfo);
			
		} catch (FileNotFoundException e) {
			fail();
		}
		
	}

	@Test(expected=ProducerConfigurationException.class)
	public void testGetEntitiesSpringConfigError() {
		
		try {

			// A real entity set name, so this test reaches past the name lookup that fails in the
			// previous test.
			String enquiryName = "AccountList";			

			InlineCount inlineCount = null;
			// Zero top and skip, an empty skip token and null for every other option describe a
			// query with no paging, filter, ordering, expand or select.
			Integer top = 0;
			Integer skip = 0;
			BoolCommonExpression filter = null;
			List<OrderByExpression> orderBy = null;
			String skipToken = "";
			Map<String, String> customOptions = null;
			List<EntitySimpleProperty> expand = null;
			List<EntitySimpleProperty> select = null;

			T24Producer producer = new T24Producer(config, edmxFilename);

			// The arguments follow QueryInfo's constructor order: inline count, top, skip, filter,
			// orderBy, skipToken, custom options, expand, select.
			QueryInfo queryInfo = new QueryInfo(inlineCount, top, skip, filter, orderBy, skipToken, customOptions, expand, select);
			
			// call function under test
			producer.getEntities(enquiryName, queryInfo);			
			
		} catch (FileNotFoundException e) {
			fail();
		}
		
	}
	
	/**
	 * This and each following test passes nulls to one producer operation and expects
	 * UnsupportedOdataMethodException. For the test to pass, that exception has to be thrown
	 * before any argument is dereferenced; a NullPointerException would fail it.
	 */
	@Test(expected=UnsupportedOdataMethodException.class)
	public void testGetEntityUnsupported() throws FileNotFoundException {
		T24Producer producer = new T24Producer(config, edmxFilename);
		
		// call function under test
		producer.getEntity(null, null, null);
		fail();
	}
	
	@Test(expected=UnsupportedOdataMethodException.class)
	public void testGetNavPropertyUnsupported() throws FileNotFoundException {
		T24Producer producer = new T24Producer(config, edmxFilename);
		
		// call function under test
		producer.getNavProperty(null, null, null, null);
		fail();
	}
	
	@Test(expected=UnsupportedOdataMethodException.class)
	public void testCloseUnsupported() throws FileNotFoundException {
		// close() is expected to throw too, instead of returning quietly.
		T24Producer producer = new T24Producer(config, edmxFilename);
		
		// call function under test
		producer.close();
		fail();
	}
	
	@Test(expected=UnsupportedOdataMethodException.class)
	public void testCreateEntityUnsupported() throws FileNotFoundException {
		T24Producer producer = new T24Producer(config, edmxFilename);
		
		// call function under test
		producer.createEntity(null, null);
		fail();
	}
	
	@Test(expected=UnsupportedOdataMethodException.class)
	public void testCreateEntity2Unsupported() throws FileNotFoundException {
		// The four-argument createEntity overload is checked separately from the two-argument one
		// above.
		T24Producer producer = new T24Producer(config, edmxFilename);
		
		// call function under test
		producer.createEntity(null, null, null, null);
		fail();
	}

	@Test(expected=UnsupportedOdataMethodException.class)
	public void testDeleteEntityUnsupported() throws FileNotFoundException {
		T24Producer producer = new T24Producer(config, edmxFilename);
		
		// call function under test
		producer.deleteEntity(null, null);
		fail();
	}

	@Test(expected=UnsupportedOdataMethodException.class)
	public void testMergeEntityUnsupported() throws FileNotFoundException {
		T24Producer producer = new T24Producer(config, edmxFilename);
		
		// call function under test
		producer.mergeEntity(null, null);
		fail();
	}

	@Test(expected=UnsupportedOdataMethodException.class)
	public void testUpdateEntityUnsupported() throws FileNotFoundException {
		T24Producer producer = new T24Producer(config, edmxFilename);
		
		// call function under test
		producer.updateEntity(null, null);
		fail();
	}

	@Test(expected=UnsupportedOdataMethodException.class)
	public void testCallFunctionUnsupported() throws FileNotFoundException {
		T24Producer producer = new T24Producer(config, edmxFilename);
		
		// call function under test
		producer.callFunction(null, null, null);
		fail();
	}

	@Test(expected=UnsupportedOdataMethodException.class)
	public void testCreateLinkUnsupported() throws FileNotFoundException {
		T24Producer producer = new T24Producer(config, edmxFilename);
		
		// call function under test
		producer.createLink(null, null, null);
		fail();
	}

	@Test(expected=UnsupportedOdataMethodException.class)
	public void testDeleteLinkUnsupported() throws FileNotFoundException {
		T24Producer producer = new T24Producer(config, edmxFilename);
		
		// call function under test
		producer.deleteLink(null, null, null);
		fail();
	}

	@Test(expected=UnsupportedOdataMethodException.class)
	public void testGetEntitiesCountUnsupported() throws FileNotFoundException {
		// Counting entities is expected to be unsupported even though getEntities itself is
		// exercised earlier.
		T24Producer producer = new T24Producer(config, edmxFilename);
		
		// call function under test
		producer.getEntitiesCount(null, null);
		fail();
	}
	
	@Test(expected=UnsupportedOdataMethodException.class)
	public void testGetLinksUnsupported() throws FileNotFoundException {
		T24Producer producer = new T24Producer(config, edmxFilename);
		
		// call function under test
		producer.getLinks(null, null);
		fail();
	}
	
	@Test(expected=UnsupportedOdataMethodException.class)
	public void testGetMetadataProducerUnsupported() throws FileNotFoundException {
		// getMetadataProducer is expected to throw, while getMetadata succeeds in the metadata
		// test.
		T24Producer producer = new T24Producer(config, edmxFilename);
		
		// call function under test
		producer.getMetadataProducer();
		fail();
	}
	
	@Test(expected=UnsupportedOdataMethodException.class)
	public void testGetNavPropertyCountUnsupported() throws FileNotFoundException {
		T24Producer producer = new T24Producer(config, edmxFilename);
		
		// call function under test
		producer.getNavPropertyCount(null, null, null, null);
		fail();
	}
	
	@Test(expected=UnsupportedOdataMethodException.class)
	public void testUpdateLinkUnsupported() throws FileNotFoundException {
		// updateLink with four nulls completes the set of link operations expected to throw.
		T24Producer producer = new T24Producer(config, edmxFilename);
		
		// call function under test
		producer.updateLink(null, null, null, null);
		fail();
	}
}
