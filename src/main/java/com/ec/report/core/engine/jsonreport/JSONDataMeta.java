/*
 * Keeps the sheet as a list of rows, each a list of cells, and only setValue grows it. Reads never
 * grow it: getRowColumn and cloneCells hand back fresh empty cells for positions outside it, so a
 * cloned block always has the requested size. toString reads every stored cell through
 * getRowColumn, so a null slot prints as empty text.
 */
package com.ec.report.core.engine.jsonreport;

import java.util.ArrayList;
import java.util.List;

/**
 * The sheet of a JSON report, row by row.
 */
public class JSONDataMeta implements DataMetaable {

	private List<List<JSONCell>> cells = new ArrayList<>();

	@Override
	public CellDataMetaable getRowColumn(int row, int column) {
		// Rows can differ in length, so the column is checked against this row's own size; a
		// position past either end, or a null slot, gives a new empty cell that is not stored.
		JSONCell cell = row < cells.size() && column < cells.get(row).size() ? cells.get(row).get(column) : null;
		return cell == null ? new JSONCell() : cell;
	}

	@Override
	public List<List<CellDataMetaable>> cloneCells(int row1, int column1, int row2, int column2) {
		List<List<CellDataMetaable>> rows = new ArrayList<>();
		for (int r = row1; r <= row2; r++) {
			List<CellDataMetaable> row = new ArrayList<>();
			for (int c = column1; c <= column2; c++) {
				// For (0, 0) to (1, 2) this yields 2 lists of 3 copies; the cast holds because
				// getRowColumn only returns JSONCell.
				row.add(((JSONCell) getRowColumn(r, c)).copy());
			}
			rows.add(row);
		}
		return rows;
	}

	@Override
	public void removeOtherColumn(int row, int column) {
		// A position outside the sheet is ignored rather than grown into.
		if (row < cells.size() && column < cells.get(row).size()) {
			cells.get(row).set(column, new JSONCell());
		}
	}

	@Override
	public void setValue(int row, int column, String text) {
		// Pads with empty rows and cells first, so writing at (2, 3) into an empty sheet leaves 3
		// rows, the last one with 4 cells.
		while (cells.size() <= row) {
			cells.add(new ArrayList<>());
		}
		List<JSONCell> cellRow = cells.get(row);
		while (cellRow.size() <= column) {
			cellRow.add(new JSONCell());
		}
		// A slot that already exists can hold null, so it gets a cell before the write.
		if (cellRow.get(column) == null) {
			cellRow.set(column, new JSONCell());
		}
		cellRow.get(column).setValue(text);
	}

	/**
	 * The sheet's values, one line a row, cells separated by tabs.
	 */
	@Override
	public String toString() {
		StringBuilder sheet = new StringBuilder();
		for (int r = 0; r < cells.size(); r++) {
			for (int c = 0; c < cells.get(r).size(); c++) {
				String value = getRowColumn(r, c).getValue();
				sheet.append(c == 0 ? "" : "\t").append(value == null ? "" : value);
			}
			sheet.append(System.lineSeparator());
		}
		return sheet.toString();
	}
}
