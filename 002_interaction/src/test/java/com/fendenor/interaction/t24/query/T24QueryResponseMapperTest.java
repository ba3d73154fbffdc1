/*
 * Checks the mapper that turns a query result into an OData EntitiesResponse; the result is a list
 * of column headers plus rows of string values. Each test builds the headers and rows, mocks an
 * EdmEntitySet, and mocks an OdataUtils that supplies key names, property names, Edm type names
 * and whether a type is numeric. It injects that mock with setOdataUtils, calls getResponse, and
 * checks each entity's property names, types and values in order. A single configuration loaded
 * before any test is shared by all of them. The cases cover several rows, one row, an extra column
 * that must be dropped, and no rows.
 */
package com.fendenor.interaction.t24.query;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.mockito.Matchers.anyListOf;

import com.fendenor.interaction.odata.t24.T24ProducerConfiguration;
import com.fendenor.interaction.odata.utils.OdataUtils;
import com.fendenor.services.resourceprovider.data.Row;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.mockito.Mockito;
import org.odata4j.core.OEntity;
import org.odata4j.core.OProperty;
import org.odata4j.edm.EdmEntitySet;
import org.odata4j.edm.EdmProperty;
import org.odata4j.edm.EdmSimpleType;
import org.odata4j.producer.EntitiesResponse;

public class T24QueryResponseMapperTest {

	/**
	 * Loaded once in setup and handed to every mapper constructor, so all tests depend on that
	 * single read succeeding.
	 */
	private static T24ProducerConfiguration config;
	/**
	 * Feed name passed unchanged to each mapper; every test uses this same value.
	 */
	private static String odataFeed = "TestList";
	
	/**
	 * Runs once before any test in the class. The properties path is relative, so it resolves
	 * against the working directory and the tests expect to start from the module root.
	 */
	@BeforeClass
	public static void setup() {
		try {
			config = new T24ProducerConfiguration("src/test/resources/conf/T24.properties");
		} catch (Exception e) {
			System.out.println("Unable to read test files");
			fail();
		}
	}
	
