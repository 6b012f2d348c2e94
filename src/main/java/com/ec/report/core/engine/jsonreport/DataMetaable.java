package com.ec.report.core.engine.jsonreport;

import java.util.List;

/**
 * The sheet: a grid of cells, zero-based rows and columns.
 */
public interface DataMetaable {

	/**
	 * Never null: a cell outside the sheet is an empty one.
	 */
	CellDataMetaable getRowColumn(int row, int column);

	/**
	 * Copies of the cells from (row1, column1) to (row2, column2), inclusive.
	 */
	List<List<CellDataMetaable>> cloneCells(int row1, int column1, int row2, int column2);

	void removeOtherColumn(int row, int column);

	/**
	 * Paints text into a cell; the sheet grows to hold it.
	 */
	void setValue(int row, int column, String text);
}
