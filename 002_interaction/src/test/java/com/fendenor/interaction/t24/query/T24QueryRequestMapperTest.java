/*
 * Unit tests for T24QueryRequestMapper, which turns an OData QueryInfo for a feed into the
 * QueryDetails of a T24 enquiry. Every test builds a QueryInfo by hand, creates a mapper from the
 * shared configuration and a feed name, and calls getQueryDetails. It then checks the enquiry
 * name, the paging row numbers, the filter criteria, the ordering and the selected fields, or
 * expects one of two exception types. The feed and property mappings come from the test properties
 * file loaded once before any test runs.
 */
package com.fendenor.interaction.t24.query;

import com.fendenor.interaction.odata.exceptions.InvalidQueryOperationException;
import com.fendenor.interaction.odata.exceptions.UnsupportedQueryOperationException;
import com.fendenor.interaction.odata.t24.T24ProducerConfiguration;
import com.fendenor.services.resourceprovider.data.Criteria;
import com.fendenor.services.resourceprovider.data.QueryDetails;

import java.util.List;
import java.util.Map;

import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.odata4j.expression.BoolCommonExpression;
import org.odata4j.expression.EntitySimpleProperty;
import org.odata4j.expression.ExpressionParser;
import org.odata4j.expression.OrderByExpression;
import org.odata4j.producer.InlineCount;
import org.odata4j.producer.QueryInfo;

public class T24QueryRequestMapperTest {

	/**
	 * Loaded once for the whole class and handed to every mapper the tests construct.
	 */
	private static T24ProducerConfiguration config;
	
	@BeforeClass
	public static void setup() {
		try {
			// Any failure while loading is turned into Assert.fail, so the tests never run against
			// a null configuration.
			config = new T24ProducerConfiguration("src/test/resources/conf/T24.properties");
		} catch (Exception e) {
			System.out.println("Unable to read test files");
			Assert.fail();
		}
	}
	
	@Test
	public void testGetQueryDetails() {
		// The configuration maps this feed name to the enquiry TEST-LIST, as the first assertion
		// checks.
		String odataFeed = "TestList";
		InlineCount inlineCount = InlineCount.ALLPAGES;
		Integer top = 10;
		Integer skip = 20;
		// The cast is needed because parse returns a general expression, while QueryInfo takes a
		// boolean filter.
		BoolCommonExpression filter = (BoolCommonExpression) ExpressionParser.parse("Id eq 1001");
		List<OrderByExpression> orderBy = ExpressionParser.parseOrderBy("Customer desc,Currency asc");
		String skipToken = "TEST";
		Map<String,String> customOptions = null;
		List<EntitySimpleProperty> expand = null;
		// parseExpand is reused for $select because both options are comma-separated property
		// lists that yield EntitySimpleProperty items.
		List<EntitySimpleProperty> select = ExpressionParser.parseExpand("Id,Customer,Currency");
		QueryInfo queryInfo = new QueryInfo(inlineCount, top, skip, 
													filter, orderBy, skipToken, customOptions, expand, select);
		T24QueryRequestMapper req = new T24QueryRequestMapper(config, odataFeed, queryInfo);
		
		try {
			// The catch takes only Exception, so a failing assertion (an AssertionError) still
			// reports itself rather than being masked by Assert.fail.
			QueryDetails queryDetails = req.getQueryDetails();
			
			Assert.assertEquals("TEST-LIST", queryDetails.getName());
			
			// Worked paging: skip 20 passes over rows 1 to 20, so the 1-based start row is 21, and
			// top 10 becomes a row count of 10.
			Assert.assertEquals(new Integer(21), queryDetails.getRowNo());
			Assert.assertEquals(new Integer(10), queryDetails.getNoRows());
			
			Assert.assertEquals(1, queryDetails.getFilter().length);
			// The OData key property Id maps to the T24 key field @ID, the operator eq becomes EQ,
			// and the literal 1001 comes back as the string "1001".
			Assert.assertEquals("@ID", queryDetails.getFilter()[0].getField());
			Assert.assertEquals("EQ", queryDetails.getFilter()[0].getOperand());
			Assert.assertEquals("1001", queryDetails.getFilter()[0].getValue());

			Assert.assertEquals(2, queryDetails.getOrdering().length);
			Assert.assertEquals("CUSTOMER", queryDetails.getOrdering()[0].getField());
			// A descending term becomes BY-DSND and an ascending one becomes BY, and the terms
			// keep the order they had in $orderby.
			Assert.assertEquals("BY-DSND", queryDetails.getOrdering()[0].getDirection());
			Assert.assertEquals("CURRENCY", queryDetails.getOrdering()[1].getField());
			Assert.assertEquals("BY", queryDetails.getOrdering()[1].getDirection());
			
			Assert.assertEquals(3, queryDetails.getSelection().length);
			Assert.assertEquals("@ID", queryDetails.getSelection()[0]);
			Assert.assertEquals("CUSTOMER", queryDetails.getSelection()[1]);
			Assert.assertEquals("CURRENCY", queryDetails.getSelection()[2]);
		} catch (Exception e) {
			Assert.fail();
		}
	}

