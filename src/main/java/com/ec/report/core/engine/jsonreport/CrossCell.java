package com.ec.report.core.engine.jsonreport;

/**
 * A row, column or measure cell of a cross table, at (row, column) of the sheet; CrossBuilder binds
 * the template cell found there.
 */
public class CrossCell {

	private int row;

	private int column;

	private String sort;

	private transient CellDataMetaable cell;

	public int getRow() {
		return row;
	}

	public int getColumn() {
		return column;
	}

	public String getSort() {
		return sort;
	}

	public CellDataMetaable getCell() {
		return cell;
	}

	public void setCell(CellDataMetaable cell) {
		this.cell = cell;
	}
}
