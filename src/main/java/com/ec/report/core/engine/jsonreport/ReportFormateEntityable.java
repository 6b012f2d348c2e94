package com.ec.report.core.engine.jsonreport;

import java.util.List;
import java.util.Map;

/**
 * A report definition: its queries by report id, and its cross tables.
 */
public interface ReportFormateEntityable {

	Map<String, ? extends Queryable> getQueryables();

	List<CrossNode> getCrossTable();
}
