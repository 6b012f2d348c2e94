/*
 * Implements the report formula function round(d,i). execute evaluates both arguments through
 * ComputeEngine with the caller's handler. It then formats the number to at most i fraction digits
 * and returns the result as text, not as a number. explain evaluates the same two arguments but
 * only rebuilds the call text.
 */
package com.ec.report.core.function;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.EngineException;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.fun.BaseFunction;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.List;

public class FunRound extends BaseFunction {

	@Override
	public String getDescription() {
		return "round(d,i)";
	}

	@Override
	public String getName() {
		return "round";
	}

	@Override
	public ReportValue execute(String formulaItem, FormulaItemHandler handler) {
		List<String> parameter = split(formulaItem,',');
		// Exactly two top-level arguments are required, and any other count throws
		// EngineException.
		if(parameter.size() !=2) {
			throw new EngineException("函数参数问题:"+getName()+"("+formulaItem+")");
		}
		ReportValue digitalValue= ComputeEngine.calc(parameter.get(0), handler);
		ReportValue precisionValue= ComputeEngine.calc(parameter.get(1), handler);
		NumberFormat format = NumberFormat.getNumberInstance();
		// The precision's text must parse as an int. getNumberInstance uses the default locale, so
		// grouping and decimal marks follow it: in an English locale round(1234.5,0) gives
		// "1,235". Trailing zeros are dropped, so round(1.5,2) gives "1.5".
		format.setMaximumFractionDigits(Integer.parseInt(precisionValue.toString()));
		// HALF_UP rounds half away from zero: round(1.231,2) gives "1.23" and round(1.235,2)
		// gives "1.24".
		format.setRoundingMode(RoundingMode.HALF_UP);
		return new ReportValue((byte) 0,format.format(Double.parseDouble(digitalValue.toString())));
	}

	@Override
	public ReportValue explain(String formulaItem, FormulaItemHandler handler) {
		List<String> parameter = split(formulaItem,',');
		if(parameter.size() !=2) {
			throw new EngineException("函数参数问题:"+getName()+"("+formulaItem+")");
		}
		ReportValue digitalValue= ComputeEngine.calc(parameter.get(0), handler);
		ReportValue precisionValue= ComputeEngine.calc(parameter.get(1), handler);
		return new ReportValue((byte) 0,"round("+digitalValue+","+precisionValue+")");
	}

}
