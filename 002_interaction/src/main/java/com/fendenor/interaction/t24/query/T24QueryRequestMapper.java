package com.fendenor.interaction.t24.query;

import com.fendenor.interaction.odata.exceptions.InvalidQueryOperationException;
import com.fendenor.interaction.odata.exceptions.UnsupportedQueryOperationException;
import com.fendenor.interaction.odata.t24.T24ProducerConfiguration;
import com.fendenor.interaction.odata.t24.T24Utils;
import com.fendenor.interaction.odata.utils.OdataExpressionParser;
import com.fendenor.services.resourceprovider.data.Criteria;
import com.fendenor.services.resourceprovider.data.OrderDetails;
import com.fendenor.services.resourceprovider.data.QueryDetails;

import java.util.ArrayList;
import java.util.List;

import org.odata4j.expression.BoolCommonExpression;
import org.odata4j.expression.EntitySimpleProperty;
import org.odata4j.expression.OrderByExpression;
import org.odata4j.producer.QueryInfo;

/**
 * Provides a mapping of the OData query string parameters to the T24 query.
 * 
 * The OData query parameters are represented as a QueryInfo. The T24 query is represented as a QueryDetails.
 * 
 * QueryInfo = { 
 *  BoolCommonExpression filter ; 
 *  List <OrderByExpression> orderBy ;
 *  Integer top ; 
 *  Integer skip ;
 *  List <EntitySimpleProperty> select ; 
 * } 
 *
 * QueryDetails = { 
 *  String name ;
 *  String[] selection ; 
 *  Criteria[] filter ;
 *  OrderDetails[] ordering ; 
 *  Integer rowno ; 
 *  Integer noRows ;
 * }
 * 
 * Filtering on properties that are not Selection fields results in an
 * UnsupportedQueryOperationException being thrown.
 * 
 * OData query string parameters are mentioned below, with some examples.
 * 
 * @filter : e.g filter=POSTINGRESTRICT eq 0
 * 		The filter expression is split on AND into criteria of the form (Field Operand Value).
 * @skip : e.g skip=20
 * 		This is mapped to the T24 row number (skip + 1).
 * @top : e.g $top=1
 * 		This is mapped to the T24 number of rows.
 * @orderby : e.g $orderby=POSTINGRESTRICT asc
 * 		The order by is rewritten to T24 translation of ASC = BY, DESC = BY-DSND.
 * 		i.e (BY Field) or (BY-DSND Field)
 * @select : e.g $select=CUSTOMERNO,POSTINGRESTRICT
 * 		Only result fields may be selected.
 */
public class T24QueryRequestMapper {
    private T24ProducerConfiguration config;
    private String odataFeed;
    private QueryInfo queryInfo;
    private OdataExpressionParser exprParser;
    /**
     * Holds the result that each set* step fills in. It is shared across calls to getQueryDetails.
     */
    private QueryDetails queryDetails;
    private T24Utils t24Utils;

    /**
     * Constructs the query mapper for the given QueryInfo and utilizing some configuration parameters for decision 
     * making.
     * @param config producer configuration
     * @param odataFeed OData feed name
     * @param queryInfo OData query contents
     */
    public T24QueryRequestMapper(T24ProducerConfiguration config, String odataFeed, QueryInfo queryInfo){
        this.config = config;
        this.odataFeed = odataFeed;
        this.queryInfo = queryInfo;
        this.exprParser = new OdataExpressionParser();
        this.queryDetails = new QueryDetails();
        this.t24Utils = new T24Utils(config);
    }
    
    /**
     * Builds the QueryDetails that contains more specific query details
     * This method requires the application's configuration settings and the QueryInfo to be set.
     *
     * @return QueryDetails with the more specific T24 values
     * @throws InvalidQueryOperationException
     */    
    public QueryDetails getQueryDetails() throws UnsupportedQueryOperationException, InvalidQueryOperationException {
        // Each step writes its field only when the matching OData option is present. Absent
        // options leave the QueryDetails field unset, so T24 applies its own default. A failing
        // step throws, and no QueryDetails is returned.
        setName(odataFeed);
        setRowNo();
        setNoRows();
        setFilter();
        setSelectionFields();
        setOrdering();

        return queryDetails;
    }
    
    private void setName(String odataFeed) {
    	// The T24 enquiry name is looked up from the OData feed name, not taken from the query.
    	String t24Enquiry = t24Utils.getT24Enquiry(odataFeed);
    	queryDetails.setName(t24Enquiry);
	}

	private void setRowNo() throws InvalidQueryOperationException {
    	// T24 row numbers start at 1, so skip=20 becomes rowNo 21. Negative values are rejected.
    	Integer skip = queryInfo.skip;
    	if(skip != null) {
	    	if(skip < 0) {
	    		throw new InvalidQueryOperationException("Invalid skip value : " + skip);
	    	}    	
	    	queryDetails.setRowNo(skip+1);
    	}
	}

	private void setNoRows() throws InvalidQueryOperationException {
    	Integer top = queryInfo.top;
    	// A top of 0 is accepted and passed on as zero rows. Only negative values are rejected.
    	if(top!= null ) {
	    	if(top < 0) {
	    		throw new InvalidQueryOperationException("Invalid top value : " + top);
	    	}
	    	queryDetails.setNoRows(top);
    	}
	}

