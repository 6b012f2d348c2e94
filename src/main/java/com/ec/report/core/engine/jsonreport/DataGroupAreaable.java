package com.ec.report.core.engine.jsonreport;

/**
 * A grouped, paged area. Sub-areas are {top, left, bottom, right}, inclusive and zero-based, or
 * null when absent; groupstr and sortstr are {formula, sort} pairs.
 */
public interface DataGroupAreaable extends DataAreaable {

	String getReportid();

	int[] getArea();

	int[] getHeader();

	int[] getDetail();

	int[] getTrailerGroup();

	int[] getHeaderGroup();

	int[] getSummary();

	int[] getFooter();

	int[] getPagination();

	String[][] getGroupstr();

	String[][] getSortstr();

	int getPagenumber();

	int getPagerowsize();

	boolean ispage();

	void setTotalRow(int totalRow);

	void setOtherRow(int otherRow);

	void setIslastpage(boolean islastpage);
}