	@Test
	public void testGetQueryDetailsT24MultiWordFieldName() {
		String odataFeed = "TestList";
		InlineCount inlineCount = InlineCount.ALLPAGES;
		Integer top = 10;
		Integer skip = 20;
		BoolCommonExpression filter = (BoolCommonExpression) ExpressionParser.parse("Id eq 1001");
		// This differs from the first test only in using a multi-word property, to check that the
		// camel-case name maps to a dotted field name.
		List<OrderByExpression> orderBy = ExpressionParser.parseOrderBy("Customer desc,OnlineActualBal asc");
		String skipToken = "TEST";
		Map<String,String> customOptions = null;
		List<EntitySimpleProperty> expand = null;
		List<EntitySimpleProperty> select = ExpressionParser.parseExpand("Id,Customer,OnlineActualBal");
		QueryInfo queryInfo = new QueryInfo(inlineCount, top, skip, 
													filter, orderBy, skipToken, customOptions, expand, select);
		T24QueryRequestMapper req = new T24QueryRequestMapper(config, odataFeed, queryInfo);
		
		try {
			QueryDetails queryDetails = req.getQueryDetails();
			
			Assert.assertEquals("TEST-LIST", queryDetails.getName());
			
			Assert.assertEquals(new Integer(21), queryDetails.getRowNo());
			Assert.assertEquals(new Integer(10), queryDetails.getNoRows());
			
			Assert.assertEquals(1, queryDetails.getFilter().length);
			Assert.assertEquals("@ID", queryDetails.getFilter()[0].getField());
			Assert.assertEquals("EQ", queryDetails.getFilter()[0].getOperand());
			Assert.assertEquals("1001", queryDetails.getFilter()[0].getValue());

			Assert.assertEquals(2, queryDetails.getOrdering().length);
			Assert.assertEquals("CUSTOMER", queryDetails.getOrdering()[0].getField());
			Assert.assertEquals("BY-DSND", queryDetails.getOrdering()[0].getDirection());
			// OnlineActualBal maps to ONLINE.ACTUAL.BAL in both the ordering and the selection.
			Assert.assertEquals("ONLINE.ACTUAL.BAL", queryDetails.getOrdering()[1].getField());
			Assert.assertEquals("BY", queryDetails.getOrdering()[1].getDirection());
			
			Assert.assertEquals(3, queryDetails.getSelection().length);
			Assert.assertEquals("@ID", queryDetails.getSelection()[0]);
			Assert.assertEquals("CUSTOMER", queryDetails.getSelection()[1]);
			Assert.assertEquals("ONLINE.ACTUAL.BAL", queryDetails.getSelection()[2]);
		} catch (Exception e) {
			Assert.fail();
		}
	}

