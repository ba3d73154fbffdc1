/*
 * Runs OData queries through T24Producer and checks the entities returned against the sample
 * enquiry data. The tests cover filter, order, skip, top and select used together, a decimal
 * written with a thousands comma, a select of a field the result lacks, and an enquiry with no
 * data behind it. One producer is built for the whole class and shared by every test.
 */
package com.fendenor.interaction.odata.t24;

import com.fendenor.interaction.odata.exceptions.InvalidQueryOperationException;
import com.fendenor.interaction.odata.exceptions.QueryException;
import com.fendenor.services.resourceprovider.ResourceProviderServiceSpringContext;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.odata4j.core.OEntity;
import org.odata4j.expression.BoolCommonExpression;
import org.odata4j.expression.ExpressionParser;
import org.odata4j.producer.QueryInfo;

import static org.junit.Assert.assertEquals;

/**
 * Queries run through the producer against the T24 stand-in's context and its sample enquiries in
 * stubs/data (the folder the system property t24.data names).
 */
public class T24ProducerQueryTest {

	private static T24Producer producer;

	@BeforeClass
	public static void setup() throws Exception {
		// The resource-provider Spring context is loaded before the producer is built.
		ResourceProviderServiceSpringContext.loadServiceContext(T24ProducerQueryTest.class.getClassLoader());
		producer = new T24Producer(new T24ProducerConfiguration("src/main/resources/conf/T24.properties"),
				"src/main/resources/edmx/T24.edmx");
	}

	private static List<OEntity> query(String entitySetName, String filter, String orderBy, Integer skip, Integer top, String select) {
		// The arguments are inline count, top, skip, filter, orderBy, skip token, custom options,
		// expand and select. The select text goes through parseExpand, which reads the same comma
		// list of property names.
		QueryInfo queryInfo = new QueryInfo(null, top, skip,
				filter == null ? null : (BoolCommonExpression) ExpressionParser.parse(filter),
				orderBy == null ? null : ExpressionParser.parseOrderBy(orderBy), null, null, null,
				select == null ? null : ExpressionParser.parseExpand(select));
		return producer.getEntities(entitySetName, queryInfo).getEntities();
	}

	@Test
	public void testQuery() {
		List<String> rows = new ArrayList<String>();
		// Keeps Ids after EUR, sorts by CcyName descending, skips the first match and takes the
		// next two, selecting only Id and CcyName.
		for (OEntity entity : query("CurrencyList", "Id gt 'EUR'", "CcyName desc", 1, 2, "Id,CcyName")) {
			rows.add(entity.getProperty("Id").getValue() + " " + entity.getProperty("CcyName").getValue());
		}
		assertEquals("[SEK Swedish Krona, ZAR South African Rand]", rows.toString());
	}

	@Test
	public void testDecimalWithThousandsComma() {
		OEntity balance = query("AcctBalToday", "AccountNo eq 61565", null, null, null, null).get(0);
		// BigDecimal.equals compares scale as well, so WorkBal must come back with the comma
		// removed and with its two decimal places kept.
		assertEquals(new BigDecimal("46150.90"), balance.getProperty("WorkBal").getValue());
	}

	@Test(expected = InvalidQueryOperationException.class)
	public void testSelectOfNonResultField() {
		query("AcctBalToday", null, null, null, null, "AccountNo");
	}

	/**
	 * The stub reports FAILURE when it cannot read an enquiry's file, and the producer is expected
	 * to turn that into QueryException.
	 */
	@Test(expected = QueryException.class)
	public void testFailureFromT24() {
		// No sample enquiry stands behind AccountList.
		query("AccountList", null, null, null, null, null);
	}
}
