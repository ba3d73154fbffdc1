package com.fendenor.interaction.t24.parser;

/**
 * Nesting depths. FIELD_LEVEL (1) also serves as the default mv/sv position.
 */
public class ParserConstants {
	//constants for the level of field nesting to check for
	public static final int FIELD_LEVEL = 1;
	public static final int MV_LEVEL = 2;
	public static final int SV_LEVEL = 3;
}