	@Test
	public void testGetQueryDetailsNoData() {
		// Empty or null input should still give a usable result rather than an exception.
		String odataFeed = "";
		InlineCount inlineCount = null;
		Integer top = 0;
		Integer skip = 0;
		BoolCommonExpression filter = null;
		List<OrderByExpression> orderBy = null;
		String skipToken = "";
		Map<String,String> customOptions = null;
		List<EntitySimpleProperty> expand = null;
		List<EntitySimpleProperty> select = null;
		QueryInfo queryInfo = new QueryInfo(inlineCount, top, skip, 
													filter, orderBy, skipToken, customOptions, expand, select);
		T24QueryRequestMapper req = new T24QueryRequestMapper(config, odataFeed, queryInfo);
				
		try {
			QueryDetails queryDetails = req.getQueryDetails();
			
			Assert.assertEquals("", queryDetails.getName());
			
			// With skip 0 the start row is 1 (0 + 1), and top 0 passes through as 0 rows.
			Assert.assertEquals(new Integer(1), queryDetails.getRowNo());
			Assert.assertEquals(new Integer(0), queryDetails.getNoRows());
			
			// Missing filter, ordering and selection give empty arrays, not null, since length is
			// read directly.
			Assert.assertEquals(0, queryDetails.getFilter().length);

			Assert.assertEquals(0, queryDetails.getOrdering().length);
			
			Assert.assertEquals(0, queryDetails.getSelection().length);
		} catch (Exception e) {
			Assert.fail();
		}
	}

	@Test
	public void testGetQueryDetailsAndFilter() {
		String odataFeed = "TestList";
		InlineCount inlineCount = InlineCount.ALLPAGES;
		Integer top = 10;
		Integer skip = 20;
		// The two comparisons joined by and are flattened into one criteria array, in the order
		// they are written.
		BoolCommonExpression filter = (BoolCommonExpression) ExpressionParser.parse("Id eq 1001 and Currency ne GBP");
		List<OrderByExpression> orderBy = ExpressionParser.parseOrderBy("Customer desc,Currency asc");
		String skipToken = "TEST";
		Map<String,String> customOptions = null;
		List<EntitySimpleProperty> expand = null;
		List<EntitySimpleProperty> select = ExpressionParser.parseExpand("Id,Customer,Currency");
		QueryInfo queryInfo = new QueryInfo(inlineCount, top, skip, 
													filter, orderBy, skipToken, customOptions, expand, select);
		T24QueryRequestMapper req = new T24QueryRequestMapper(config, odataFeed, queryInfo);
		
		try {
			QueryDetails queryDetails = req.getQueryDetails();
			
			Criteria[] criteria = queryDetails.getFilter();
			Assert.assertEquals(2, criteria.length);
			Assert.assertEquals("@ID", criteria[0].getField());
			Assert.assertEquals("EQ", criteria[0].getOperand());
			Assert.assertEquals("1001", criteria[0].getValue());
			Assert.assertEquals("CURRENCY", criteria[1].getField());
			// ne maps to NE, and the bare value GBP is passed through unchanged.
			Assert.assertEquals("NE", criteria[1].getOperand());
			Assert.assertEquals("GBP", criteria[1].getValue());
		} catch (Exception e) {
			Assert.fail();
		}
	}

	/**
	 * A function call such as tolower is expected to be refused as unsupported rather than as
	 * invalid.
	 */
	@Test(expected = UnsupportedQueryOperationException.class)
	public void testGetQueryDetailsUnsupportedFunctionFilter() throws UnsupportedQueryOperationException {
		String odataFeed = "TestList";
		InlineCount inlineCount = InlineCount.ALLPAGES;
		Integer top = 10;
		Integer skip = 20;
		BoolCommonExpression filter = (BoolCommonExpression) ExpressionParser.parse("tolower(Customer) eq fred");
		List<OrderByExpression> orderBy = ExpressionParser.parseOrderBy("Customer desc,Currency asc");
		String skipToken = "TEST";
		Map<String,String> customOptions = null;
		List<EntitySimpleProperty> expand = null;
		List<EntitySimpleProperty> select = ExpressionParser.parseExpand("Id,Customer,Currency");
		QueryInfo queryInfo = new QueryInfo(inlineCount, top, skip, 
													filter, orderBy, skipToken, customOptions, expand, select);
		T24QueryRequestMapper req = new T24QueryRequestMapper(config, odataFeed, queryInfo);
		
		try {
			req.getQueryDetails();
		} catch (InvalidQueryOperationException e) {
			Assert.fail();
		}
	}

