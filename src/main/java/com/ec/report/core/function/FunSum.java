/*
 * Implements sum(freq,F,begin). It evaluates the three arguments and takes the text of F before
 * its first '.' as the report id. It then dispatches on freq to one of five accumulators. Each
 * accumulator reads ORGAN and REPORTDATE from the handler, builds a list of dates between begin
 * and REPORTDATE, and adds up ReportContext.lookup values for those dates. D steps back one day at
 * a time with FunctionDateHelper.getPreDay, while M, Q, Y and the ten-day case use
 * FunctionDateHelper's dateSplit lists of period ends.
 */
package com.ec.report.core.function;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.EngineException;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportContext;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.fun.BaseFunction;

import java.util.List;

/**
 * sum(D/M/Q/Y/T,F,begin) 从begin到报表日期累计F的取值。D:每日 M:每月末 Q:每季末 Y:每年末 T:每旬末
 * F：统计表,取值格式为表编码+'.'+列坐标,如S13100.C11 begin：统计日期起点
 */
public class FunSum extends BaseFunction {

	@Override
	public String getDescription() {
		return "sum(D/M/Q/Y/T,F,begin)";
	}

	@Override
	public String getName() {
		return "sum";
	}

	@Override
	public ReportValue execute(String formulaItem, FormulaItemHandler handler) {
		List<String> parameter = split(formulaItem, ',');
		if (parameter.size() != 3) {
			throw new EngineException("函数参数问题:" + getName() + "(" + formulaItem + ")");
		}
		// The frequency letter is matched case-insensitively, and any value other than D, M, Q or
		// Y falls through to the ten-day sumT.
		String fre = ComputeEngine.calc(parameter.get(0), handler).toString();
		String formula = ComputeEngine.calc(parameter.get(1), handler).toString();
		// F must contain a '.', otherwise indexOf returns -1 and substring throws. For
		// "S13100.C11" the report id is "S13100", and the full text "S13100.C11" is still what
		// lookup receives.
		String reportId = formula.substring(0, formula.indexOf("."));
		ReportValue date = ComputeEngine.calc(parameter.get(2), handler);
		ReportValue sum = null;
		if (fre.equalsIgnoreCase("D")) {
			sum = this.sumD(reportId, handler, date, formula);
		} else if(fre.equalsIgnoreCase("M")) {
			sum = this.sumM(reportId, handler, date, formula);
		}else if(fre.equalsIgnoreCase("Q")) {
			sum = this.sumQ(reportId, handler, date, formula);
		}else if(fre.equalsIgnoreCase("Y")) {
			sum = this.sumY(reportId, handler, date, formula);
		} else sum= this.sumT(reportId, handler, date, formula);
		// The accumulated ReportValue is turned back into a Double by parsing its text.
		return new ReportValue((byte) 1, Double.valueOf(sum.toString()));

	}

	@Override
	public ReportValue explain(String formulaItem, FormulaItemHandler handler) {
		List<String> parameter = split(formulaItem, ',');
		if (parameter.size() != 3) {
			throw new EngineException("函数参数问题:" + getName() + "(" + formulaItem + ")");
		}
		// Unlike round and abs, explain passes its arguments through ComputeEngine.explain rather
		// than calc.
		ReportValue v1 = ComputeEngine.explain(parameter.get(0), handler);
		ReportValue v2 = ComputeEngine.explain(parameter.get(1), handler);
		ReportValue v3 = ComputeEngine.explain(parameter.get(2), handler);
		return new ReportValue((byte) 0, "sum(" + v1 + "," + v2 + "," + v3 + ")");
	}

