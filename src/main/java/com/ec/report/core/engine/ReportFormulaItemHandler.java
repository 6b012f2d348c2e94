package com.ec.report.core.engine;

import com.ec.report.core.engine.fun.FunctionEngine;

import java.util.HashMap;
import java.util.Map;

/**
 * The report-level handler: variables such as ORGAN and REPORTDATE, the Machine and the sequence
 * objects live in its map.
 */
public class ReportFormulaItemHandler implements FormulaItemHandler {

	private final ReportContext reportContext;

	private final Map<String, Object> props = new HashMap<>();

	public ReportFormulaItemHandler(ReportContext reportContext) {
		this.reportContext = reportContext;
	}

	/**
	 * A variable's value, "{name}" reading the variable name; sequence objects are read through
	 * toString so they show their live counters. Anything else is the text itself.
	 */
	@Override
	public ReportValue getValue(String expr) {
		String key = expr.startsWith("{") && expr.endsWith("}") ? expr.substring(1, expr.length() - 1) : expr;
		Object value = props.get(key);
		if (value instanceof ReportValue) {
			return (ReportValue) value;
		}
		return new ReportValue((byte) 0, value == null ? expr : value.toString());
	}

	@Override
	public boolean checkFunction(String name) {
		return FunctionEngine.checkFunction(name);
	}

	@Override
	public ReportValue execFunction(String name, String expr) {
		return FunctionEngine.execFunction(name, expr, this);
	}

	@Override
	public ReportContext getReportContext() {
		return reportContext;
	}

	@Override
	public void put(String key, Object value) {
		props.put(key, value);
	}

	@Override
	public Object get(String key) {
		return props.get(key);
	}

	@Override
	public boolean containsKey(String key) {
		return props.containsKey(key);
	}

	@Override
	public Map<String, Object> getProps() {
		return props;
	}
}
