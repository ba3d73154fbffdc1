/*
 * Integration tests that talk over HTTP to an OData producer that must already be running at the
 * fixed endpoint, and check both its metadata and the results of entity-set queries. One consumer
 * is built once before any test and is shared by every test method. Each test builds a query from
 * an entity set name plus optional select, filter, orderBy, skip and top options, executes it, and
 * checks the count and the first and last entity returned. The expected values are exact counts
 * and field values, so the tests pass only while the producer serves this same data in this same
 * default order.
 */
package com.fendenor.interaction.odata.t24;

import java.math.BigDecimal;

import org.core4j.Enumerable;
import org.junit.Assert;
import org.junit.BeforeClass;
import org.junit.Test;
import org.odata4j.consumer.ODataConsumer;
import org.odata4j.core.OEntity;
import org.odata4j.edm.EdmDataServices;
import org.odata4j.edm.EdmSimpleType;
import org.odata4j.jersey.consumer.ODataJerseyConsumer;

public class T24ProducerIntegrationTest {

    /**
     * Static so that the single instance built in setup reaches every test, since JUnit creates a
     * new instance of the class for each test method.
     */
    private static ODataConsumer consumer;
    
    // end point of the producer - when tests are run it is expected that the producer is running
    protected static final String endpointUri = "http://localhost:8080/T24Producer/T24.svc/";
    
    
    /**
     * Runs once before any test; every test depends on it, because consumer stays null until it
     * has run.
     */
    @BeforeClass
    public static void setup() {
        consumer = ODataJerseyConsumer.newBuilder(endpointUri).build();
    }
    
    /**
     * Does nothing; JUnit calls it once per test method.
     */
    public T24ProducerIntegrationTest() throws Exception {}
    
    @Test
    public void testMetadata() {
        // Checks only the declared type of one property per entity set, so TotAsst must be served
        // as DECIMAL and each of the other checked properties as STRING.
        EdmDataServices metadata = consumer.getMetadata();
        
        // test currencylist
        Assert.assertEquals(EdmSimpleType.STRING, metadata.findEdmEntitySet("CurrencyList").getType().findProperty("CcyName").getType());
        
        // test customerlist
        Assert.assertEquals(EdmSimpleType.STRING, metadata.findEdmEntitySet("CustomerList").getType().findProperty("Mnemonic").getType());
        
        // test customerposition
        Assert.assertEquals(EdmSimpleType.DECIMAL, metadata.findEdmEntitySet("CustomerPositionSummary").getType().findProperty("TotAsst").getType());

        // test ebchannellist
        Assert.assertEquals(EdmSimpleType.STRING, metadata.findEdmEntitySet("EbChannelList").getType().findProperty("Desc").getType());

        // test industry
        Assert.assertEquals(EdmSimpleType.STRING, metadata.findEdmEntitySet("Industry").getType().findProperty("Inputter").getType());
        
        // test statement entry book
        Assert.assertEquals(EdmSimpleType.STRING, metadata.findEdmEntitySet("StmtEntBook").getType().findProperty("AccId").getType());
    }
    
