package com.ec.report.core.engine.jsonreport;

import java.util.ArrayList;
import java.util.List;

/**
 * A cross table: row cells go down, column cells across, measure cells at the crossings.
 */
public class CrossNode {

	private String reportId;

	private List<CrossCell> rowCells = new ArrayList<>();

	private List<CrossCell> columnCells = new ArrayList<>();

	private List<CrossCell> measCells = new ArrayList<>();

	public String getReportId() {
		return reportId;
	}

	public List<CrossCell> getRowCells() {
		return rowCells;
	}

	public List<CrossCell> getColumnCells() {
		return columnCells;
	}

	public List<CrossCell> getMeasCells() {
		return measCells;
	}
}
