package com.ec.report.core.engine.area;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.dataset.DataResultSet;

import java.util.ArrayList;
import java.util.List;

/**
 * The row cursor of a grouped area with its page window and counters. Rows are zero-based report
 * rows; begin and end bound the requested page, inclusive.
 */
public class Group {

	private static final int PROCESSCONTRAL_STOP = 3;

	public int begin;

	public int end;

	public int pageSize;

	public int pagenum;

	public boolean ispage;

	public Integer headerSize;

	public int pageRownum;

	public int reportRownum;

	public int viewReportRowNum;

	public int viewPageRowNum;

	public int rowPoint;

	public int beginrownum;

	public int rows;

	private final DataResultSet rs;

	private final String[][] groups;

	private boolean newGroup;

	private boolean newPage;

	private boolean exhausted;

	private boolean stopped;

	public Group(DataResultSet rs, String[][] groups, boolean ispage) {
		this.rs = rs;
		this.groups = groups;
		this.ispage = ispage;
	}

	/**
	 * Moves to the next row, looking one row ahead: the row ends its group when no row follows or
	 * the next row's group values differ.
	 */
	public boolean next(FormulaItemHandler fih) {
		if (!rs.next()) {
			exhausted = true;
			return false;
		}
		List<String> current = groupValues(fih);
		newGroup = !rs.next() || !current.equals(groupValues(fih));
		rs.previous();
		return true;
	}

	private List<String> groupValues(FormulaItemHandler fih) {
		List<String> values = new ArrayList<>();
		for (String[] group : groups == null ? new String[0][] : groups) {
			values.add(ComputeEngine.calc(group[0], fih).toString());
		}
		return values;
	}

	public ReportValue getValue(String column, byte type) {
		return rs.getValue(column, type);
	}

	public boolean isReview() {
		return !ispage || (begin <= reportRownum && reportRownum <= end);
	}

	/**
	 * Past the page window the page is full: the row loop stops.
	 */
	public int doCheck() {
		newPage = ispage && reportRownum > end;
		stopped |= newPage;
		return newPage ? PROCESSCONTRAL_STOP : 0;
	}

	public boolean isNewPage() {
		return newPage;
	}

	public boolean isNewGroup() {
		return newGroup;
	}

	public boolean isPageEndRow() {
		return newPage || exhausted;
	}

	public boolean isFooter() {
		return exhausted && !stopped;
	}
}