    /**
     * Test getting lists
     */
    @Test
    public void testLists() {
    	// With no query options the whole set comes back: 28 currencies, AED first and ZAR last,
    	// in the producer's own order.
    	Enumerable<OEntity> currencies = consumer.getEntities("CurrencyList").execute();
    	Assert.assertEquals(28, currencies.count());
    	Assert.assertEquals("AED", currencies.first().getProperty("Id").getValue());
    	Assert.assertEquals("United Arab Emirates Dirhams", currencies.first().getProperty("CcyName").getValue());
    	Assert.assertEquals("ZAR", currencies.last().getProperty("Id").getValue());
    	Assert.assertEquals("South African Rand", currencies.last().getProperty("CcyName").getValue());

    	// WorkBal values arrive as BigDecimal, and BigDecimal.equals also compares scale, so the
    	// expected values are built from strings to keep two decimals; 46150.9 would not equal
    	// 46150.90.
    	Enumerable<OEntity> balances = consumer.getEntities("AcctBalToday").execute();
    	Assert.assertEquals(652, balances.count());
    	Assert.assertEquals("61565", balances.first().getProperty("Acc").getValue());
       	Assert.assertEquals("Alan Brook", balances.first().getProperty("Account").getValue());
       	Assert.assertEquals("Current Account", balances.first().getProperty("CatType").getValue());
       	Assert.assertEquals("USD", balances.first().getProperty("Ccy").getValue());
    	Assert.assertEquals(new BigDecimal("46150.90"), balances.first().getProperty("WorkBal").getValue());
    	Assert.assertEquals("64955", balances.last().getProperty("Acc").getValue());
    	Assert.assertEquals("Peter Lane", balances.last().getProperty("Account").getValue());
    	Assert.assertEquals("AA Pers Loan", balances.last().getProperty("CatType").getValue());
       	Assert.assertEquals("GBP", balances.last().getProperty("Ccy").getValue());
    	Assert.assertEquals(new BigDecimal("-5000.00"), balances.last().getProperty("WorkBal").getValue());

       	// Industry ids are strings and are not returned in ascending order: the first is 4210 and
       	// the last 3400. DateTime is also compared as a string.
       	Enumerable<OEntity> industries = consumer.getEntities("Industry").execute();
       	Assert.assertEquals(75, industries.count());
    	Assert.assertEquals("4210", industries.first().getProperty("Id").getValue());
    	Assert.assertEquals("Investment Trusts", industries.first().getProperty("Description").getValue());
    	Assert.assertEquals("1_DIM", industries.first().getProperty("Inputter").getValue());
    	Assert.assertEquals("1112261454", industries.first().getProperty("DateTime").getValue());
    	Assert.assertEquals("3400", industries.last().getProperty("Id").getValue());
    	Assert.assertEquals("Postal Office", industries.last().getProperty("Description").getValue());
    	Assert.assertEquals("1_DIM", industries.last().getProperty("Inputter").getValue());
    	Assert.assertEquals("1112261454", industries.last().getProperty("DateTime").getValue());
    }    	
    
    /**
     * Test $select
     */
    @Test
    public void testSelect() {
    	// Selecting one property leaves exactly one property on each entity, which the size check
    	// proves, while the row count stays at 28.
    	Enumerable<OEntity> currencies = consumer.getEntities("CurrencyList").select("CcyName").execute();
    	Assert.assertEquals(28, currencies.count());
    	Assert.assertEquals(1, currencies.first().getProperties().size());
    	Assert.assertEquals("United Arab Emirates Dirhams", currencies.first().getProperty("CcyName").getValue());
    	Assert.assertEquals("South African Rand", currencies.last().getProperty("CcyName").getValue());
    	
       	// A comma-separated select list of three names yields three properties per entity and does
       	// not change the 75 rows.
       	Enumerable<OEntity> industries = consumer.getEntities("Industry").select("Id,Description,Inputter").execute();
       	Assert.assertEquals(75, industries.count());
    	Assert.assertEquals(3, industries.first().getProperties().size());
    	Assert.assertEquals("4210", industries.first().getProperty("Id").getValue());
    	Assert.assertEquals("3400", industries.last().getProperty("Id").getValue());
    }    	

