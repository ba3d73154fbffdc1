package com.fendenor.services.resourceprovider.data;

/**
 * Stand-in for the resource-provider client library (not to be had): an enquiry to run, with its
 * selection criteria, result columns, sort, first row (1-based) and number of rows.
 */
public class QueryDetails {
	private String name;
	private Integer rowNo;
	private Integer noRows;
	private Criteria[] filter = new Criteria[0];
	private String[] selection = new String[0];
	private OrderDetails[] ordering = new OrderDetails[0];

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getRowNo() {
		return rowNo;
	}

	public void setRowNo(Integer rowNo) {
		this.rowNo = rowNo;
	}

	public Integer getNoRows() {
		return noRows;
	}

	public void setNoRows(Integer noRows) {
		this.noRows = noRows;
	}

	public Criteria[] getFilter() {
		return filter;
	}

	public void setFilter(Criteria[] filter) {
		this.filter = filter;
	}

	public String[] getSelection() {
		return selection;
	}

	public void setSelection(String[] selection) {
		this.selection = selection;
	}

	public OrderDetails[] getOrdering() {
		return ordering;
	}

	public void setOrdering(OrderDetails[] ordering) {
		this.ordering = ordering;
	}
}
