/*
 * Gathers a cross table in two phases. baseRemake runs once per data row: it computes the row,
 * column and measure cells' formulas through the handler and keeps the distinct keys and each
 * pair's measures. baseRebuild then writes them into the sheet metadata saved by baseRemake, so
 * baseRemake must run first, since only it sets dm.
 */
package com.ec.report.core.engine.area;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.dataset.DataResultSet;
import com.ec.report.core.engine.jsonreport.CrossCell;
import com.ec.report.core.engine.jsonreport.DataMetaable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public abstract class CrossProcessBase implements CrossProcess {

	// Distinct row keys in arrival order, distinct column keys, and the measures of each
	// (row key, column key).
	private final Set<List<String>> rowKeys = new LinkedHashSet<>();

	private final Set<List<String>> columnKeys = new LinkedHashSet<>();

	private final Map<List<List<String>>, List<String>> measures = new HashMap<>();

	private DataMetaable dm;

	public void baseRemake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts) {
		this.dm = dm;
		List<String> row = values(getCrossNode().getRowCells(), fih);
		List<String> column = values(getCrossNode().getColumnCells(), fih);
		// Keys are compared by content, so a repeated key keeps its first position and a repeated
		// (row, column) pair replaces the earlier measures.
		rowKeys.add(row);
		columnKeys.add(column);
		measures.put(Arrays.asList(row, column), values(getCrossNode().getMeasCells(), fih));
	}

	private static List<String> values(List<CrossCell> cells, FormulaItemHandler fih) {
		List<String> values = new ArrayList<>();
		for (CrossCell cell : cells) {
			values.add(ComputeEngine.calc(cell.getCell().getGenerateFormat(), fih).toString());
		}
		return values;
	}

	/**
	 * Row keys go down from each row cell, column keys rightwards from each column cell, one column
	 * per measure under each key; a missing pair stays empty.
	 */
	public void baseRebuild() {
		List<CrossCell> rowCells = getCrossNode().getRowCells();
		List<CrossCell> columnCells = getCrossNode().getColumnCells();
		List<CrossCell> measCells = getCrossNode().getMeasCells();
		List<List<String>> columns = new ArrayList<>(columnKeys);
		// Column keys are sorted part by part, each part reversed when its column cell's sort is
		// "desc"; row keys keep their arrival order.
		columns.sort((a, b) -> {
			for (int k = 0; k < a.size(); k++) {
				int order = compare(a.get(k), b.get(k));
				if (order != 0) {
					return "desc".equalsIgnoreCase(columnCells.get(k).getSort()) ? -order : order;
				}
			}
			return 0;
		});
		int size = measCells.size();
		for (int j = 0; j < columns.size(); j++) {
			for (int k = 0; k < columnCells.size(); k++) {
				// With two measures, column key j=2 starts four columns right of its column cell,
				// leaving room for each measure.
				dm.setValue(columnCells.get(k).getRow(), columnCells.get(k).getColumn() + j * size, columns.get(j).get(k));
			}
		}
		int i = 0;
		for (List<String> row : rowKeys) {
			for (int k = 0; k < rowCells.size(); k++) {
				dm.setValue(rowCells.get(k).getRow() + i, rowCells.get(k).getColumn(), row.get(k));
			}
			for (int j = 0; j < columns.size(); j++) {
				List<String> values = measures.get(Arrays.asList(row, columns.get(j)));
				for (int k = 0; values != null && k < size; k++) {
					dm.setValue(measCells.get(k).getRow() + i, measCells.get(k).getColumn() + j * size, values.get(k));
				}
			}
			i++;
		}
	}

	// Numbers compare as numbers, anything else as text.
	private static int compare(String a, String b) {
		try {
			// "10" sorts after "9" as numbers; when either side is not a number, as "10" against
			// "abc", plain text order decides.
			return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
		} catch (NumberFormatException e) {
			return a.compareTo(b);
		}
	}
}
