package com.ec.report.core.engine.jsonreport;

/**
 * A sheet cell: its text, and the formula that generates its value when painted.
 */
public interface CellDataMetaable {

	String getGenerateFormat();

	String getValue();

	void setValue(String value);
}
