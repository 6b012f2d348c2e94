package com.ec.report.core.engine;

import java.util.Map;

/**
 * Resolves the names, fields and functions of a formula, and holds the variables of a report run.
 */
public interface FormulaItemHandler {

	ReportValue getValue(String expr);

	boolean checkFunction(String name);

	ReportValue execFunction(String name, String expr);

	ReportContext getReportContext();

	void put(String key, Object value);

	Object get(String key);

	boolean containsKey(String key);

	@SuppressWarnings("rawtypes")
	Map getProps();
}
