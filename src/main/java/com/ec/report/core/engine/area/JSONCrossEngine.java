/*
 * Builds cross-tab report areas, one per cross node derived from the report's cross-table
 * definition and the data meta. For each node it gathers grouping fields from row then column
 * cells, ordering pairs and measure formulas, and asks the report context to query with them. The
 * callback feeds every result row to the node's CrossProcess through remake, then calls rebuild
 * once. Formulas evaluated meanwhile go through a wrapping handler that reads single field
 * references and query-computed aggregates from the current row before deferring to the outer
 * handler.
 */
package com.ec.report.core.engine.area;

import com.ec.core.util.StringUtil;
import com.ec.report.core.dao.ReportDAOUtil;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportContext;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.dataset.DataResultSet;
import com.ec.report.core.engine.fun.FunctionEngine;
import com.ec.report.core.engine.jsonreport.CellDataMetaable;
import com.ec.report.core.engine.jsonreport.CrossCell;
import com.ec.report.core.engine.jsonreport.CrossNode;
import com.ec.report.core.engine.jsonreport.DataAreaable;
import com.ec.report.core.engine.jsonreport.DataMetaable;
import com.ec.report.core.engine.jsonreport.Queryable;
import com.ec.report.core.engine.jsonreport.ReportFormateEntityable;
import com.ec.report.core.engine.jsonreport.process.DataProcessHandle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JSONCrossEngine implements BaseAreaBuild {
	/**
	 * Maps integer codes 1 to 5 to aggregate function names, filled once when the class loads.
	 */
	public static final Map<Integer, String> AggregateMap=new HashMap<Integer,String>();
	static{
		AggregateMap.put(1, "count");
		AggregateMap.put(2, "sum");
		AggregateMap.put(3, "avg");
		AggregateMap.put(4, "max");
		AggregateMap.put(5, "min");
	}
	
	public int getAreaType() {
		return 0;
	}

	public void buildReport(ReportFormateEntityable rf, FormulaItemHandler fih,
			DataAreaable das, DataMetaable dm) {
		// The Machine is stored in the shared handler before any node is painted, so it is present
		// for every node's formulas.
		Machine machine=new Machine();
		fih.put(Machine.MACHINE_NAME, machine);

		List<CrossNode> nodes=CrossBuilder.builderCross(rf.getCrossTable(),dm);
		// Nodes are painted one after another, each with its own CrossProcess.
		for(CrossNode node : nodes){
			CrossProcess cp=makeFixPaint(dm,node);
			mainPaint(cp,rf,dm,fih);
		}
	}
	private CrossProcess makeFixPaint(final DataMetaable dm,final CrossNode crossNode){
		CrossProcess cp=new CrossProcessBase(){
			
			// No fixed area is supplied; the process works from its cross node.
			public int[] getArea() {
				return null;
			}

			public CrossNode getCrossNode() {
				return crossNode;
			}
			
			// Called once per result row; always returns 0.
			public int remake(FormulaItemHandler fih,DataMetaable dm,DataResultSet rs,TargetSupport ts) {
				baseRemake(fih, dm, rs, ts);
				return 0;
			}

			// Called once after the last row; always returns 0.
			public int rebuild() {
				baseRebuild();
				return 0;
			}

		};
		
		return cp;
	}
	private static final Byte PAINT_PROCESS_ROW=0;
	private static final Byte PAINT_PROCESS_COLUMN=1;
	private static final Byte PAINT_PROCESS_MEAS=2;
	
	
	/**
	 * The four area values are passed to cloneCells in the same order.
	 */
	private List<List<CellDataMetaable>> cloneRowDescribe(int[] area,DataMetaable dm){
		return dm.cloneCells(area[0], area[1], area[2], area[3]);
	}
	
	private void mainPaint(final CrossProcess cp,ReportFormateEntityable rf,final DataMetaable dm,final FormulaItemHandler fih){
		String reportid=cp.getCrossNode().getReportId();
		Queryable query=rf.getQueryables().get(reportid);
		
		int maxRownum=0;
		int maxColnum=0;
		CrossNode node=cp.getCrossNode();

		List<String> groupList=new ArrayList<String>();
		List<String[]> orderList=new ArrayList<String[]>();
		List<String> columnList=new ArrayList<String>(); //汇总字段
		
		
		// Row cells are added before column cells, so the group and order lists share that order;
		// each order entry pairs a cell's format with its sort.
		for(CrossCell cc: node.getRowCells()){
			groupList.add(cc.getCell().getGenerateFormat());
			orderList.add(new String[]{cc.getCell().getGenerateFormat(),cc.getSort()});
		}
		
		for(CrossCell cc: node.getColumnCells()){
			groupList.add(cc.getCell().getGenerateFormat());
			orderList.add(new String[]{cc.getCell().getGenerateFormat(),cc.getSort()});
		}
		
		for(CrossCell cc : node.getMeasCells()){
			String formula=cc.getCell().getGenerateFormat();
			columnList.add(formula);
		}
		
		fih.getReportContext().lookup(reportid, new DataProcessHandle(){

			public Object process(DataResultSet resultSet, TargetSupport ts,
					Object columns) {
				// The wrapper is bound to this result set, so field references resolve against its
				// current row.
				FormulaItemHandler formulaHandler=makeFormulaListHandler(fih,resultSet,ts);
				
				// The tallies are created only if absent, so later nodes reuse the ones stored by
				// the first.
				if(fih.get("GROUP_SEQ")==null){
					fih.put("GROUP_SEQ",new VariableTally(fih));
				}
				if(fih.get("PAGE_SEQ")==null){
					fih.put("PAGE_SEQ",new VariableTally(fih));
				}
				
				VariableTally trailerGroupTally = (VariableTally) fih.get("GROUP_SEQ");
				VariableTally summaryTally = (VariableTally) fih.get("PAGE_SEQ");
				
				
				fih.put("_temporary", PAINT_PROCESS_MEAS);
				
				
				while (resultSet.next()) {
					cp.remake(formulaHandler, dm, resultSet, ts);
				}
				cp.rebuild();
				
				return null;
			}

			// These row counts are not tracked here: setters do nothing and getters return 0.
			public void setDetailTotalRow(int count) {
				
			}

			public int getDetailTotalRow() {
				return 0;
			}

			public void setTrailerGroupRow(int count) {
				
			}

			public int getTrailerGroupRow() {
				return 0;
			}

		}, columnList,query,groupList,orderList);
		
		
	}
	
	private FormulaItemHandler makeFormulaListHandler(final FormulaItemHandler fih,final DataResultSet resultSet,final TargetSupport ts){
		FormulaItemHandler fih2=new FormulaItemHandler(){

			public ReportValue getValue(String expression) {
				// a single {field} reference is read straight from the current row
				if (StringUtil.countMatches(expression, "{") == 1&& StringUtil.countMatches(expression, "}") == 1) {
					int begin = expression.indexOf("{") + 1;
					int end = expression.indexOf("}");
					String name = expression.substring(begin, end);
					// Unknown field names also fall through to the outer handler.
					if (ts.getFiledMap().containsKey(name)) {
						String c = ts.getTableColumnName(name);
						return resultSet.getValue(c, ts.getFiledColumnType(name));
					} 
				}
				
				return fih.getValue(expression);
			}


			public boolean checkFunction(String expression) {
				return fih.checkFunction(expression);
			}

			public ReportValue execFunction(String name, String formula) {
				// use the aggregate already computed by the query when present
				String sc=ReportDAOUtil.formulaToSql(formula, ts);
				String fun=name.toUpperCase()+"("+sc+")";
				if(resultSet.containsKey(fun)){
					return resultSet.getString(fun);
				}
				
				// Passing this wrapper lets nested field references inside the function read the
				// current row.
				return FunctionEngine.execFunction(name, formula, this);
			}

			public ReportContext getReportContext() {
				return fih.getReportContext();
			}

			public void put(String key, Object value) {
				fih.put(key, value);
			}

			public Object get(String key) {
				return fih.get(key);
			}

			public String toString(){
				return "is cross engine ...";
			}

			public boolean containsKey(String key) {
				return fih.containsKey(key);
			}

			public Map getProps() {
				return fih.getProps();
			}
		};
		// The context is the outer handler's, so this rebinds it to the wrapper for the current
		// result set; each lookup callback rebinds it again.
		fih2.getReportContext().setFormulaItemHandler(fih2);
		return fih2;
	}
	

}
