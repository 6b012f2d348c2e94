package com.ec.report.core.engine.jsonreport;

import com.ec.report.core.engine.TargetSupport;

/**
 * The table that a report area reads, and how its fields map to the table's columns.
 */
public interface Queryable {

	String getTable();

	TargetSupport getTargetSupport();
}
