package com.ec.report.core.engine.fun;

import com.ec.report.core.engine.ComputeEngine;
import com.ec.report.core.engine.EngineException;
import com.ec.report.core.engine.FormulaItemHandler;
import com.ec.report.core.engine.ReportValue;
import com.ec.report.core.engine.area.Machine;
import com.ec.report.core.function.FunRound;
import com.ec.report.core.function.FunSum;
import com.ec.report.core.function.Funabs;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The function registry. Before it, sum, max, min, count and avg read the aggregate slot that the
 * Machine holds for the area being computed (its type code is put under "_temporary"); the same
 * names with a leading "_" give the slot's next running value for the current row.
 */
public class FunctionEngine {

	private static final List<String> AGGREGATES = Arrays.asList("sum", "max", "min", "count", "avg");

	private static final Map<String, BaseFunction> FUNCTIONS = new HashMap<>();

	static {
		for (BaseFunction function : new BaseFunction[] { new Funabs(), new FunRound(), new FunSum() }) {
			FUNCTIONS.put(function.getName(), function);
		}
	}

	public static boolean checkFunction(String name) {
		return FUNCTIONS.containsKey(name) || AGGREGATES.contains(name.startsWith("_") ? name.substring(1) : name);
	}

	public static ReportValue execFunction(String name, String args, FormulaItemHandler handler) {
		ReportValue aggregate = aggregate(name, args, handler);
		return aggregate != null ? aggregate : function(name).execute(args, handler);
	}

	public static ReportValue explainFunction(String name, String args, FormulaItemHandler handler) {
		return function(name).explain(args, handler);
	}

	private static BaseFunction function(String name) {
		BaseFunction function = FUNCTIONS.get(name);
		if (function == null) {
			throw new EngineException("函数不存在:" + name);
		}
		return function;
	}

	/**
	 * null when no slot is registered for this call in the current area.
	 */
	private static ReportValue aggregate(String name, String args, FormulaItemHandler handler) {
		boolean running = name.startsWith("_");
		String aggregate = running ? name.substring(1) : name;
		Object machine = handler.get(Machine.MACHINE_NAME);
		Object area = handler.get("_temporary");
		if (!AGGREGATES.contains(aggregate) || !(machine instanceof Machine) || !(area instanceof Byte)) {
			return null;
		}
		Map<String, ReportValue> slots = ((Machine) machine).getAreaMap((Byte) area);
		ReportValue slot = slots == null ? null : slots.get(aggregate + "(" + args + ")");
		if (slot == null || !running) {
			return slot;
		}
		int count = slot.getCount();
		double total = slot.getDoubleValue();
		slot.setCount(count + 1);
		if (aggregate.equals("count")) {
			return new ReportValue((byte) 1, total + 1);
		}
		double value = ComputeEngine.calc(args, handler).getDoubleValue();
		switch (aggregate) {
		case "sum":
			return new ReportValue((byte) 1, total + value);
		case "max":
			return new ReportValue((byte) 1, count == 0 ? value : Math.max(total, value));
		case "min":
			return new ReportValue((byte) 1, count == 0 ? value : Math.min(total, value));
		default:
			return new ReportValue((byte) 1, (total * count + value) / (count + 1));
		}
	}
}
