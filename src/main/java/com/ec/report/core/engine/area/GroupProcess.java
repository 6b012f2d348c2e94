package com.ec.report.core.engine.area;

import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.dataset.DataResultSet;
import com.ec.report.core.engine.jsonreport.DataMetaable;

/**
 * One sub-area of a grouped area; remake paints it for the current row when its turn comes.
 */
public interface GroupProcess {

	Group remake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts, Group group);

	int[] getArea();
}
