package com.ec.report.core.engine.area;

import com.ec.report.core.engine.jsonreport.CrossCell;
import com.ec.report.core.engine.jsonreport.CrossNode;
import com.ec.report.core.engine.jsonreport.DataMetaable;

import java.util.List;

public class CrossBuilder {

	/**
	 * Binds each cross cell to the sheet's template cell at its row and column.
	 */
	public static List<CrossNode> builderCross(List<CrossNode> nodes, DataMetaable dm) {
		for (CrossNode node : nodes) {
			for (List<CrossCell> cells : List.of(node.getRowCells(), node.getColumnCells(), node.getMeasCells())) {
				for (CrossCell cell : cells) {
					cell.setCell(dm.getRowColumn(cell.getRow(), cell.getColumn()));
				}
			}
		}
		return nodes;
	}
}