	@Test(expected = InvalidQueryOperationException.class)
	public void testGetQueryDetailsInvalidSkip() throws InvalidQueryOperationException {
		String odataFeed = "TestList";
		InlineCount inlineCount = InlineCount.ALLPAGES;
		Integer top = 10;
		// A negative skip is expected to be rejected as invalid, not unsupported.
		Integer skip = -20;
		BoolCommonExpression filter = (BoolCommonExpression) ExpressionParser.parse("Id eq 1001");
		List<OrderByExpression> orderBy = ExpressionParser.parseOrderBy("Customer desc,Currency asc");
		String skipToken = "TEST";
		Map<String,String> customOptions = null;
		List<EntitySimpleProperty> expand = null;
		List<EntitySimpleProperty> select = ExpressionParser.parseExpand("Id,Customer,Currency");
		QueryInfo queryInfo = new QueryInfo(inlineCount, top, skip, 
													filter, orderBy, skipToken, customOptions, expand, select);
		T24QueryRequestMapper req = new T24QueryRequestMapper(config, odataFeed, queryInfo);
		
		try {
			req.getQueryDetails();
		} catch (UnsupportedQueryOperationException e) {
			Assert.fail();
		}
	}

	@Test(expected = InvalidQueryOperationException.class)
	public void testGetQueryDetailsInvalidTop() throws InvalidQueryOperationException {
		String odataFeed = "TestList";
		InlineCount inlineCount = InlineCount.ALLPAGES;
		// A negative top is checked the same way as a negative skip and must also raise
		// InvalidQueryOperationException.
		Integer top = -10;
		Integer skip = 20;
		BoolCommonExpression filter = (BoolCommonExpression) ExpressionParser.parse("ID eq 1001");
		List<OrderByExpression> orderBy = ExpressionParser.parseOrderBy("Customer desc,Currency asc");
		String skipToken = "TEST";
		Map<String,String> customOptions = null;
		List<EntitySimpleProperty> expand = null;
		List<EntitySimpleProperty> select = ExpressionParser.parseExpand("Id,Customer,Currency");
		QueryInfo queryInfo = new QueryInfo(inlineCount, top, skip, 
													filter, orderBy, skipToken, customOptions, expand, select);
		T24QueryRequestMapper req = new T24QueryRequestMapper(config, odataFeed, queryInfo);
		
		try {
			req.getQueryDetails();
		} catch (UnsupportedQueryOperationException e) {
			Assert.fail();
		}
	}


	@Test(expected = UnsupportedQueryOperationException.class)
	public void testGetQueryDetailsFilterOnNonSelectionField() {
		// AccountTitle1 is not a Selection field; the filter step wraps that refusal.
		BoolCommonExpression filter = (BoolCommonExpression) ExpressionParser.parse("AccountTitle1 eq TESTACC");
		// All options except the filter are null, so only the filter step is exercised.
		QueryInfo queryInfo = new QueryInfo(null, null, null, filter, null, null, null, null, null);
		new T24QueryRequestMapper(config, "TestList", queryInfo).getQueryDetails();
	}

	@Test
	public void testGetQueryDetailsFilterValueWithSpaces() {
		// The quoted literal must reach the criteria value with its single quotes removed and its
		// inner space kept.
		BoolCommonExpression filter = (BoolCommonExpression) ExpressionParser.parse("Currency eq 'Swiss Franc'");
		QueryInfo queryInfo = new QueryInfo(null, null, null, filter, null, null, null, null, null);
		Assert.assertEquals("Swiss Franc", new T24QueryRequestMapper(config, "TestList", queryInfo).getQueryDetails().getFilter()[0].getValue());
	}

	/**
	 * The test passes only if parsing the incomplete filter throws a RuntimeException, because
	 * Assert.fail raises an AssertionError, which is not a RuntimeException and so would fail the
	 * test.
	 */
	@Test(expected = RuntimeException.class)
	public void testGetQueryDetailsIncompleteFilter() throws InvalidQueryOperationException {
		BoolCommonExpression filter = (BoolCommonExpression) ExpressionParser.parse("Id eq");
		Assert.fail();
	}
}
