/*
 * One cell of the JSON sheet, holding its text value and a generate format; copy returns a new
 * cell with both fields, so changes to the copy leave the source alone.
 */
package com.ec.report.core.engine.jsonreport;

public class JSONCell implements CellDataMetaable {

	private String value;

	private String generateFormat;

	JSONCell copy() {
		JSONCell cell = new JSONCell();
		cell.value = value;
		cell.generateFormat = generateFormat;
		return cell;
	}

	@Override
	public String getGenerateFormat() {
		return generateFormat;
	}

	@Override
	public String getValue() {
		return value;
	}

	@Override
	public void setValue(String value) {
		this.value = value;
	}
}
