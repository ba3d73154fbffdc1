/*
 * Builds Field objects holding a name, multi-value and sub-value positions and a value; the
 * shallower helpers fill unused positions with FIELD_LEVEL, which is 1.
 */
package com.fendenor.interaction.t24.parser;

import com.fendenor.services.resourceprovider.data.Field;

public class FieldUtils {
	public static Field createField(String name, int mv, int sv, String value) {
		return new Field(name, mv, sv, value);
	}
	
	public static Field createSingleValueField(String name, String value) {
		return createField(name, ParserConstants.FIELD_LEVEL, ParserConstants.FIELD_LEVEL, value);
	}
	
	public static Field createMultiValueField(String name, int mv, String value) {
		// The sub-value position is fixed at 1, so mv 3 yields the position pair (3, 1).
		return createField(name, mv, ParserConstants.FIELD_LEVEL, value);
	}
	
	public static Field createSubValueField(String name, int mv, int sv, String value) {
		return createField(name, mv, sv, value);
	}
}
