package com.ec.report.core.engine.area;

import com.ec.core.util.StringUtil;
import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.TargetSupport;
import com.ec.report.core.engine.dataset.DataResultSet;
import com.ec.report.core.engine.jsonreport.CellDataMetaable;
import com.ec.report.core.engine.jsonreport.DataMetaable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Paints a sub-area's template cells; areaType is the code under which Machine keeps its
 * aggregates.
 */
public abstract class GroupProcessBase implements GroupProcess {

	private final byte areaType;

	public GroupProcessBase(byte areaType) {
		this.areaType = areaType;
	}

	public abstract List<List<CellDataMetaable>> getTemplateArea();

	public int beginRowNum() {
		return getArea()[0];
	}

	public int rowSize() {
		return getArea()[2] - getArea()[0] + 1;
	}

	/**
	 * Writes the template from rowPoint down: each cell's formula computed on the current row, or
	 * its own text when it has none.
	 */
	public void baseRemake(FormulaItemHandler fih, DataMetaable dm, DataResultSet rs, TargetSupport ts, int rowPoint) {
		fih.put("_temporary", areaType);
		List<List<CellDataMetaable>> template = getTemplateArea();
		for (int i = 0; i < template.size(); i++) {
			for (int j = 0; j < template.get(i).size(); j++) {
				CellDataMetaable cell = template.get(i).get(j);
				String text = StringUtil.isBlank(cell.getGenerateFormat()) ? cell.getValue()
						: ComputeEngine.calc(cell.getGenerateFormat(), fih).toString();
				dm.setValue(rowPoint + i, getArea()[1] + j, text);
			}
		}
	}

	/**
	 * Sets every aggregate of the area back to zero.
	 */
	public void doClear(FormulaItemHandler fih, byte areaType) {
		Machine machine = (Machine) fih.get(Machine.MACHINE_NAME);
		Map<String, ?> slots = machine.getAreaMap(areaType);
		if (slots != null) {
			for (String formula : new ArrayList<>(slots.keySet())) {
				machine.add(areaType, formula);
			}
		}
	}
}
