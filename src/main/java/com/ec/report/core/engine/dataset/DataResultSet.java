package com.ec.report.core.engine.dataset;

import com.ec.report.core.engine.ReportValue;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * All rows of a query in memory, column names case-insensitive. The cursor starts before the first
 * row; previous lets a reader look one row ahead and come back.
 */
public class DataResultSet {

	private final List<Map<String, Object>> rows = new ArrayList<>();

	private int cursor = -1;

	public DataResultSet(ResultSet resultSet) throws SQLException {
		ResultSetMetaData meta = resultSet.getMetaData();
		while (resultSet.next()) {
			Map<String, Object> row = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				row.put(meta.getColumnLabel(i), resultSet.getObject(i));
			}
			rows.add(row);
		}
	}

	public int size() {
		return rows.size();
	}

	public boolean next() {
		cursor = Math.min(cursor + 1, rows.size());
		return cursor < rows.size();
	}

	public boolean previous() {
		cursor = Math.max(cursor - 1, -1);
		return cursor >= 0;
	}

	public ReportValue getValue(String column, byte type) {
		return new ReportValue(type, rows.get(cursor).get(column));
	}

	public boolean containsKey(String key) {
		return rows.get(cursor).containsKey(key);
	}

	public ReportValue getString(String key) {
		return getValue(key, (byte) 0);
	}
}