	/**
	 * Three rows; the first and third have an empty balance and the second a negative decimal,
	 * which exercises both the empty-to-zero case and ordinary parsing.
	 */
	@Test
	public void testGetResponseMultipleSuccess() {
		// Header order defines column positions: the i-th string in each Row belongs to the i-th
		// header here.
		List<String> respColumns = new ArrayList<String>();
		respColumns.add("@ID");
		respColumns.add("CUSTOMER");
		respColumns.add("ACCOUNT.TITLE.1");
		respColumns.add("CURRENCY");
		respColumns.add("ONLINE.ACTUAL.BAL");
		
		List<Row> respRows = new ArrayList<Row>();
		Row row0 = new Row();
		List<String> row0Values = new ArrayList<String>();
		row0Values.add("3000000018");
		row0Values.add("50040");
		row0Values.add("TESTACC");
		row0Values.add("EUR");
		// Empty string in the numeric balance column; the assertions further down expect it to
		// come back as BigDecimal zero, not null or an empty string.
		row0Values.add("");
		// Row holds its values as a String array, so the list is copied into an array of matching
		// length.
		row0.setValues(row0Values.toArray(new String[row0Values.size()]));
		respRows.add(row0);
		Row row1 = new Row();
		List<String> row1Values = new ArrayList<String>();
		row1Values.add("3000000042");
		row1Values.add("30003");
		row1Values.add("CURRENT ACCOUNT");
		row1Values.add("EUR");
		row1Values.add("-100.45");
		row1.setValues(row1Values.toArray(new String[row1Values.size()]));
		respRows.add(row1);
		Row row2 = new Row();
		List<String> row2Values = new ArrayList<String>();
		row2Values.add("3000000069");
		row2Values.add("30004");
		row2Values.add("RETAIL ACCOUNT");
		row2Values.add("EUR");
		// Second empty balance, placed after a non-empty row, so the expected zero shows the empty
		// case is handled per row and not only for the first one.
		row2Values.add("");
		row2.setValues(row2Values.toArray(new String[row2Values.size()]));
		respRows.add(row2);
		
		// A bare mock: the mapper gets its metadata from the odataUtils stubs below rather than
		// from this object.
		EdmEntitySet entitySet = Mockito.mock(EdmEntitySet.class);
		OdataUtils odataUtils = Mockito.mock(OdataUtils.class);
		List<String> keys = new ArrayList<String>();
		keys.add("Id");
		// Stubbed for this exact entitySet instance, so the mapper must query keys with the same
		// set it was constructed with; any other argument gets Mockito's default empty list.
		Mockito.when(odataUtils.getEntityKeys(entitySet)).thenReturn(keys);
		List<String> propertyNames = new ArrayList<String>();
		propertyNames.add("Id");
		propertyNames.add("Customer");
		propertyNames.add("AccountTitle1");
		propertyNames.add("Currency");
		propertyNames.add("OnlineActualBal");
		// anyListOf matches any list argument, so the names come back whatever property list the
		// mapper derives. The five names line up position by position with the five expected
		// output properties.
		Mockito.when(odataUtils.getPropertyNames(anyListOf(EdmProperty.class))).thenReturn(propertyNames);
		List<String> propertyTypes = new ArrayList<String>();
		propertyTypes.add("Edm.String");
		propertyTypes.add("Edm.String");
		propertyTypes.add("Edm.String");
		propertyTypes.add("Edm.String");
		propertyTypes.add("Edm.Decimal");
		// Type names parallel to propertyNames; only the fifth, for OnlineActualBal, is
		// Edm.Decimal.
		Mockito.when(odataUtils.getPropertyTypeNames(anyListOf(EdmProperty.class))).thenReturn(propertyTypes);
		// Only these two type strings are stubbed; any other string would return Mockito's default
		// of false, meaning non-numeric.
		Mockito.when(odataUtils.isEdmTypeNumeric("Edm.String")).thenReturn(false);		
		Mockito.when(odataUtils.isEdmTypeNumeric("Edm.Decimal")).thenReturn(true);
		
		// setOdataUtils has to run before getResponse so the mock is in place when the response is
		// built; the order of these three calls matters.
		T24QueryResponseMapper mapper = new T24QueryResponseMapper(config, odataFeed, entitySet, respColumns, respRows);
		mapper.setOdataUtils(odataUtils);
		EntitiesResponse response = mapper.getResponse();
		
		List<OEntity> responseEntities = response.getEntities();
		// One entity per input row, in the same order as respRows.
		assertEquals(3, responseEntities.size());
		OEntity entity1 = responseEntities.get(0);
		List<OProperty<?>> entity1Props = entity1.getProperties();
		assertEquals(5, entity1Props.size());
		assertEquals("Id", entity1Props.get(0).getName());
		// Edm.String type names are expected to become EdmSimpleType.STRING properties holding the
		// raw string unchanged.
		assertEquals(EdmSimpleType.STRING, entity1Props.get(0).getType());
		assertEquals("3000000018", entity1Props.get(0).getValue());
		assertEquals("Customer", entity1Props.get(1).getName());
		assertEquals(EdmSimpleType.STRING, entity1Props.get(1).getType());
		assertEquals("50040", entity1Props.get(1).getValue());
		assertEquals("AccountTitle1", entity1Props.get(2).getName());
		assertEquals(EdmSimpleType.STRING, entity1Props.get(2).getType());
		assertEquals("TESTACC", entity1Props.get(2).getValue());
		assertEquals("Currency", entity1Props.get(3).getName());
		assertEquals(EdmSimpleType.STRING, entity1Props.get(3).getType());
		assertEquals("EUR", entity1Props.get(3).getValue());
		assertEquals("OnlineActualBal", entity1Props.get(4).getName());
		assertEquals(EdmSimpleType.DECIMAL, entity1Props.get(4).getType());
		// BigDecimal.equals compares scale as well as value, so the empty balance must map to
		// exactly scale 0. For example, new BigDecimal("0.00") would not equal new BigDecimal("0")
		// and would fail here.
		assertEquals(new BigDecimal("0"), entity1Props.get(4).getValue());
		OEntity entity2 = responseEntities.get(1);
		List<OProperty<?>> entity2Props = entity2.getProperties();
		assertEquals(5, entity2Props.size());
		assertEquals("Id", entity2Props.get(0).getName());
		assertEquals(EdmSimpleType.STRING, entity2Props.get(0).getType());
		assertEquals("3000000042", entity2Props.get(0).getValue());
		assertEquals("Customer", entity2Props.get(1).getName());
		assertEquals(EdmSimpleType.STRING, entity2Props.get(1).getType());
		assertEquals("30003", entity2Props.get(1).getValue());
		assertEquals("AccountTitle1", entity2Props.get(2).getName());
		assertEquals(EdmSimpleType.STRING, entity2Props.get(2).getType());
		assertEquals("CURRENT ACCOUNT", entity2Props.get(2).getValue());
		assertEquals("Currency", entity2Props.get(3).getName());
		assertEquals(EdmSimpleType.STRING, entity2Props.get(3).getType());
		assertEquals("EUR", entity2Props.get(3).getValue());
		assertEquals("OnlineActualBal", entity2Props.get(4).getName());
		assertEquals(EdmSimpleType.DECIMAL, entity2Props.get(4).getType());
		// "-100.45" is expected to keep both its sign and its scale of 2 after conversion.
		assertEquals(new BigDecimal("-100.45"), entity2Props.get(4).getValue());
		OEntity entity3 = responseEntities.get(2);
		List<OProperty<?>> entity3Props = entity3.getProperties();
		assertEquals(5, entity3Props.size());
		assertEquals("Id", entity3Props.get(0).getName());
		assertEquals(EdmSimpleType.STRING, entity3Props.get(0).getType());
		assertEquals("3000000069", entity3Props.get(0).getValue());
		assertEquals("Customer", entity3Props.get(1).getName());
		assertEquals(EdmSimpleType.STRING, entity3Props.get(1).getType());
		assertEquals("30004", entity3Props.get(1).getValue());
		assertEquals("AccountTitle1", entity3Props.get(2).getName());
		assertEquals(EdmSimpleType.STRING, entity3Props.get(2).getType());
		assertEquals("RETAIL ACCOUNT", entity3Props.get(2).getValue());
		assertEquals("Currency", entity3Props.get(3).getName());
		assertEquals(EdmSimpleType.STRING, entity3Props.get(3).getType());
		assertEquals("EUR", entity3Props.get(3).getValue());
		assertEquals("OnlineActualBal", entity3Props.get(4).getName());
		assertEquals(EdmSimpleType.DECIMAL, entity3Props.get(4).getType());
		// The third row's empty balance gives the same zero as the first row's.
		assertEquals(new BigDecimal("0"), entity3Props.get(4).getValue());
	}