	/**
	 * The daily sum walks the calendar days from REPORTDATE back to begin inclusive, so both must
	 * be yyyyMMdd text.
	 */
	public ReportValue sumD(String reportId, FormulaItemHandler handler, ReportValue date, String formula) {
		// ORGAN and REPORTDATE are read from the handler and cast to String, so both must be
		// present as strings.
		String organ = (String) handler.get("ORGAN");
		String reportdate = (String) handler.get("REPORTDATE");
		ReportContext rc = handler.getReportContext();
		double sum = 0.00;
		// Comparing Strings orders dates correctly only because both are eight-digit yyyyMMdd. If
		// begin is later than REPORTDATE the loop never runs and the sum is 0. With REPORTDATE
		// 20120103 and begin 20120101 it looks up 20120103, 20120102 and 20120101.
		for (String dd = reportdate; dd.compareTo(date.toString()) >= 0; dd = FunctionDateHelper.getPreDay(dd)) {
		ReportValue rd = rc.lookup(reportId, organ,dd, formula) ;
		sum = sum + rd.getDoubleValue();
		}
		return new ReportValue((byte) 1,sum);
	}
	/**
	 * Sums lookups at every 10th, 20th and month end from begin to REPORTDATE. Parse errors, or a
	 * begin after REPORTDATE, are rethrown as EngineException carrying only the message.
	 */
	public ReportValue sumT(String reportId, FormulaItemHandler handler, ReportValue date, String formula) {
		String organ = (String) handler.get("ORGAN");
		String reportdate = (String) handler.get("REPORTDATE");
		ReportContext rc = handler.getReportContext();
		double sum = 0.00;
		List<String> dateSplitP = null;
		try {
			dateSplitP = FunctionDateHelper.dateSplitP(date.toString(), reportdate);
		} catch (Exception e) {
			throw new EngineException(e.getMessage());
		}
		for(String str : dateSplitP) {
			ReportValue rd = rc.lookup(reportId, organ,str, formula) ;
			sum += rd.getDoubleValue();
		}		
		return new ReportValue((byte) 1,sum);
	}
	/**
	 * Sums lookups at every month end between begin and REPORTDATE inclusive, newest first.
	 */
	public ReportValue sumM(String reportId, FormulaItemHandler handler, ReportValue date, String formula) {
		String organ = (String) handler.get("ORGAN");
		String reportdate = (String) handler.get("REPORTDATE");
		ReportContext rc = handler.getReportContext();
		double sum = 0.00;
		List<String> dateSplitM = null;
		try {
			dateSplitM = FunctionDateHelper.dateSplitM(date.toString(), reportdate);
		} catch (Exception e) {
			throw new EngineException(e.getMessage());
		}
		for(String str : dateSplitM) {
			ReportValue rd = rc.lookup(reportId, organ,str, formula) ;
			sum += rd.getDoubleValue();
		}		
		return new ReportValue((byte) 1,sum);
	}
	/**
	 * Sums lookups at quarter ends. For begin 20110101 and REPORTDATE 20120630 that is six dates:
	 * 20120630, 20120331, 20111231, 20110930, 20110630 and 20110331.
	 */
	public ReportValue sumQ(String reportId, FormulaItemHandler handler, ReportValue date, String formula) {
		String organ = (String) handler.get("ORGAN");
		String reportdate = (String) handler.get("REPORTDATE");
		ReportContext rc = handler.getReportContext();
		double sum = 0.00;
		List<String> dateSplitQ = null;
		try {
			dateSplitQ = FunctionDateHelper.dateSplitQ(date.toString(), reportdate);
		} catch (Exception e) {
			throw new EngineException(e.getMessage());
		}
		for(String str : dateSplitQ) {
			ReportValue rd = rc.lookup(reportId, organ,str, formula) ;
			sum += rd.getDoubleValue();
		}		
		return new ReportValue((byte) 1,sum);
	}
	/**
	 * Sums lookups at each 31 December between begin and REPORTDATE inclusive.
	 */
	public ReportValue sumY(String reportId, FormulaItemHandler handler, ReportValue date, String formula) {
		String organ = (String) handler.get("ORGAN");
		String reportdate = (String) handler.get("REPORTDATE");
		ReportContext rc = handler.getReportContext();
		double sum = 0.00;
		List<String> dateSplitY = null;
		try {
			dateSplitY = FunctionDateHelper.dateSplitY(date.toString(), reportdate);
		} catch (Exception e) {
			throw new EngineException(e.getMessage());
		}
		for(String str : dateSplitY) {
			ReportValue rd = rc.lookup(reportId, organ,str, formula) ;
			sum += rd.getDoubleValue();
		}		
		return new ReportValue((byte) 1,sum);
	}	
}