    /**
     * Test $filter
     */
    @Test
    public void testFilter() {
    	// An eq filter on the key returns a single currency.
    	Enumerable<OEntity> currency = consumer.getEntities("CurrencyList").filter("Id eq 'EUR'").execute();
    	Assert.assertEquals(1, currency.count());
    	Assert.assertEquals("EUR", currency.first().getProperty("Id").getValue());
    	Assert.assertEquals("Euro", currency.first().getProperty("CcyName").getValue());
    	// String comparison is lexical, so gt 'EUR' keeps the 20 codes that sort after EUR,
    	// running from GBP to ZAR in default order.
    	Enumerable<OEntity> currencies = consumer.getEntities("CurrencyList").filter("Id gt 'EUR'").execute();
    	Assert.assertEquals(20, currencies.count());
    	Assert.assertEquals("GBP", currencies.first().getProperty("Id").getValue());
    	Assert.assertEquals("Pound Sterling", currencies.first().getProperty("CcyName").getValue());
    	Assert.assertEquals("ZAR", currencies.last().getProperty("Id").getValue());
    	Assert.assertEquals("South African Rand", currencies.last().getProperty("CcyName").getValue());

    	// Filtering on AccountNo returns one record, the same one that came first in the
    	// unfiltered list in testLists.
    	Enumerable<OEntity> balances = consumer.getEntities("AcctBalToday").filter("AccountNo eq '61565'").execute();
    	Assert.assertEquals(1, balances.count());
    	Assert.assertEquals("61565", balances.last().getProperty("Acc").getValue());
       	Assert.assertEquals("Alan Brook", balances.last().getProperty("Account").getValue());
       	Assert.assertEquals("Current Account", balances.last().getProperty("CatType").getValue());
       	Assert.assertEquals("USD", balances.last().getProperty("Ccy").getValue());
    	Assert.assertEquals(new BigDecimal("46150.90"), balances.last().getProperty("WorkBal").getValue());

    	// The two conditions cannot both hold, since AED sorts before GBP, so an empty result with
    	// a count of 0 is expected rather than an error.
    	Enumerable<OEntity> noCurrency = consumer.getEntities("CurrencyList").filter("Id gt 'GBP' and Id eq 'AED'").execute();
    	Assert.assertEquals(0, noCurrency.count());
    }    	

    /**
     * Test $select and $filter
     */
    @Test
    public void testSelectAndFilter() {
    	// The filter and the select combine: one row, carrying one property.
    	Enumerable<OEntity> currencies = consumer.getEntities("CurrencyList").filter("Id eq 'EUR'").select("CcyName").execute();
    	Assert.assertEquals(1, currencies.count());
    	Assert.assertEquals(1, currencies.first().getProperties().size());
    	Assert.assertEquals("Euro", currencies.first().getProperty("CcyName").getValue());

    	// Ids compare as strings, so '7000' through '9999' sort after '4210'. Of the 75
    	// industries, 11 match, kept in the producer's order, with 7000 first and 9999 last.
    	Enumerable<OEntity> industries = consumer.getEntities("Industry").filter("Id gt '4210'").select("Id,Description").execute();
    	Assert.assertEquals(11, industries.count());
    	Assert.assertEquals(2, industries.first().getProperties().size());
    	Assert.assertEquals("7000", industries.first().getProperty("Id").getValue());
    	Assert.assertEquals("International Organisations", industries.first().getProperty("Description").getValue());
    	Assert.assertEquals("9999", industries.last().getProperty("Id").getValue());
    	Assert.assertEquals("T24 Updates", industries.last().getProperty("Description").getValue());
    }    	

    /**
     * Test $orderby
     */
    @Test
    public void testOrderby() {
    	// Descending order by name puts Yuan Renminbi (CNY) first and Argentine Peso (ARS) last,
    	// which shows the sort is on CcyName and not on Id.
    	Enumerable<OEntity> currencies = consumer.getEntities("CurrencyList").orderBy("CcyName desc").execute();
    	Assert.assertEquals(28, currencies.count());
    	Assert.assertEquals("CNY", currencies.first().getProperty("Id").getValue());
    	Assert.assertEquals("Yuan Renminbi", currencies.first().getProperty("CcyName").getValue());
    	Assert.assertEquals("ARS", currencies.last().getProperty("Id").getValue());
    	Assert.assertEquals("Argentine Peso", currencies.last().getProperty("CcyName").getValue());

    	// The descending sort is applied together with a select that returns only Description, the
    	// ordered property. All 75 rows remain, from Wines and Spirits down to Agriculture &
    	// Fisheries.
    	Enumerable<OEntity> industries = consumer.getEntities("Industry").orderBy("Description desc").select("Description").execute();
       	Assert.assertEquals(75, industries.count());
    	Assert.assertEquals("Wines and Spirits", industries.first().getProperty("Description").getValue());
    	Assert.assertEquals("Agriculture & Fisheries", industries.last().getProperty("Description").getValue());
    }    	

