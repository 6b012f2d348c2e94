/*
 * Holds a report definition that Gson reads from JSON into its four fields. Queries are keyed by
 * report id. Each grouped area, and then the cross table, is built into the one sheet that
 * getDataMeta returns.
 */
package com.ec.report.core.engine.jsonreport;

import com.google.gson.Gson;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A report loaded from JSON: its queries, its sheet, its grouped areas and its cross tables.
 */
public class JSONReportFormate implements ReportFormateEntityable {

	private Map<String, JSONQuery> queryables = new HashMap<>();

	private JSONDataMeta dataMeta = new JSONDataMeta();

	private List<JSONDataGroupArea> groupAreas = new ArrayList<>();

	private List<CrossNode> crossTable = new ArrayList<>();

	/**
	 * Gson creates the object through the no-argument constructor, so a key missing from the JSON
	 * keeps its empty default collection or sheet.
	 */
	public static JSONReportFormate load(Reader reader) {
		return new Gson().fromJson(reader, JSONReportFormate.class);
	}

	@Override
	public Map<String, JSONQuery> getQueryables() {
		return queryables;
	}

	@Override
	public List<CrossNode> getCrossTable() {
		return crossTable;
	}

	public JSONDataMeta getDataMeta() {
		return dataMeta;
	}

	public List<JSONDataGroupArea> getGroupAreas() {
		return groupAreas;
	}
}
