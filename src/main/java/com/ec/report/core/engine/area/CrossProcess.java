package com.ec.report.core.engine.area;

import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.dataset.DataResultSet;
import com.ec.report.core.engine.jsonreport.CrossNode;
import com.ec.report.core.engine.jsonreport.DataMetaable;

/**
 * Collects a cross table row by row (remake), then writes it into the sheet (rebuild).
 */
public interface CrossProcess {

	int[] getArea();

	CrossNode getCrossNode();

	int remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts);

	int rebuild();
}