	/**
	 * A single row with a whole negative balance, "-10012", expected as a BigDecimal with scale 0.
	 */
	@Test
	public void testGetResponseSingleSuccess() {
		List<String> respColumns = new ArrayList<String>();
		respColumns.add("@ID");
		respColumns.add("CUSTOMER");
		respColumns.add("ACCOUNT.TITLE.1");
		respColumns.add("CURRENCY");
		respColumns.add("ONLINE.ACTUAL.BAL");
		
		List<Row> respRows = new ArrayList<Row>();
		Row row0 = new Row();
		List<String> row0Values = new ArrayList<String>();
		row0Values.add("3000000058");
		row0Values.add("30003");
		row0Values.add("SAVINGS ACCOUNT");
		row0Values.add("USD");
		row0Values.add("-10012");
		row0.setValues(row0Values.toArray(new String[row0Values.size()]));
		respRows.add(row0);
		
		EdmEntitySet entitySet = Mockito.mock(EdmEntitySet.class);
		OdataUtils odataUtils = Mockito.mock(OdataUtils.class);
		List<String> keys = new ArrayList<String>();
		keys.add("Id");
		Mockito.when(odataUtils.getEntityKeys(entitySet)).thenReturn(keys);
		List<String> propertyNames = new ArrayList<String>();
		propertyNames.add("Id");
		propertyNames.add("Customer");
		propertyNames.add("AccountTitle1");
		propertyNames.add("Currency");
		propertyNames.add("OnlineActualBal");
		Mockito.when(odataUtils.getPropertyNames(anyListOf(EdmProperty.class))).thenReturn(propertyNames);
		List<String> propertyTypes = new ArrayList<String>();
		propertyTypes.add("Edm.String");
		propertyTypes.add("Edm.String");
		propertyTypes.add("Edm.String");
		propertyTypes.add("Edm.String");
		propertyTypes.add("Edm.Decimal");
		Mockito.when(odataUtils.getPropertyTypeNames(anyListOf(EdmProperty.class))).thenReturn(propertyTypes);
		Mockito.when(odataUtils.isEdmTypeNumeric("Edm.String")).thenReturn(false);		
		Mockito.when(odataUtils.isEdmTypeNumeric("Edm.Decimal")).thenReturn(true);
		
		T24QueryResponseMapper mapper = new T24QueryResponseMapper(config, odataFeed, entitySet, respColumns, respRows);
		mapper.setOdataUtils(odataUtils);
		EntitiesResponse response = mapper.getResponse();
		
		List<OEntity> responseEntities = response.getEntities();
		assertEquals(1, responseEntities.size());
		OEntity entity1 = responseEntities.get(0);
		List<OProperty<?>> entity1Props = entity1.getProperties();
		assertEquals(5, entity1Props.size());
		assertEquals("Id", entity1Props.get(0).getName());
		assertEquals(EdmSimpleType.STRING, entity1Props.get(0).getType());
		assertEquals("3000000058", entity1Props.get(0).getValue());
		assertEquals("Customer", entity1Props.get(1).getName());
		assertEquals(EdmSimpleType.STRING, entity1Props.get(1).getType());
		assertEquals("30003", entity1Props.get(1).getValue());
		assertEquals("AccountTitle1", entity1Props.get(2).getName());
		assertEquals(EdmSimpleType.STRING, entity1Props.get(2).getType());
		assertEquals("SAVINGS ACCOUNT", entity1Props.get(2).getValue());
		assertEquals("Currency", entity1Props.get(3).getName());
		assertEquals(EdmSimpleType.STRING, entity1Props.get(3).getType());
		assertEquals("USD", entity1Props.get(3).getValue());
		assertEquals("OnlineActualBal", entity1Props.get(4).getName());
		assertEquals(EdmSimpleType.DECIMAL, entity1Props.get(4).getType());
		assertEquals(new BigDecimal("-10012"), entity1Props.get(4).getValue());
	}
	
