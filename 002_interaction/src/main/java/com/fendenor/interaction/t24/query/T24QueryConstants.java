package com.fendenor.interaction.t24.query;

/**
 * Constants used in building the T24 query maps.
 *
 * The constants are used in parsing the Criteria and in generating the Criteria string.
 */
public class T24QueryConstants {
    /** Filter Criteria constants **/
	public final static String T24_QUERY_EXPRESSION_EQUAL = "EQ";
	public final static String T24_QUERY_EXPRESSION_NOT_EQUAL = "NE";
	public final static String T24_QUERY_EXPRESSION_GREATER_THAN = "GT";
	public final static String T24_QUERY_EXPRESSION_LESS_THAN = "LT";
	public final static String T24_QUERY_EXPRESSION_GREATER_OR_EQUAL = "GE";
	public final static String T24_QUERY_EXPRESSION_LESS_OR_EQUAL = "LE";
	/**
	 * Joins several criteria. The mapper splits the filter string on this word surrounded by
	 * single spaces.
	 */
	public final static String T24_QUERY_EXPRESSION_AND = "AND";

	/** Order By Criteria constants **/
	public final static String T24_QUERY_ORDER_ASCENDING = "BY";
	/**
	 * Used for every direction that is not ascending.
	 */
	public final static String T24_QUERY_ORDER_DESCENDING = "BY-DSND";
}
