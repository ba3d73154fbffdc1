/*
 * Keys records by application name, a slash and the id value in one static map, so a record stored
 * through one instance can be read through any other. Every call with a null or empty application,
 * and every lookup of an absent id, sets FAILURE. A column or operand dodoQuery cannot resolve
 * also gives FAILURE, not an exception. Filters and orderings compare values as numbers when both
 * sides parse as numbers once commas are removed, and as text otherwise.
 */
package com.fendenor.services.resourceprovider;

import com.fendenor.services.resourceprovider.data.Criteria;
import com.fendenor.services.resourceprovider.data.Field;
import com.fendenor.services.resourceprovider.data.Identifier;
import com.fendenor.services.resourceprovider.data.OrderDetails;
import com.fendenor.services.resourceprovider.data.QueryDetails;
import com.fendenor.services.resourceprovider.data.Row;
import com.fendenor.soa.services.T24ServiceCallBack;
import com.fendenor.soa.services.data.ResponseDetails;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the resource-provider service and the T24 server behind it (neither is to be had).
 * Records live in memory per application and id, shared by every context in the process. An
 * enquiry is the tab-separated file &lt;name&gt;.tsv in the folder named by the system property
 * t24.data: first line the column names, then a row a line.
 */
public class ResourceProviderServiceProviderAPI {
	private static final String SUCCESS = "SUCCESS";
	private static final String FAILURE = "FAILURE";

	private static final Map<String, Record> records = new ConcurrentHashMap<String, Record>();

	private T24ServiceCallBack serviceCallBack;

	private static class Record {
		List<Field> fields;
		String status;

		Record(List<Field> fields, String status) {
			this.fields = new ArrayList<Field>(fields);
			this.status = status;
		}
	}

	public void setServiceCallBack(T24ServiceCallBack serviceCallBack) {
		this.serviceCallBack = serviceCallBack;
	}

	public void inputResource(String application, Identifier id, List<Field> fields, ResponseDetails responseDetails) {
		store(application, id, new Record(fields, "unauthorised"), responseDetails);
	}

	public void holdResource(String application, Identifier id, List<Field> fields, ResponseDetails responseDetails) {
		store(application, id, new Record(fields, "held"), responseDetails);
	}

	public void getResource(String application, Identifier id, List<Field> fields, ResponseDetails responseDetails) {
		Record record = find(application, id, responseDetails);
		if (record != null) {
			fields.addAll(record.fields);
		}
	}

	public void deleteResource(String application, Identifier id, ResponseDetails responseDetails) {
		if (find(application, id, responseDetails) != null) {
			records.remove(key(application, id));
		}
	}

	public void authoriseResource(String application, Identifier id, ResponseDetails responseDetails) {
		setStatus(application, id, "live", responseDetails);
	}

	public void reverseResource(String application, Identifier id, ResponseDetails responseDetails) {
		setStatus(application, id, "reversed", responseDetails);
	}

	public void restoreResource(String application, Identifier id, ResponseDetails responseDetails) {
		setStatus(application, id, "live", responseDetails);
	}

	public void verifyResource(String application, Identifier id, ResponseDetails responseDetails) {
		setStatus(application, id, "verified", responseDetails);
	}

	public void auditorReviewResource(String application, Identifier id, ResponseDetails responseDetails) {
		setStatus(application, id, "reviewed", responseDetails);
	}

	private void store(String application, Identifier id, Record record, ResponseDetails responseDetails) {
		if (hasApplication(application, responseDetails)) {
			records.put(key(application, id), record);
			responseDetails.setReturnCode(SUCCESS, "");
		}
	}

	private Record find(String application, Identifier id, ResponseDetails responseDetails) {
		if (!hasApplication(application, responseDetails)) {
			return null;
		}
		Record record = records.get(key(application, id));
		if (record == null) {
			responseDetails.setReturnCode(FAILURE, "no record " + id.getValue() + " in " + application);
		} else {
			responseDetails.setReturnCode(SUCCESS, "");
		}
		return record;
	}

