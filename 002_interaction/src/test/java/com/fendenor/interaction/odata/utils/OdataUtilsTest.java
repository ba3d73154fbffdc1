/*
 * Runs the OdataUtils helpers against entity models built in memory with the odata4j Edm builders,
 * so no metadata file or running service is needed. Each test makes its own OdataUtils and inputs,
 * so the tests share no state and can run in any order. They fix four behaviours: entity keys come
 * back in declared order, property names and type names follow the input list one to one, numeric
 * detection works on qualified Edm type names, and an annotation lookup by name returns the stored
 * value or null. A null or missing input to the list-returning helpers is expected to give an
 * empty list rather than an exception.
 */
package com.fendenor.interaction.odata.utils;

import java.util.ArrayList;
import java.util.List;

import org.junit.Assert;
import org.junit.Test;
import org.odata4j.edm.EdmAnnotation;
import org.odata4j.edm.EdmAnnotationElement;
import org.odata4j.edm.EdmEntitySet;
import org.odata4j.edm.EdmEntityType;
import org.odata4j.edm.EdmProperty;
import org.odata4j.edm.EdmSimpleType;

public class OdataUtilsTest {
	@Test
	public void testGetEntityKeysSingleSuccess() {

		// The properties stay as builders because EdmEntityType.Builder.addProperties takes
		// builders; the entity set build further down builds them along with the type.
		List<EdmProperty.Builder> properties = new ArrayList<EdmProperty.Builder>();
		properties.add(EdmProperty.newBuilder("Id").setType(EdmSimpleType.STRING).setNullable(false));
		properties.add(EdmProperty.newBuilder("Customer").setType(EdmSimpleType.STRING).setNullable(false));
		properties.add(EdmProperty.newBuilder("AccountTitle1").setType(EdmSimpleType.STRING).setNullable(false));
		properties.add(EdmProperty.newBuilder("Currency").setType(EdmSimpleType.STRING).setNullable(false));
		properties.add(EdmProperty.newBuilder("OnlineActualBal").setType(EdmSimpleType.STRING).setNullable(false));
		
		// With one declared key the expected size is 1, however many properties the type has.
		List<String> creationKeys = new ArrayList<String>();
		creationKeys.add("Id");
		
		EdmEntityType.Builder entitTypeBuilder = EdmEntityType.newBuilder().setName("Currencies")
				.setNamespace("MyNamespace").addKeys(creationKeys).addProperties(properties);
			
		EdmEntitySet.Builder entitySetBuilder = EdmEntitySet.newBuilder().setName("Currencies")
				.setEntityType(entitTypeBuilder);
		
		OdataUtils odataUtils = new OdataUtils();
		List<String> keys = odataUtils.getEntityKeys(entitySetBuilder.build());
		
		Assert.assertEquals(1, keys.size());
	}
	
	@Test
	public void testGetEntityKeysMultipleSuccess() {

		List<EdmProperty.Builder> properties = new ArrayList<EdmProperty.Builder>();
		properties.add(EdmProperty.newBuilder("Id").setType(EdmSimpleType.STRING).setNullable(false));
		properties.add(EdmProperty.newBuilder("Customer").setType(EdmSimpleType.STRING).setNullable(false));
		properties.add(EdmProperty.newBuilder("AccountTitle1").setType(EdmSimpleType.STRING).setNullable(false));
		properties.add(EdmProperty.newBuilder("Currency").setType(EdmSimpleType.STRING).setNullable(false));
		properties.add(EdmProperty.newBuilder("OnlineActualBal").setType(EdmSimpleType.STRING).setNullable(false));
		
		List<String> creationKeys = new ArrayList<String>();
		// Neither key name matches any of the five properties, so the test expects getEntityKeys
		// to return the declared key names as given, without checking them against the property
		// list.
		creationKeys.add("AccountId");
		creationKeys.add("CustomerId");
		
		EdmEntityType.Builder entitTypeBuilder = EdmEntityType.newBuilder().setName("Currencies")
				.setNamespace("MyNamespace").addKeys(creationKeys).addProperties(properties);
			
		EdmEntitySet.Builder entitySetBuilder = EdmEntitySet.newBuilder().setName("Currencies")
				.setEntityType(entitTypeBuilder);
		
		OdataUtils odataUtils = new OdataUtils();
		List<String> keys = odataUtils.getEntityKeys(entitySetBuilder.build());
		
		// The index checks fix the order: keys come back in the order they were added, AccountId
		// first and CustomerId second.
		Assert.assertEquals(2, keys.size());
		Assert.assertEquals("AccountId", keys.get(0));
		Assert.assertEquals("CustomerId", keys.get(1));
	}
	
	@Test
	public void testGetEntityKeysNullEntityType() {
			
		// The set is built with no entity type, so getEntityKeys must handle a set whose type is
		// null and still return a list.
		EdmEntitySet.Builder entitySetBuilder = EdmEntitySet.newBuilder().setName("Currencies");
		
		OdataUtils odataUtils = new OdataUtils();
		List<String> keys = odataUtils.getEntityKeys(entitySetBuilder.build());
		
		Assert.assertEquals(0, keys.size());
	}
	
