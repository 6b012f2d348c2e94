package com.ec.report.core.engine;

import com.ec.report.core.dao.ReportDAOUtil;
import com.ec.report.core.engine.dataset.DataResultSet;
import com.ec.report.core.engine.jsonreport.Queryable;
import com.ec.report.core.engine.jsonreport.process.DataProcessHandle;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads report data over the caller's JDBC connection. Values go to the database as parameters;
 * table, column and sort words come from the report definition.
 */
public class ReportContext {

	private final Connection connection;

	// The handler of the result set being processed.
	private FormulaItemHandler formulaItemHandler;

	public ReportContext(Connection connection) {
		this.connection = connection;
	}

	public void setFormulaItemHandler(FormulaItemHandler formulaItemHandler) {
		this.formulaItemHandler = formulaItemHandler;
	}

	/**
	 * Group areas: the rows of one organ and report date, ordered by the groups, then the orders.
	 * The handle gets the row count and, when groups are given, the number of distinct groups.
	 */
	public Object lookup(String reportid, String organ, String reportdate, DataProcessHandle handle, Queryable query,
			List<String[]> orders, String[][] groups) {
		TargetSupport ts = query.getTargetSupport();
		String from = " FROM " + query.getTable() + " WHERE ORGAN = ? AND REPORTDATE = ?";
		List<String[]> sorts = new ArrayList<>();
		if (groups != null) {
			sorts.addAll(Arrays.asList(groups));
		}
		sorts.addAll(orders);
		DataResultSet rows = query("SELECT *" + from + orderBy(sorts, ts), organ, reportdate);
		handle.setDetailTotalRow(rows.size());
		if (groups != null) {
			List<String> columns = new ArrayList<>();
			for (String[] group : groups) {
				columns.add(ReportDAOUtil.formulaToSql(group[0], ts));
			}
			DataResultSet count = query("SELECT COUNT(*) AS N FROM (SELECT DISTINCT " + String.join(", ", columns) + from
					+ ") G", organ, reportdate);
			count.next();
			handle.setTrailerGroupRow((int) count.getValue("N", (byte) 1).getDoubleValue());
		}
		return handle.process(rows, ts, null);
	}

	/**
	 * Cross tables: the groups' columns and each aggregate column, "sum({amount})" read back under
	 * the key "SUM(AMOUNT)".
	 */
	public Object lookup(String reportid, DataProcessHandle handle, List<String> columns, Queryable query,
			List<String> groups, List<String[]> orders) {
		TargetSupport ts = query.getTargetSupport();
		List<String> groupBy = new ArrayList<>();
		for (String group : groups) {
			groupBy.add(ReportDAOUtil.formulaToSql(group, ts));
		}
		List<String> select = new ArrayList<>(groupBy);
		for (String column : columns) {
			int open = column.indexOf('(');
			String key = column.substring(0, open).toUpperCase() + "("
					+ ReportDAOUtil.formulaToSql(column.substring(open + 1, column.lastIndexOf(')')), ts) + ")";
			select.add(key + " AS \"" + key + "\"");
		}
		String sql = "SELECT " + String.join(", ", select) + " FROM " + query.getTable() + " GROUP BY "
				+ String.join(", ", groupBy) + orderBy(orders, ts);
		return handle.process(query(sql), ts, columns);
	}

	/**
	 * A filled report's stored value: formula "S13100.C11" reads column C11 of table reportId for
	 * the organ and date; zero when there is no such row.
	 */
	public ReportValue lookup(String reportId, String organ, String date, String formula) {
		DataResultSet rows = query("SELECT " + formula.substring(formula.indexOf('.') + 1) + " AS V FROM " + reportId
				+ " WHERE ORGAN = ? AND REPORTDATE = ?", organ, date);
		return rows.next() ? rows.getValue("V", (byte) 1) : ReportValue.zeroDoubleValue();
	}

	// ASC unless the sort word is "desc".
	private static String orderBy(List<String[]> sorts, TargetSupport ts) {
		List<String> items = new ArrayList<>();
		for (String[] sort : sorts) {
			items.add(ReportDAOUtil.formulaToSql(sort[0], ts) + ("desc".equalsIgnoreCase(sort[1]) ? " DESC" : " ASC"));
		}
		return items.isEmpty() ? "" : " ORDER BY " + String.join(", ", items);
	}

	private DataResultSet query(String sql, Object... params) {
		try (PreparedStatement statement = connection.prepareStatement(sql)) {
			for (int i = 0; i < params.length; i++) {
				statement.setObject(i + 1, params[i]);
			}
			try (ResultSet resultSet = statement.executeQuery()) {
				return new DataResultSet(resultSet);
			}
		} catch (SQLException e) {
			throw new EngineException(e.getMessage());
		}
	}
}