	/**
	 * Six headers but only five property names: IGNORE.ME sits between CURRENCY and the balance
	 * column.
	 */
	@Test
	public void testGetResponseExtraColumnToIgnore() {
		List<String> respColumns = new ArrayList<String>();
		respColumns.add("@ID");
		respColumns.add("CUSTOMER");
		respColumns.add("ACCOUNT.TITLE.1");
		respColumns.add("CURRENCY");
		// This header has no counterpart in propertyNames, so its values must not appear in the
		// output.
		respColumns.add("IGNORE.ME");
		respColumns.add("ONLINE.ACTUAL.BAL");
		
		List<Row> respRows = new ArrayList<Row>();
		Row row0 = new Row();
		List<String> row0Values = new ArrayList<String>();
		row0Values.add("3000000058");
		row0Values.add("30003");
		row0Values.add("SAVINGS ACCOUNT");
		row0Values.add("USD");
		// The value to drop sits at index 4, which is where the balance value sits in the other
		// tests.
		row0Values.add("IGNORE ME");
		// The balance is now at index 5, but the assertions still expect it on property 4. That
		// shows values are not paired with properties purely by position in the row.
		row0Values.add("-10012");
		row0.setValues(row0Values.toArray(new String[row0Values.size()]));
		respRows.add(row0);
		
		EdmEntitySet entitySet = Mockito.mock(EdmEntitySet.class);
		OdataUtils odataUtils = Mockito.mock(OdataUtils.class);
		List<String> keys = new ArrayList<String>();
		keys.add("Id");
		Mockito.when(odataUtils.getEntityKeys(entitySet)).thenReturn(keys);
		List<String> propertyNames = new ArrayList<String>();
		propertyNames.add("Id");
		propertyNames.add("Customer");
		propertyNames.add("AccountTitle1");
		propertyNames.add("Currency");
		propertyNames.add("OnlineActualBal");
		Mockito.when(odataUtils.getPropertyNames(anyListOf(EdmProperty.class))).thenReturn(propertyNames);
		List<String> propertyTypes = new ArrayList<String>();
		propertyTypes.add("Edm.String");
		propertyTypes.add("Edm.String");
		propertyTypes.add("Edm.String");
		propertyTypes.add("Edm.String");
		propertyTypes.add("Edm.Decimal");
		Mockito.when(odataUtils.getPropertyTypeNames(anyListOf(EdmProperty.class))).thenReturn(propertyTypes);
		Mockito.when(odataUtils.isEdmTypeNumeric("Edm.String")).thenReturn(false);		
		Mockito.when(odataUtils.isEdmTypeNumeric("Edm.Decimal")).thenReturn(true);
		
		T24QueryResponseMapper mapper = new T24QueryResponseMapper(config, odataFeed, entitySet, respColumns, respRows);
		mapper.setOdataUtils(odataUtils);
		EntitiesResponse response = mapper.getResponse();
		
		List<OEntity> responseEntities = response.getEntities();
		assertEquals(1, responseEntities.size());
		OEntity entity1 = responseEntities.get(0);
		List<OProperty<?>> entity1Props = entity1.getProperties();
		// Still five properties, so the extra column added nothing to the entity.
		assertEquals(5, entity1Props.size());
		assertEquals("Id", entity1Props.get(0).getName());
		assertEquals(EdmSimpleType.STRING, entity1Props.get(0).getType());
		assertEquals("3000000058", entity1Props.get(0).getValue());
		assertEquals("Customer", entity1Props.get(1).getName());
		assertEquals(EdmSimpleType.STRING, entity1Props.get(1).getType());
		assertEquals("30003", entity1Props.get(1).getValue());
		assertEquals("AccountTitle1", entity1Props.get(2).getName());
		assertEquals(EdmSimpleType.STRING, entity1Props.get(2).getType());
		assertEquals("SAVINGS ACCOUNT", entity1Props.get(2).getValue());
		assertEquals("Currency", entity1Props.get(3).getName());
		assertEquals(EdmSimpleType.STRING, entity1Props.get(3).getType());
		assertEquals("USD", entity1Props.get(3).getValue());
		assertEquals("OnlineActualBal", entity1Props.get(4).getName());
		assertEquals(EdmSimpleType.DECIMAL, entity1Props.get(4).getType());
		assertEquals(new BigDecimal("-10012"), entity1Props.get(4).getValue());
	}
	
