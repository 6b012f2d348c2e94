package com.ec.report.core.function;

import com.ec.core.util.StringUtil;
import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.EngineException;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.fun.BaseFunction;

public class Funabs extends BaseFunction {

	@Override
	public String getDescription() {
		return "abs(s)";
	}

	@Override
	public String getName() {
		return "abs";
	}

	@Override
	public ReportValue execute(String formulaItem, FormulaItemHandler handler) {
		// An empty argument is rejected before evaluation.
		if(StringUtil.isEmpty(formulaItem)) {
			throw new EngineException("函数参数问题:"+getName()+"("+formulaItem+")");
		}
		ReportValue v1=ComputeEngine.calc(formulaItem, handler);		
		// The value must render as text that parseDouble accepts; otherwise NumberFormatException
		// is thrown.
		return new ReportValue((byte) 1,Math.abs(Double.parseDouble(v1.toString())));
	}

	@Override
	public ReportValue explain(String formulaItem, FormulaItemHandler handler) {
		if(StringUtil.isEmpty(formulaItem)) {
			throw new EngineException("函数参数问题:"+getName()+"("+formulaItem+")");
		}
		ReportValue v1=ComputeEngine.calc(formulaItem, handler);	
		// explain evaluates the argument, so the text shows its computed value, not the
		// sub-formula.
		return new ReportValue((byte) 0,"abs("+v1+")");
	}

}
