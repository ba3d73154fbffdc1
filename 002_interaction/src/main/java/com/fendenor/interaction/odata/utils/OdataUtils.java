package com.fendenor.interaction.odata.utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.odata4j.core.NamespacedAnnotation;
import org.odata4j.edm.EdmEntitySet;
import org.odata4j.edm.EdmProperty;
import org.odata4j.edm.EdmSimpleType;

/**
 * Reads names, types, keys and annotations off the EDM metadata.
 * 
 */
public class OdataUtils {

	private static final List<EdmSimpleType<?>> NUMERIC_TYPES = Arrays.<EdmSimpleType<?>>asList(
			EdmSimpleType.BYTE, EdmSimpleType.SBYTE, EdmSimpleType.INT16, EdmSimpleType.INT32,
			EdmSimpleType.INT64, EdmSimpleType.SINGLE, EdmSimpleType.DOUBLE, EdmSimpleType.DECIMAL);

	/**
	 * Return the key property names of the entity set's type, none for a null set or type
	 */
	public List<String> getEntityKeys(EdmEntitySet entitySet) {
		List<String> keys = new ArrayList<String>();
		if ((entitySet != null) && (entitySet.getType() != null)) {
			keys.addAll(entitySet.getType().getKeys());
		}
		return keys;
	}

	public List<String> getPropertyNames(List<EdmProperty> properties) {
		List<String> names = new ArrayList<String>();
		if (properties != null) {
			for (EdmProperty property : properties) {
				names.add(property.getName());
			}
		}
		return names;
	}

	/**
	 * Return the full EDM type names, e.g. "Edm.String"
	 */
	public List<String> getPropertyTypeNames(List<EdmProperty> properties) {
		List<String> typeNames = new ArrayList<String>();
		if (properties != null) {
			for (EdmProperty property : properties) {
				typeNames.add(property.getType().getFullyQualifiedTypeName());
			}
		}
		return typeNames;
	}

	public boolean isEdmTypeNumeric(String edmTypeName) {
		for (EdmSimpleType<?> type : NUMERIC_TYPES) {
			if (type.getFullyQualifiedTypeName().equals(edmTypeName)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Return the value of the property's annotation with this name, or null
	 */
	public Object getPropertyAnnotation(EdmProperty property, String annotationName) {
		for (NamespacedAnnotation<?> annotation : property.getAnnotations()) {
			if (annotation.getName().equals(annotationName)) {
				return annotation.getValue();
			}
		}
		return null;
	}
}