	/**
	 * Headers and metadata as in the other tests, but no rows at all.
	 */
	@Test
	public void testGetResponseNoDataResponse() {
		List<String> respColumns = new ArrayList<String>();
		respColumns.add("@ID");
		respColumns.add("CUSTOMER");
		respColumns.add("ACCOUNT.TITLE.1");
		respColumns.add("CURRENCY");
		respColumns.add("ONLINE.ACTUAL.BAL");
		
		// An empty list, not null; the mapper still receives a list to iterate.
		List<Row> respRows = new ArrayList<Row>();
		
		EdmEntitySet entitySet = Mockito.mock(EdmEntitySet.class);
		OdataUtils odataUtils = Mockito.mock(OdataUtils.class);
		List<String> keys = new ArrayList<String>();
		keys.add("Id");
		Mockito.when(odataUtils.getEntityKeys(entitySet)).thenReturn(keys);
		List<String> propertyNames = new ArrayList<String>();
		propertyNames.add("Id");
		propertyNames.add("Customer");
		propertyNames.add("AccountTitle1");
		propertyNames.add("Currency");
		propertyNames.add("OnlineActualBal");
		Mockito.when(odataUtils.getPropertyNames(anyListOf(EdmProperty.class))).thenReturn(propertyNames);
		List<String> propertyTypes = new ArrayList<String>();
		propertyTypes.add("Edm.String");
		propertyTypes.add("Edm.String");
		propertyTypes.add("Edm.String");
		propertyTypes.add("Edm.String");
		propertyTypes.add("Edm.Decimal");
		Mockito.when(odataUtils.getPropertyTypeNames(anyListOf(EdmProperty.class))).thenReturn(propertyTypes);
		Mockito.when(odataUtils.isEdmTypeNumeric("Edm.String")).thenReturn(false);		
		Mockito.when(odataUtils.isEdmTypeNumeric("Edm.Decimal")).thenReturn(true);
		
		T24QueryResponseMapper mapper = new T24QueryResponseMapper(config, odataFeed, entitySet, respColumns, respRows);
		mapper.setOdataUtils(odataUtils);
		EntitiesResponse response = mapper.getResponse();
		
		List<OEntity> responseEntities = response.getEntities();
		// An empty result must still give an entity list that exists, since size() is called on
		// it, and that has zero entries.
		assertEquals(0, responseEntities.size());
	}
}