    /**
     * Test $skip
     */
    @Test
    public void testSkip() {
    	// Skipping 3 of 28 leaves 25. The first entity left is CAD, the fourth in the unskipped
    	// order, and the last is still ZAR.
    	Enumerable<OEntity> currencies = consumer.getEntities("CurrencyList").skip(3).select("Id,CcyName").execute();
    	Assert.assertEquals(25, currencies.count());
    	Assert.assertEquals("CAD", currencies.first().getProperty("Id").getValue());
    	Assert.assertEquals("Canadian Dollar", currencies.first().getProperty("CcyName").getValue());
    	Assert.assertEquals("ZAR", currencies.last().getProperty("Id").getValue());
    	Assert.assertEquals("South African Rand", currencies.last().getProperty("CcyName").getValue());

    	// A skip larger than the set gives an empty result rather than an error.
    	Enumerable<OEntity> NoCurrencies = consumer.getEntities("CurrencyList").skip(1000).select("Id,CcyName").execute();
    	Assert.assertEquals(0, NoCurrencies.count());

    	// 75 minus 2 skipped leaves 73. Skipping only drops from the front, so the last entity is
    	// Postal Office, as in the unfiltered list.
    	Enumerable<OEntity> industries = consumer.getEntities("Industry").skip(2).select("Id,Description").execute();
       	Assert.assertEquals(73, industries.count());
    	Assert.assertEquals("Food Manufacturers", industries.first().getProperty("Description").getValue());
    	Assert.assertEquals("Postal Office", industries.last().getProperty("Description").getValue());
    }    	

    /**
     * Test $top
     */
    @Test
    public void testTop() {
    	// top(3) keeps the first three entities in default order, AED through AUD.
    	Enumerable<OEntity> currencies = consumer.getEntities("CurrencyList").top(3).select("Id").execute();
    	Assert.assertEquals(3, currencies.count());
    	Assert.assertEquals("AED", currencies.first().getProperty("Id").getValue());
    	Assert.assertEquals("AUD", currencies.last().getProperty("Id").getValue());

    	// top(2) returns 4210 and then 2460, the first two entities in the same order that
    	// testLists sees.
    	Enumerable<OEntity> industries = consumer.getEntities("Industry").top(2).select("Id,Description").execute();
       	Assert.assertEquals(2, industries.count());
    	Assert.assertEquals("4210", industries.first().getProperty("Id").getValue());
    	Assert.assertEquals("Investment Trusts", industries.first().getProperty("Description").getValue());
    	Assert.assertEquals("2460", industries.last().getProperty("Id").getValue());
    	Assert.assertEquals("Textiles and Apparel", industries.last().getProperty("Description").getValue());
    }    	

    /**
     * Test $skip and $top
     */
    @Test
    public void testSkipAndTop() {
    	// Skip is applied before top: CAD, the first after skipping three, through DKK, four entries
    	// in all.
    	Enumerable<OEntity> currencies = consumer.getEntities("CurrencyList").skip(3).top(4).select("Id,CcyName").execute();
    	Assert.assertEquals(4, currencies.count());
    	Assert.assertEquals("CAD", currencies.first().getProperty("Id").getValue());
    	Assert.assertEquals("Canadian Dollar", currencies.first().getProperty("CcyName").getValue());
    	Assert.assertEquals("DKK", currencies.last().getProperty("Id").getValue());
    	Assert.assertEquals("Danish Krone", currencies.last().getProperty("CcyName").getValue());

    	// Skipping 2 and taking 4 gives entities three to six of the default order, 1920 through
    	// 7000. The first is the same Food Manufacturers entity that testSkip sees first after
    	// skip(2).
    	Enumerable<OEntity> industries = consumer.getEntities("Industry").skip(2).top(4).select("Id,Description").execute();
       	Assert.assertEquals(4, industries.count());
    	Assert.assertEquals("1920", industries.first().getProperty("Id").getValue());
    	Assert.assertEquals("Food Manufacturers", industries.first().getProperty("Description").getValue());
    	Assert.assertEquals("7000", industries.last().getProperty("Id").getValue());
    	Assert.assertEquals("International Organisations", industries.last().getProperty("Description").getValue());
    }    	
}