	private void setFilter() throws UnsupportedQueryOperationException {    	
    	List<Criteria> filter = new ArrayList<Criteria>();
    	BoolCommonExpression odataFilter = queryInfo.filter;
    	if (odataFilter != null) {
    		try {
    			String criteriaString = exprParser.toString(odataFilter);
    			// This substring test matches "AND" anywhere in the string. The split below needs
    			// it surrounded by single spaces. So a string with "AND" only inside a word gives
    			// one token and behaves like the else branch. For example, "A EQ 1 AND B GT 2"
    			// gives "A EQ 1" and "B GT 2".
    			if(criteriaString.contains(T24QueryConstants.T24_QUERY_EXPRESSION_AND)) {
					String andSplit = " " + T24QueryConstants.T24_QUERY_EXPRESSION_AND + " ";
					String[] tokens = criteriaString.split(andSplit);
					for (int index = 0; index < tokens.length; index++) {
		    			Criteria criteria = parseCriteria(tokens[index]);
		    			filter.add(criteria);
					}
    			}
    			else {
	    			Criteria criteria = parseCriteria(criteriaString);
	    			filter.add(criteria);
    			}
    			
    			// The filter is set only when an OData filter exists. A present filter always
    			// gives at least one Criteria.
    			queryDetails.setFilter(filter.toArray(new Criteria[filter.size()]));
    		} catch (RuntimeException e) {
    			throw new UnsupportedQueryOperationException("Invalid Filter : " + e.getMessage());
    		}
    	}
	}
    
    private void setSelectionFields() {
		List<String> selectionFields = new ArrayList<String>();
		List<EntitySimpleProperty> odataSelection = queryInfo.select;
		if (odataSelection != null) {
			for(EntitySimpleProperty odataSelectionField: odataSelection) {
				String odataProperty = odataSelectionField.getPropertyName();				
				// Only result fields may be selected. Unlike a filter failure, this exception is
				// not wrapped and reaches the caller as InvalidQueryOperationException.
				if(!t24Utils.isOdataPropertyResultField(odataFeed, odataProperty)) {
					throw new InvalidQueryOperationException(odataProperty + " cannot be used in a 'select'");
				}
				
				selectionFields.add(t24Utils.getT24Field(odataFeed, odataProperty));
			}
			
			queryDetails.setSelection(selectionFields.toArray(new String[selectionFields.size()]));
		}
	}
    
    private void setOrdering() {
    	List<OrderDetails> ordering = new ArrayList<OrderDetails>();
    	List<OrderByExpression> odataOrdering = queryInfo.orderBy;
		if(odataOrdering != null) {
    		for(OrderByExpression odataOrder : odataOrdering) {
    			OrderDetails order = new OrderDetails();
    			// Only simple property expressions are accepted here.
    			if (!(odataOrder.getExpression() instanceof EntitySimpleProperty)) {
    				throw new UnsupportedQueryOperationException("Invalid OrderBy : " + odataOrder.getExpression());
    			}
    			String orderByProperty = ((EntitySimpleProperty) odataOrder.getExpression()).getPropertyName();
    			
    			// The ordering property is mapped without a result or Selection field check.
    			order.setField(t24Utils.getT24Field(odataFeed, orderByProperty));
    			// Any direction other than ASCENDING is mapped to BY-DSND.
    			if(odataOrder.getDirection() == OrderByExpression.Direction.ASCENDING) {
    				order.setDirection(T24QueryConstants.T24_QUERY_ORDER_ASCENDING);
    			} else {
    				order.setDirection(T24QueryConstants.T24_QUERY_ORDER_DESCENDING);
    			}

    			ordering.add(order);
    		}
		
    		queryDetails.setOrdering(ordering.toArray(new OrderDetails[ordering.size()]));
		}
	}
    
    /**
	 * Builds a T24 filter criteria from a single "property operand value" string.
	 * The property must be a Selection field; it is mapped to its T24 field.
	 * Strings of fewer than three tokens yield an empty criteria.
	 * @param criteriaString
	 * @return the filter details required by T24
	 */
	private Criteria parseCriteria(String criteriaString) {
		Criteria criteria = new Criteria();
		int index = 0;
		// Tokens are split on runs of whitespace into at most three, and the operand and value
		// tokens are passed on unchanged. A value containing spaces, such as "NAME EQ A B", stays
		// whole. A leading space gives an empty first token.
		String[] tokens = criteriaString.split("\\s+", 3);
		if( tokens.length == 3) {
			String odataProperty = tokens[index++];
			// Filtering needs a Selection field. This is a separate check from the result field
			// check used for select.
			if(!t24Utils.isOdataPropertySelectionField(odataFeed, odataProperty)) {
				throw new InvalidQueryOperationException("'" + odataProperty + "' cannot be used in a filter as it is not a Selection field");
			}

			String t24Field = t24Utils.getT24Field(odataFeed, odataProperty);
			criteria.setField(t24Field);
			criteria.setOperand(tokens[index++]);
			criteria.setValue(tokens[index++]);
		}
		return criteria;
	}
}
