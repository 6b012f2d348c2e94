/*
 * A named formula function: FunctionEngine registers each by getName, calling execute when a
 * formula is computed and explain when it is explained, both with the call's unparsed argument
 * text and the current handler.
 */
package com.ec.report.core.engine.fun;

import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.function.FunctionUtil;

import java.util.List;

/**
 * A formula function. formulaItem is the raw text between the call's parentheses.
 */
public abstract class BaseFunction {

	public abstract String getDescription();

	public abstract String getName();

	public abstract ReportValue execute(String formulaItem, FormulaItemHandler handler);

	public abstract ReportValue explain(String formulaItem, FormulaItemHandler handler);

	protected List<String> split(String text, char tag) {
		return FunctionUtil.split(text, tag);
	}
}
