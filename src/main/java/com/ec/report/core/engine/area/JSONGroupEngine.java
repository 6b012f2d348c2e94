/*
 * Lays out a grouped data area of a report page by page. buildReport turns each configured area
 * into a GroupProcessBase that holds a cloned row template, and collects aggregate formulas into a
 * shared Machine. mainPaint then passes a callback to the report context's lookup. For each row
 * the Group cursor yields, the callback re-evaluates those aggregates and runs the row processes
 * in list order; each process writes its template at rr.rowPoint only when its condition holds,
 * and moves the Group's counters forward. Summary, footer and pagination are written after the
 * last row, and the end row, totals and last-page flag are stored back on the area.
 */
package com.ec.report.core.engine.area;

import com.ec.core.util.StringUtil;
import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportContext;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.dataset.DataResultSet;
import com.ec.report.core.engine.fun.FunctionEngine;
import com.ec.report.core.engine.jsonreport.CellDataMetaable;
import com.ec.report.core.engine.jsonreport.DataAreaable;
import com.ec.report.core.engine.jsonreport.DataGroupAreaable;
import com.ec.report.core.engine.jsonreport.DataMetaable;
import com.ec.report.core.engine.jsonreport.Queryable;
import com.ec.report.core.engine.jsonreport.ReportFormateEntityable;
import com.ec.report.core.engine.jsonreport.process.DataProcessHandle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class JSONGroupEngine implements BaseAreaBuild {

	/**
	 * Area type codes: each is the key for an area's aggregate formulas in the Machine and the
	 * type given to that area's GroupProcessBase.
	 */
	static final Byte PAINT_PROCESS_HEADER = 0;

	static final Byte PAINT_PROCESS_HEADERGROUP = 1;

	static final Byte PAINT_PROCESS_DETAIL = 2;

	static final Byte PAINT_PROCESS_TRAILERGROUP = 3;

	static final Byte PAINT_PROCESS_SUMMARY = 4;

	static final Byte PAINT_PROCESS_FOOTER = 5;

	static final Byte PAINT_PROCESS_PAGINATION = 6;

	/**
	 * Value of Group.doCheck() that ends both the pass over processes and the row loop.
	 */
	private static final int PROCESSCONTRAL_STOP = 3;

	/**
	 * Runs the area's query through the report context; all row layout happens in the callback's
	 * process method.
	 */
	private void mainPaint(ReportFormateEntityable rf, DataGroupAreaable da, DataMetaable dm, FormulaItemHandler fih,
			List<GroupProcess> paintProcessList, List<GroupProcess> paintProcessSingle,
			Map<String, GroupProcess> groupProcessMap) {
		String reportid = da.getReportid();
		// ORGAN and REPORTDATE must already be set in the handler, since their values are
		// converted with toString.
		String organid = fih.get("ORGAN").toString();
		String reportdate = fih.get("REPORTDATE").toString();
		int pageNumber = da.getPagenumber();
		// Copied into an ArrayList so orders is modifiable rather than a fixed-size view of the
		// sort array.
		List<String[]> orders = new ArrayList<String[]>(Arrays.asList(da.getSortstr()));
		Queryable query = rf.getQueryables().get(reportid);
		// Grouping columns are passed to lookup only when a trailer group exists; otherwise null
		// is passed.
		String[][] groups = null;
		if (da.getTrailerGroup() != null) {
			groups = da.getGroupstr();
		}
		fih.getReportContext().lookup(reportid, organid, reportdate, new DataProcessHandle() {
			// Row counts supplied through the setters; getTotalRow multiplies them by the area
			// heights.
			int detailtotalCount;

			int trailerGroupCount;

			@Override
			public void setDetailTotalRow(int count) {
				detailtotalCount = count;
			}

			@Override
			public int getDetailTotalRow() {
				return detailtotalCount;
			}

			@Override
			public void setTrailerGroupRow(int count) {
				trailerGroupCount = count;
			}

			@Override
			public int getTrailerGroupRow() {
				return trailerGroupCount;
			}

			// Rows produced by detail and trailer group: each count times its area height (area[2]
			// - area[0] + 1). Example: 40 detail rows with a detail area on rows 3..4 give 80,
			// plus 5 groups with a one-row trailer give 85.
			public int getTotalRow() {
				int trow = 0;
				if (da.getDetail() != null) {
					int[] area = da.getDetail();
					trow = getDetailTotalRow() * (area[2] - area[0] + 1);
				}
				if (da.getTrailerGroup() != null) {
					int[] area = da.getTrailerGroup();
					trow = trow + getTrailerGroupRow() * (area[2] - area[0] + 1);
				}
				return trow;
			}

			// Fixed rows around the data: the header counts as one row whatever its height, while
			// summary and footer count their full heights.
			public int getOtherRow() {
				int trow = 0;
				if (da.getHeader() != null) {
					trow++;
				}
				if (da.getSummary() != null) {
					int[] area = da.getSummary();
					trow = trow + (area[2] - area[0] + 1);
				}
				if (da.getFooter() != null) {
					int[] area = da.getFooter();
					trow = trow + (area[2] - area[0] + 1);
				}
				return trow;
			}

			// Same sum as getOtherRow without the header row.
			public int getOtherDataRow() {
				int trow = 0;
				if (da.getSummary() != null) {
					int[] area = da.getSummary();
					trow = trow + (area[2] - area[0] + 1);
				}
				if (da.getFooter() != null) {
					int[] area = da.getFooter();
					trow = trow + (area[2] - area[0] + 1);
				}
				return trow;
			}

			// Refreshes one area type's aggregates: each formula the Machine registered for it is
			// evaluated as "_" + formula, and the result string is set on the Machine's own
			// ReportValue. Area types with no aggregate formulas have no map and are skipped.
			public void doProcess(FormulaItemHandler fih, byte areaType) {
				Machine machine = (Machine) fih.get(Machine.MACHINE_NAME);
				Map<String, ReportValue> map = machine.getAreaMap(areaType);
				if (map == null) {
					return;
				}
				// The area type is stored under _temporary before any of that area's formulas are
				// evaluated.
				fih.put("_temporary", areaType);
				for (Map.Entry<String, ReportValue> entry : map.entrySet()) {
					String formula = "_" + entry.getKey();
					ReportValue rv = ComputeEngine.calc(formula, fih);
					entry.getValue().setValue(rv.toString());
				}
			}

			@Override
			public Object process(DataResultSet resultSet, TargetSupport ts, Object columns) {
				// Zero-based report row range of the requested page: page 2 with 20 rows per page
				// gives 20..39.
				int begin = (pageNumber - 1) * da.getPagerowsize();
				int end = pageNumber * da.getPagerowsize() - 1;
				final Group rr = new Group(resultSet, da.getGroupstr(), da.ispage());
				rr.begin = begin;
				rr.end = end;
				rr.pageSize = da.getPagerowsize();
				rr.pagenum = da.getPagenumber();
				rr.ispage = da.ispage();
				rr.headerSize = da.getHeader() != null ? da.getHeader()[2] : null;
				// Formulas evaluated through fih2 read {field} values from rr's current row.
				FormulaItemHandler fih2 = makeFormulaListHandler(fih, rr, ts);
				rr.pageRownum = 0;
				rr.reportRownum = 0;
				// Each sequence value is an object whose toString reads rr when a formula is
				// evaluated, so it reflects the counters at that moment, not at registration.
				fih2.put("REPORT_SEQ", new StringProcess() {
					@Override
					public String toString() {
						return Integer.toString(rr.viewReportRowNum);
					}
				});
				fih2.put("PAGE_SEQ", new StringProcess() {
					@Override
					public String toString() {
						return Integer.toString(rr.viewPageRowNum);
					}
				});
				fih2.put("GROUP_SEQ", new StringProcess() {
					@Override
					public String toString() {
						return Integer.toString(rr.viewPageRowNum);
					}
				});
				fih2.put("ROWNUMBER", new StringProcess() {
					@Override
					public String toString() {
						return Integer.toString(rr.rowPoint + 1);
					}
				});
				// Trailer-group start row: the area's first row, moved below the header, then to
				// the detail's first row. The header precedes the detail in the list, so the
				// detail's start wins when both exist.
				rr.beginrownum = da.getArea()[0];
				for (GroupProcess gp : paintProcessList) {
					switch (gp.toString()) {
					case "HeaderProcess":
						rr.beginrownum = gp.getArea()[2] + 1;
						break;
					case "DetailProcess":
						rr.beginrownum = gp.getArea()[0];
					default:
						break;
					}
				}
				int rowProcess = 0;
				int processPoint = 0;
				boolean isSummaryGroupProcess = false;
				// Each pass takes one data row. Trailer-group and footer aggregates are refreshed
				// for every row, and summary aggregates only when rr.isReview() holds, before any
				// process writes.
				while (rowProcess < PROCESSCONTRAL_STOP && rr.next(fih2)) {
					rr.rows++;
					doProcess(fih2, PAINT_PROCESS_TRAILERGROUP);
					if (rr.isReview()) {
						doProcess(fih2, PAINT_PROCESS_SUMMARY);
					}
					doProcess(fih2, PAINT_PROCESS_FOOTER);
					// Processes run in buildReport's order: header, detail, trailer group, header
					// group.
					for (processPoint = 0; processPoint < paintProcessList.size(); processPoint++) {
						GroupProcess gp = paintProcessList.get(processPoint);
						{
							isSummaryGroupProcess = false;
							gp.remake(fih2, dm, resultSet, ts, rr);
							// doCheck is read after every process, so a stop can come mid-row and
							// leaves processPoint at the stopping process.
							rowProcess = rr.doCheck();
							// On a page break the summary is written for the finished page unless
							// nothing was written on it (pageRownum 0), and then the page counters
							// restart. isSummaryGroupProcess records whether the summary ran in
							// this step.
							if (rr.isNewPage()) {
								if (groupProcessMap.containsKey("SummaryGroupProcess") && rr.pageRownum != 0) {
									isSummaryGroupProcess = true;
									groupProcessMap.get("SummaryGroupProcess").remake(fih2, dm, resultSet, ts, rr);
								}
								rr.pageRownum = 0;
								rr.viewPageRowNum = 0;
							}
							if (rowProcess == PROCESSCONTRAL_STOP) {
								break;
							}
						}
					}
				}
				// Closing areas are written only if at least one row was read. The summary is
				// skipped when the last step already wrote it at a page break; footer and
				// pagination run once here.
				if (rr.rows != 0) {
					if (groupProcessMap.containsKey("SummaryGroupProcess") && !isSummaryGroupProcess) {
						groupProcessMap.get("SummaryGroupProcess").remake(fih2, dm, resultSet, ts, rr);
					}
					for (GroupProcess pp : paintProcessSingle) {
						pp.remake(fih2, dm, resultSet, ts, rr);
					}
				}
				// The area's end row becomes the next free row, written into the array that da
				// holds.
				da.getArea()[2] = rr.rowPoint;
				da.setTotalRow(getTotalRow());
				da.setOtherRow(getOtherDataRow());
				// Last page when reportRownum minus the fixed rows equals getTotalRow and the loop
				// did not stop before the last process. processPoint equals the list size after a
				// full pass, or the index of the process where doCheck stopped.
				da.setIslastpage(getTotalRow() == rr.reportRownum - getOtherRow()
						&& processPoint >= paintProcessList.size() - 1);
				return null;
			}
		}, query, orders, groups);
	}

	/**
	 * Lets a handler value be an object whose toString computes its text when read.
	 */
	private interface StringProcess {
		@Override
		String toString();
	}

	/**
	 * Wraps fih so that formulas can read fields of the group's current row; every other call goes
	 * to fih.
	 */
	private FormulaItemHandler makeFormulaListHandler(FormulaItemHandler fih, final Group group, final TargetSupport ts) {
		FormulaItemHandler fih2 = new FormulaItemHandler() {
			@Override
			public ReportValue getValue(String expr) {
				// Only an expression with exactly one { and one } is a field reference, and the
				// name between them is used, so "{amount}" reads field amount. A name missing from
				// the field map comes back as its own text with type 0.
				if (StringUtil.countMatches(expr, "{") == 1 && StringUtil.countMatches(expr, "}") == 1) {
					int begin = expr.indexOf("{") + 1;
					int end = expr.indexOf("}");
					String name = expr.substring(begin, end);
					if (ts.getFiledMap().containsKey(name)) {
						String columnName = ts.getTableColumnName(name);
						return group.getValue(columnName, ts.getFiledColumnType(name));
					} else {
						return new ReportValue((byte) 0, expr);
					}
				} else {
					return fih.getValue(expr);
				}
			}

			@Override
			public boolean checkFunction(String expr) {
				return fih.checkFunction(expr);
			}

			@Override
			public ReportValue execFunction(String name, String expr) {
				// Passes the wrapper, not fih, so function arguments also resolve row fields.
				return FunctionEngine.execFunction(name, expr, this);
			}

			@Override
			public ReportContext getReportContext() {
				return fih.getReportContext();
			}

			@Override
			public void put(String key, Object value) {
				fih.put(key, value);
			}

			@Override
			public Object get(String key) {
				return fih.get(key);
			}

			@Override
			public String toString() {
				return "is group engine ...";
			}

			@Override
			public boolean containsKey(String key) {
				return fih.containsKey(key);
			}

			@Override
			public Map getProps() {
				return fih.getProps();
			}
		};
		// Points fih's report context at the wrapper, so later evaluations through that context
		// also read row fields.
		fih2.getReportContext().setFormulaItemHandler(fih2);
		return fih2;
	}

	@Override
	public void buildReport(ReportFormateEntityable rf, FormulaItemHandler fih, DataAreaable das, DataMetaable dm) {
		Machine machine = new Machine();
		fih.put(Machine.MACHINE_NAME, machine);
		DataGroupAreaable da = (DataGroupAreaable) das;
		List<GroupProcess> paintProcessList = new ArrayList<>();
		List<GroupProcess> paintProcessSingle = new ArrayList<>();
		Map<String, GroupProcess> groupProcessMap = new HashMap<>(); // 准备单独处理的块
		GroupProcess gp = null;
		if (da.getHeader() != null) {// 代表有页头的存在，构建页头相关的东西
			gp = makeHeaderProcess(dm, machine, da);
			paintProcessList.add(gp);
			groupProcessMap.put(gp.toString(), gp);
		}
		if (da.getDetail() != null) {// 构建细节相关的东西
			paintProcessList.add(makeDetailProcess(dm, machine, da));
		}
		if (da.getTrailerGroup() != null) {
			paintProcessList.add(makeTrailerGroupProcess(dm, machine, da));
		}
		if (da.getHeaderGroup() != null) {
			paintProcessList.add(makeHeaderGroupProcess(dm, da));
		}
		if (da.getSummary() != null) {
			gp = makeSummaryGroupProcess(dm, machine, da);
			groupProcessMap.put(gp.toString(), gp);
		}
		if (da.getFooter() != null) {
			paintProcessSingle.add(makeFooterGroupProcess(dm, machine, da));
		}
		if (da.getPagination() != null) {
			paintProcessSingle.add(makePaginationProcess(dm, da));
		}
		mainPaint(rf, da, dm, fih, paintProcessList, paintProcessSingle, groupProcessMap);
	}

	/**
	 * Removes each cell of the rectangle {firstRow, firstCol, lastRow, lastCol}, bounds inclusive,
	 * from dm.
	 */
	private static void removeCell(DataMetaable dm, int[] area) {
		for (int r = area[0]; r <= area[2]; r++) {
			for (int c = area[1]; c <= area[3]; c++) {
				dm.removeOtherColumn(r, c);
			}
		}
	}

	// 构建分页信息的东西
	private GroupProcessBase makePaginationProcess(DataMetaable dm, DataGroupAreaable da) {
		final int[] area = da.getPagination();
		final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dm);
		// The template is cloned before these cells are removed from dm.
		removeCell(dm, area);
		return new GroupProcessBase(PAINT_PROCESS_PAGINATION) {
			@Override
			public List<List<CellDataMetaable>> getTemplateArea() {
				return list;
			}

			@Override
			public int[] getArea() {
				return area;
			}

			@Override
			public String toString() {
				return "PaginationProcess";
			}

			@Override
			public Group remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts, Group rr) {
				// Written only at a page's end row.
				if (rr.isPageEndRow()) {
					rr.rowPoint = rr.rowPoint == 0 ? beginRowNum() : rr.rowPoint;
					baseRemake(fih, dm, rs, ts, rr.rowPoint);
					rr.rowPoint += rowSize();
					rr.pageRownum += rowSize();
					rr.reportRownum += rowSize();
				}
				return rr;
			}
		};

	}

	private GroupProcessBase makeFooterGroupProcess(DataMetaable dm, Machine machine, DataGroupAreaable da) {
		formulaPreprocess(dm, da.getFooter(), machine, PAINT_PROCESS_FOOTER);
		final int[] area = da.getFooter();
		final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dm);
		return new GroupProcessBase(PAINT_PROCESS_FOOTER) {
			@Override
			public List<List<CellDataMetaable>> getTemplateArea() {
				return list;
			}

			@Override
			public int[] getArea() {
				return area;
			}

			@Override
			public String toString() {
				return "FooterGroupProcess";
			}

			@Override
			public Group remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts, Group rr) {
				// Written only when rr.isFooter() holds.
				if (rr.isFooter()) {
					rr.rowPoint = rr.rowPoint == 0 ? beginRowNum() : rr.rowPoint;
					baseRemake(fih, dm, rs, ts, rr.rowPoint);
					rr.rowPoint += rowSize();
					rr.pageRownum += rowSize();
					rr.reportRownum += rowSize();
				}
				return rr;
			}
		};
	}

	private GroupProcessBase makeHeaderGroupProcess(DataMetaable dm, DataGroupAreaable da) {
		final int[] area = da.getHeaderGroup();
		final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dm);
		return new GroupProcessBase(PAINT_PROCESS_HEADERGROUP) {
			@Override
			public List<List<CellDataMetaable>> getTemplateArea() {
				return list;
			}

			@Override
			public int[] getArea() {
				return area;
			}

			@Override
			public String toString() {
				return "HeaderGroupProcess";
			}

			@Override
			public Group remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts, Group rr) {
				// Header-group rows are written only when a new group starts and rr.isReview()
				// holds.
				if (rr.isNewGroup() && rr.isReview()) {
					rr.rowPoint = rr.rowPoint == 0 ? beginRowNum() : rr.rowPoint;
					baseRemake(fih, dm, rs, ts, rr.rowPoint);
					rr.rowPoint += rowSize();
					rr.pageRownum += rowSize();
				}
				// reportRownum advances when a group ends, including groups off the current page.
				if (rr.isNewGroup()) {
					rr.reportRownum += rowSize();
				}
				return rr;
			}
		};

	}

	private GroupProcessBase makeSummaryGroupProcess(DataMetaable dm, Machine machine, DataGroupAreaable da) {
		formulaPreprocess(dm, da.getSummary(), machine, PAINT_PROCESS_SUMMARY);
		final int[] area = da.getSummary();
		final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dm);
		return new GroupProcessBase(PAINT_PROCESS_SUMMARY) {
			@Override
			public List<List<CellDataMetaable>> getTemplateArea() {
				return list;
			}

			@Override
			public int[] getArea() {
				return area;
			}

			@Override
			public String toString() {
				return "SummaryGroupProcess";
			}

			@Override
			public Group remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts, Group rr) {
				// Written at a page's end row, or at the top of a new page once some report rows
				// are counted. It moves rowPoint and reportRownum but not pageRownum, and doClear
				// is called for the summary type after the write.
				if ((rr.isReview() && rr.reportRownum != 0 && rr.pageRownum == 0) || rr.isPageEndRow()) {
					rr.rowPoint = rr.rowPoint == 0 ? beginRowNum() : rr.rowPoint;
					baseRemake(fih, dm, rs, ts, rr.rowPoint);
					rr.rowPoint += rowSize();
					doClear(fih, PAINT_PROCESS_SUMMARY);
					rr.reportRownum += rowSize();
				}
				return rr;
			}
		};

	}

	private GroupProcessBase makeTrailerGroupProcess(DataMetaable dm, Machine machine, DataGroupAreaable da) {
		formulaPreprocess(dm, da.getTrailerGroup(), machine, PAINT_PROCESS_TRAILERGROUP);
		final int[] area = da.getTrailerGroup();
		final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dm);
		return new GroupProcessBase(PAINT_PROCESS_TRAILERGROUP) {
			@Override
			public List<List<CellDataMetaable>> getTemplateArea() {
				return list;
			}

			@Override
			public int[] getArea() {
				return area;
			}

			@Override
			public String toString() {
				return "TrailerGroupProcess";
			}

			@Override
			public Group remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts, Group rr) {
				// Runs once per new group. viewReportRowNum and reportRownum advance and doClear
				// runs even when the group is not written. A written group starts at
				// rr.beginrownum, set in process, not at beginRowNum().
				if (rr.isNewGroup()) {
					rr.viewReportRowNum++;
					if (rr.isReview()) {
						rr.viewPageRowNum++;
						rr.rowPoint = rr.rowPoint == 0 ? rr.beginrownum : rr.rowPoint;
						baseRemake(fih, dm, rs, ts, rr.rowPoint);
						rr.rowPoint += rowSize();
						rr.pageRownum += rowSize();
					}
					doClear(fih, PAINT_PROCESS_TRAILERGROUP);
					rr.reportRownum += rowSize();
				}
				return rr;
			}
		};
	}

	private GroupProcessBase makeDetailProcess(DataMetaable dm, Machine machine, DataGroupAreaable da) {
		final int[] area = da.getDetail();
		final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dm);
		return new GroupProcessBase(PAINT_PROCESS_DETAIL) {
			@Override
			public List<List<CellDataMetaable>> getTemplateArea() {
				return list;
			}

			@Override
			public int[] getArea() {
				return area;
			}

			@Override
			public String toString() {
				return "DetailProcess";
			}

			@Override
			public Group remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts, Group rr) {
				// Every detail row counts toward viewReportRowNum and reportRownum, but is written
				// only when rr.isReview() holds; unwritten rows still count, so the last-page test
				// compares full totals.
				rr.viewReportRowNum++;
				if (rr.isReview()) {
					rr.viewPageRowNum++;
					rr.rowPoint = rr.rowPoint == 0 ? beginRowNum() : rr.rowPoint;
					baseRemake(fih, dm, rs, ts, rr.rowPoint);
					rr.rowPoint += rowSize();
					rr.pageRownum += rowSize();
				}
				rr.reportRownum += rowSize();
				return rr;
			}
		};

	}

	private GroupProcessBase makeHeaderProcess(DataMetaable dm, Machine machine, DataGroupAreaable da) {
		final int[] area = da.getHeader();
		final List<List<CellDataMetaable>> list = cloneRowDescribe(area, dm);
		return new GroupProcessBase(PAINT_PROCESS_HEADER) {
			@Override
			public List<List<CellDataMetaable>> getTemplateArea() {
				return list;
			}

			@Override
			public int[] getArea() {
				return area;
			}

			@Override
			public String toString() {
				return "HeaderProcess";
			}

			@Override
			public Group remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts, Group rr) {
				// Written at the top of a page (pageRownum 0) when rr.isReview() holds. In paged
				// mode rowPoint returns to beginRowNum() and pageRownum stays 0. Otherwise
				// pageRownum becomes nonzero so the header is not repeated, and reportRownum
				// counts its rows.
				if (rr.isReview() && rr.pageRownum == 0) {
					rr.rowPoint = rr.rowPoint == 0 ? beginRowNum() : rr.rowPoint;
					baseRemake(fih, dm, rs, ts, rr.rowPoint);
					rr.rowPoint += rowSize();
					if (rr.ispage) {
						rr.rowPoint = beginRowNum();
					} else {
						rr.pageRownum = rr.rowPoint + rowSize();
						rr.reportRownum += rowSize();
					}
				}
				return rr;
			}
		};

	}

	/**
	 * Registers in the Machine, at zero, each non-blank cell formula that starts with sum, max,
	 * min, count or avg and has '(' after its first character: "sum({amount})" is registered,
	 * while "(x)" or a plain field is not.
	 */
	private void formulaPreprocess(DataMetaable dm, int[] area, Machine machine, byte areaType) {
		for (int r = area[0]; r <= area[2]; r++) {
			for (int c = area[1]; c <= area[3]; c++) {
				CellDataMetaable cd = dm.getRowColumn(r, c);
				String formule = cd.getGenerateFormat();
				if (StringUtil.isNotBlank(formule)) {
					if (formule.indexOf('(') > 0 && (formule.startsWith("sum") || formule.startsWith("max")
							|| formule.startsWith("min") || formule.startsWith("count") || formule.startsWith("avg"))) {
						machine.add(areaType, formule);
					}
				}
			}
		}
	}

	/**
	 * Clones the rectangle from row area[0], column area[1] to row area[2], column area[3] as rows
	 * of cells.
	 */
	private List<List<CellDataMetaable>> cloneRowDescribe(int[] area, DataMetaable dm) {
		return dm.cloneCells(area[0], area[1], area[2], area[3]);
	}

	@Override
	public int getAreaType() {
		return 1;
	}

}
