/*
 * Turns an odata4j boolean filter into T24 criteria text by walking the expression tree
 * recursively. Each binary node whose class is a key of OPERANDS is written as left side, operator
 * text, right side. A property reference is written as its name and a literal as its value. Any
 * other node, such as or, not or a method call, throws UnsupportedOperationException.
 */
package com.fendenor.interaction.odata.utils;

import com.fendenor.interaction.t24.query.T24QueryConstants;

import java.util.LinkedHashMap;
import java.util.Map;

import org.odata4j.expression.AndExpression;
import org.odata4j.expression.BinaryCommonExpression;
import org.odata4j.expression.BoolCommonExpression;
import org.odata4j.expression.CommonExpression;
import org.odata4j.expression.EntitySimpleProperty;
import org.odata4j.expression.EqExpression;
import org.odata4j.expression.Expression;
import org.odata4j.expression.GeExpression;
import org.odata4j.expression.GtExpression;
import org.odata4j.expression.LeExpression;
import org.odata4j.expression.LiteralExpression;
import org.odata4j.expression.LtExpression;
import org.odata4j.expression.NeExpression;

/**
 * Writes an OData filter as T24 criteria text, e.g. "Id eq 1001 and Currency ne GBP" gives
 * "Id EQ 1001 AND Currency NE GBP". Only comparisons joined by and are supported.
 * 
 */
public class OdataExpressionParser {

	/**
	 * The LinkedHashMap keeps the types in the order they are put, and write uses the first type
	 * the expression is an instance of.
	 */
	private static final Map<Class<?>, String> OPERANDS = new LinkedHashMap<Class<?>, String>();
	static {
		OPERANDS.put(AndExpression.class, T24QueryConstants.T24_QUERY_EXPRESSION_AND);
		OPERANDS.put(EqExpression.class, T24QueryConstants.T24_QUERY_EXPRESSION_EQUAL);
		OPERANDS.put(NeExpression.class, T24QueryConstants.T24_QUERY_EXPRESSION_NOT_EQUAL);
		OPERANDS.put(GtExpression.class, T24QueryConstants.T24_QUERY_EXPRESSION_GREATER_THAN);
		OPERANDS.put(LtExpression.class, T24QueryConstants.T24_QUERY_EXPRESSION_LESS_THAN);
		OPERANDS.put(GeExpression.class, T24QueryConstants.T24_QUERY_EXPRESSION_GREATER_OR_EQUAL);
		OPERANDS.put(LeExpression.class, T24QueryConstants.T24_QUERY_EXPRESSION_LESS_OR_EQUAL);
	}

	/**
	 * @throws UnsupportedOperationException for any other expression
	 */
	public String toString(BoolCommonExpression expression) {
		return write(expression);
	}

	private String write(CommonExpression expression) {
		for (Map.Entry<Class<?>, String> operand : OPERANDS.entrySet()) {
			if (operand.getKey().isInstance(expression)) {
				// No parentheses are written, so "a and (b and c)" and "(a and b) and c" give the
				// same text; with and as the only joiner, this does not change the meaning.
				BinaryCommonExpression binary = (BinaryCommonExpression) expression;
				return write(binary.getLHS()) + " " + operand.getValue() + " " + write(binary.getRHS());
			}
		}
		if (expression instanceof EntitySimpleProperty) {
			return ((EntitySimpleProperty) expression).getPropertyName();
		}
		if (expression instanceof LiteralExpression) {
			// literalValue gives the Java value, so a string literal 'GBP' is written as GBP
			// without its quotes, and a number as its toString.
			return String.valueOf(Expression.literalValue((LiteralExpression) expression));
		}
		throw new UnsupportedOperationException("Unsupported expression " + Expression.asPrintString(expression));
	}
}
