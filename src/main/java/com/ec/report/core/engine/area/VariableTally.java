package com.ec.report.core.engine.area;

import com.ec.report.core.engine.FormulaItemHandler;

/**
 * A counter variable: each read of its text gives the next number, from 1.
 */
public class VariableTally {

	private int count;

	public VariableTally(FormulaItemHandler fih) {
	}

	@Override
	public String toString() {
		return Integer.toString(++count);
	}
}
