/*
 * Holds one grouped area as loaded from the report JSON, plus three results that an area builder
 * writes back through the setters. The getters return the stored arrays themselves, so a caller
 * that changes an array also changes the area. totalRow, otherRow and islastpage start at 0, 0 and
 * false and change only through their setters. The example program prints those three after the
 * build.
 */
package com.ec.report.core.engine.jsonreport;

public class JSONDataGroupArea implements DataGroupAreaable {

	private String reportid;

	private int[] area;

	private int[] header;

	private int[] detail;

	private int[] trailerGroup;

	private int[] headerGroup;

	private int[] summary;

	private int[] footer;

	private int[] pagination;

	private String[][] groupstr;

	private String[][] sortstr;

	/**
	 * The page to build when paging is on; the example runs switch it from 1 to 2 or 4.
	 */
	private int pagenumber;

	private int pagerowsize;

	/**
	 * Off in the example JSON, where the whole area is built; turning it on, with a pagination
	 * range, gives page-by-page output.
	 */
	private boolean ispage;

	/**
	 * For the grouped example this reaches 11, which matches the 8 detail rows and 3 subtotal rows
	 * printed.
	 */
	private int totalRow;

	private int otherRow;

	private boolean islastpage;

	@Override
	public String getReportid() {
		return reportid;
	}

	@Override
	public int[] getArea() {
		return area;
	}

	@Override
	public int[] getHeader() {
		return header;
	}

	@Override
	public int[] getDetail() {
		return detail;
	}

	@Override
	public int[] getTrailerGroup() {
		return trailerGroup;
	}

	@Override
	public int[] getHeaderGroup() {
		return headerGroup;
	}

	@Override
	public int[] getSummary() {
		return summary;
	}

	@Override
	public int[] getFooter() {
		return footer;
	}

	@Override
	public int[] getPagination() {
		return pagination;
	}

	@Override
	public String[][] getGroupstr() {
		return groupstr;
	}

	@Override
	public String[][] getSortstr() {
		return sortstr;
	}

	@Override
	public int getPagenumber() {
		return pagenumber;
	}

	@Override
	public int getPagerowsize() {
		return pagerowsize;
	}

	@Override
	public boolean ispage() {
		return ispage;
	}

	public int getTotalRow() {
		return totalRow;
	}

	@Override
	public void setTotalRow(int totalRow) {
		this.totalRow = totalRow;
	}

	public int getOtherRow() {
		return otherRow;
	}

	@Override
	public void setOtherRow(int otherRow) {
		this.otherRow = otherRow;
	}

	public boolean isIslastpage() {
		return islastpage;
	}

	@Override
	public void setIslastpage(boolean islastpage) {
		this.islastpage = islastpage;
	}
}
