/*
 * Holds the aggregate formulas found in each area type's cells, each mapped to its current
 * ReportValue, shared through the formula handler.
 */
package com.ec.report.core.engine.area;

import com.ec.report.core.engine.ReportValue;

import java.util.HashMap;
import java.util.Map;

public class Machine {

	public static final String MACHINE_NAME = "__MACHINE_NAME";
	
	Map<Byte,Map<String,ReportValue>> mach;
	
	public Machine(){
		mach = new HashMap<>();
	}

	public void add(byte area, String formule) {
		Map<String,ReportValue> map;
		if(!mach.containsKey(area)){
			map = new HashMap<>();
			mach.put(area, map);
		}else{
			map = mach.get(area);
		}	
		// Adding a formula again resets it to zero.
		map.put(formule, ReportValue.zeroDoubleValue());
	}

	/**
	 * A missing formula reads as zero and is not added.
	 */
	public ReportValue get(byte area, String formule) {
		if(mach.get(area) == null ||  mach.get(area).get(formule) == null){
			return ReportValue.zeroDoubleValue();
		}else{
			return mach.get(area).get(formule);
		}
	}

	/**
	 * Returns null for an area with no formulas.
	 */
	public Map<String, ReportValue> getAreaMap(byte area) {
		return mach.get(area);
	}
	
	/**
	 * The area must have been added first.
	 */
	public void set(byte area,String formula, ReportValue rv){
		mach.get(area).put(formula, rv);
	}
	
}