	@Test
	public void testGetEntityKeysNullEntitySet() {
		OdataUtils odataUtils = new OdataUtils();
		// A null entity set is expected to give an empty list, not a null and not an exception, so
		// callers can loop over the result without a check.
		List<String> keys = odataUtils.getEntityKeys(null);
		
		Assert.assertEquals(0, keys.size());
	}
	
	@Test
	public void testGetPropertyNamesSingleSuccess() {

		List<EdmProperty> properties = new ArrayList<EdmProperty>();
		properties.add(EdmProperty.newBuilder("Id").setType(EdmSimpleType.STRING).setNullable(false).build());
		
		OdataUtils odataUtils = new OdataUtils();
		// getPropertyNames takes built EdmProperty objects, unlike the key tests, which pass
		// builders to the type.
		List<String> names = odataUtils.getPropertyNames(properties);
		
		Assert.assertEquals(1, names.size());
		Assert.assertEquals("Id", names.get(0));
	}
	
	@Test
	public void testGetPropertyNamesMultipleSuccess() {

		List<EdmProperty> properties = new ArrayList<EdmProperty>();
		properties.add(EdmProperty.newBuilder("Id").setType(EdmSimpleType.STRING).setNullable(false).build());
		properties.add(EdmProperty.newBuilder("Customer").setType(EdmSimpleType.STRING).setNullable(false).build());
		properties.add(EdmProperty.newBuilder("AccountTitle1").setType(EdmSimpleType.STRING).setNullable(false).build());
		properties.add(EdmProperty.newBuilder("Currency").setType(EdmSimpleType.STRING).setNullable(false).build());
		properties.add(EdmProperty.newBuilder("OnlineActualBal").setType(EdmSimpleType.STRING).setNullable(false).build());
		
		OdataUtils odataUtils = new OdataUtils();
		List<String> names = odataUtils.getPropertyNames(properties);
		
		// All five names must come back in input order, so a caller can pair names with the
		// results of getPropertyTypeNames by index.
		Assert.assertEquals(5, names.size());
		Assert.assertEquals("Id", names.get(0));
		Assert.assertEquals("Customer", names.get(1));
		Assert.assertEquals("AccountTitle1", names.get(2));
		Assert.assertEquals("Currency", names.get(3));
		Assert.assertEquals("OnlineActualBal", names.get(4));
	}
	
	@Test
	public void testGetPropertyNamesNullProperties() {
			
		OdataUtils odataUtils = new OdataUtils();
		List<String> names = odataUtils.getPropertyNames(null);
		
		Assert.assertEquals(0, names.size());
	}
	
	@Test
	public void testIsEdmTypeNumericDecimalTrue() {
		
		// isEdmTypeNumeric is given the qualified name with its "Edm." prefix, the same form
		// getPropertyTypeNames returns.
		String edmTypeName = "Edm.Decimal";
		OdataUtils odataUtils = new OdataUtils();
		boolean result = odataUtils.isEdmTypeNumeric(edmTypeName);
		
		Assert.assertEquals(true, result);
	}
	
	@Test
	public void testIsEdmTypeNumericInt32True() {
		
		String edmTypeName = "Edm.Int32";
		OdataUtils odataUtils = new OdataUtils();
		boolean result = odataUtils.isEdmTypeNumeric(edmTypeName);
		
		Assert.assertEquals(true, result);
	}
	
	@Test
	public void testIsEdmTypeNumericStringFalse() {
		
		// Edm.String and Edm.DateTime are both expected to be non-numeric, so only the type name
		// decides the result, not whether a value could be read as a number.
		String edmTypeName = "Edm.String";
		OdataUtils odataUtils = new OdataUtils();
		boolean result = odataUtils.isEdmTypeNumeric(edmTypeName);
		
		Assert.assertEquals(false, result);
	}
	
	@Test
	public void testIsEdmTypeNumericDateTimeFalse() {
		
		String edmTypeName = "Edm.DateTime";
		OdataUtils odataUtils = new OdataUtils();
		boolean result = odataUtils.isEdmTypeNumeric(edmTypeName);
		
		Assert.assertEquals(false, result);
	}
	
	@Test
	public void testIsEdmTypeNumericEmptyType() {
		
		// An empty type name is expected to give false rather than an exception.
		String edmTypeName = "";
		OdataUtils odataUtils = new OdataUtils();
		boolean result = odataUtils.isEdmTypeNumeric(edmTypeName);
		
		Assert.assertEquals(false, result);
	}
	
	@Test
	public void testGetPropertyTypeNamesSingleSuccess() {

		List<EdmProperty> properties = new ArrayList<EdmProperty>();
		properties.add(EdmProperty.newBuilder("Id").setType(EdmSimpleType.STRING).setNullable(false).build());
		
		OdataUtils odataUtils = new OdataUtils();
		List<String> names = odataUtils.getPropertyTypeNames(properties);
		
		Assert.assertEquals(1, names.size());
		// The simple type STRING comes back as its full name, Edm.String, not as the enum
		// constant.
		Assert.assertEquals("Edm.String", names.get(0));
	}
	