	private static String key(String application, Identifier id) {
		return application + "/" + id.getValue();
	}

	private boolean hasApplication(String application, ResponseDetails responseDetails) {
		if (application == null || application.isEmpty()) {
			responseDetails.setReturnCode(FAILURE, "no application");
			return false;
		}
		return true;
	}

	private void setStatus(String application, Identifier id, String status, ResponseDetails responseDetails) {
		Record record = find(application, id, responseDetails);
		if (record != null) {
			record.status = status;
		}
	}

	/**
	 * Keeps the rows that meet every criterion, sorts them by the ordering, starts at rowNo
	 * (1-based), takes noRows and gives back the selected columns (none selected: all).
	 */
	public void doQuery(QueryDetails query, List<String> columnNames, List<Row> rows, ResponseDetails responseDetails) {
		List<String> lines;
		try {
			lines = Files.readAllLines(Paths.get(System.getProperty("t24.data", "."), query.getName() + ".tsv"));
		} catch (IOException e) {
			responseDetails.setReturnCode(FAILURE, "no enquiry " + query.getName());
			return;
		}
		try {
			List<String> columns = Arrays.asList(lines.get(0).split("\t", -1));
			List<String[]> found = new ArrayList<String[]>();
			for (String line : lines.subList(1, lines.size())) {
				String[] values = line.split("\t", -1);
				if (!line.isEmpty() && meetsEvery(query.getFilter(), columns, values)) {
					found.add(values);
				}
			}
			Comparator<String[]> order = (a, b) -> 0;
			for (OrderDetails ordering : query.getOrdering()) {
				int column = column(columns, ordering.getField());
				Comparator<String[]> by = (a, b) -> compare(a[column], b[column]);
				order = order.thenComparing("BY-DSND".equals(ordering.getDirection()) ? by.reversed() : by);
			}
			found.sort(order);

			List<String> selection = query.getSelection().length == 0 ? columns : Arrays.asList(query.getSelection());
			List<Integer> selected = new ArrayList<Integer>();
			for (String name : selection) {
				selected.add(column(columns, name));
			}
			int from = Math.min(query.getRowNo() == null ? 0 : query.getRowNo() - 1, found.size());
			int to = query.getNoRows() == null ? found.size() : Math.min(from + query.getNoRows(), found.size());
			for (String[] values : found.subList(from, to)) {
				String[] rowValues = new String[selected.size()];
				for (int index = 0; index < rowValues.length; index++) {
					rowValues[index] = values[selected.get(index)];
				}
				Row row = new Row();
				row.setValues(rowValues);
				rows.add(row);
			}
			columnNames.addAll(selection);
			responseDetails.setReturnCode(SUCCESS, "");
		} catch (IllegalArgumentException e) {
			responseDetails.setReturnCode(FAILURE, e.getMessage());
		}
	}

	private boolean meetsEvery(Criteria[] filter, List<String> columns, String[] values) {
		for (Criteria criteria : filter) {
			int comparison = compare(values[column(columns, criteria.getField())], criteria.getValue());
			boolean meets;
			switch (String.valueOf(criteria.getOperand())) {
			case "EQ": meets = comparison == 0; break;
			case "NE": meets = comparison != 0; break;
			case "GT": meets = comparison > 0; break;
			case "LT": meets = comparison < 0; break;
			case "GE": meets = comparison >= 0; break;
			case "LE": meets = comparison <= 0; break;
			default: throw new IllegalArgumentException("unknown operand " + criteria.getOperand());
			}
			if (!meets) {
				return false;
			}
		}
		return true;
	}

	private int column(List<String> columns, String name) {
		int column = columns.indexOf(name);
		if (column == -1) {
			throw new IllegalArgumentException("no column '" + name + "'");
		}
		return column;
	}

	/**
	 * Numbers, thousands commas allowed, compare as numbers; other values as text.
	 */
	private int compare(String a, String b) {
		try {
			return new BigDecimal(a.replace(",", "")).compareTo(new BigDecimal(b.replace(",", "")));
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}
}
