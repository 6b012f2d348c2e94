package com.ec.report.core.engine.jsonreport.process;

import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.dataset.DataResultSet;

/**
 * Receives the rows of a lookup, with the row counts that the lookup sets before process.
 */
public interface DataProcessHandle {

	Object process(DataResultSet resultSet, TargetSupport ts, Object columns);

	void setDetailTotalRow(int count);

	int getDetailTotalRow();

	void setTrailerGroupRow(int count);

	int getTrailerGroupRow();
}