	@Test
	public void testGetPropertyTypeNamesMultipleSuccess() {

		List<EdmProperty> properties = new ArrayList<EdmProperty>();
		properties.add(EdmProperty.newBuilder("Id").setType(EdmSimpleType.STRING).setNullable(false).build());
		properties.add(EdmProperty.newBuilder("Customer").setType(EdmSimpleType.DECIMAL).setNullable(false).build());
		properties.add(EdmProperty.newBuilder("AccountTitle1").setType(EdmSimpleType.INT16).setNullable(false).build());
		properties.add(EdmProperty.newBuilder("Currency").setType(EdmSimpleType.BOOLEAN).setNullable(false).build());
		properties.add(EdmProperty.newBuilder("OnlineActualBal").setType(EdmSimpleType.DATETIME).setNullable(false).build());
		
		OdataUtils odataUtils = new OdataUtils();
		List<String> names = odataUtils.getPropertyTypeNames(properties);
		
		// Five different simple types check that each property maps to its own type name at the
		// same index: DECIMAL to Edm.Decimal, INT16 to Edm.Int16, BOOLEAN to Edm.Boolean and
		// DATETIME to Edm.DateTime.
		Assert.assertEquals(5, names.size());
		Assert.assertEquals("Edm.String", names.get(0));
		Assert.assertEquals("Edm.Decimal", names.get(1));
		Assert.assertEquals("Edm.Int16", names.get(2));
		Assert.assertEquals("Edm.Boolean", names.get(3));
		Assert.assertEquals("Edm.DateTime", names.get(4));
	}
	
	@Test
	public void testGetPropertyTypeNamesNullProperties() {
			
		OdataUtils odataUtils = new OdataUtils();
		List<String> names = odataUtils.getPropertyTypeNames(null);
		
		Assert.assertEquals(0, names.size());
	}
	
	@Test
	public void testGetPropertyAnnotationSuccess() {

		List<EdmAnnotation<?>> annotations = new ArrayList<EdmAnnotation<?>>();
		String namespaceUri = "http://tempuri.org/IRIS";
		String namespacePrefix = "iris";
		String name = "SelectionField";
		Boolean value = true;
		// The element is typed as Boolean.class, so the value stored is a Boolean, which lets the
		// cast on the lookup succeed.
		annotations.add(EdmAnnotationElement.element(namespaceUri, namespacePrefix, name, Boolean.class, value));
		
		EdmProperty.Builder property = EdmProperty.newBuilder("Id").setType(EdmSimpleType.STRING)
				.setNullable(false).setAnnotations(annotations);
			
		OdataUtils odataUtils = new OdataUtils();
		// Only the local name is passed to getPropertyAnnotation; the namespace URI and prefix
		// play no part in the lookup, and the raw value comes back as an Object.
		Boolean selectionField = (Boolean) odataUtils.getPropertyAnnotation(property.build(), name);
		
		Assert.assertEquals(true, selectionField);
	}
	
	@Test
	public void testGetPropertyAnnotationMissingAnnotation() {

		List<EdmAnnotation<?>> annotations = new ArrayList<EdmAnnotation<?>>();
		String namespaceUri = "http://tempuri.org/IRIS";
		String namespacePrefix = "iris";
		String name = "SelectionField";
		String missingName = "MissingAnnotation";
		Boolean value = true;
		annotations.add(EdmAnnotationElement.element(namespaceUri, namespacePrefix, name, Boolean.class, value));
		
		EdmProperty.Builder property = EdmProperty.newBuilder("Id").setType(EdmSimpleType.STRING)
				.setNullable(false).setAnnotations(annotations);
			
		OdataUtils odataUtils = new OdataUtils();
		// Asking for a name that the property does not carry is expected to give null, while the
		// property still has other annotations.
		Boolean selectionField = (Boolean) odataUtils.getPropertyAnnotation(property.build(), missingName);
		
		Assert.assertEquals(null, selectionField);
	}
	
	@Test
	public void testGetPropertyAnnotationNoAnnotations() {

		// An empty annotation list, not a null one, is set, so this covers a property that has
		// annotations configured but none of them match.
		List<EdmAnnotation<?>> annotations = new ArrayList<EdmAnnotation<?>>();
		String name = "SelectionField";
		
		EdmProperty.Builder property = EdmProperty.newBuilder("Id").setType(EdmSimpleType.STRING)
				.setNullable(false).setAnnotations(annotations);
			
		OdataUtils odataUtils = new OdataUtils();
		Boolean selectionField = (Boolean) odataUtils.getPropertyAnnotation(property.build(), name);
		
		// With no annotations at all the lookup is expected to give null too, so null means
		// "absent" whether the list is empty or just lacks the name.
		Assert.assertEquals(null, selectionField);
	}
}
