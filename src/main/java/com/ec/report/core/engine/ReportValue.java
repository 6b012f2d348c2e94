package com.ec.report.core.engine;

import java.math.BigDecimal;

/**
 * A formula value: type 0 is text, type 1 a number.
 */
public class ReportValue {

	private final byte type;

	private Object value;

	// How many values an aggregate slot has taken since Machine.add started it.
	private int count;

	public ReportValue(byte type, Object value) {
		this.type = type;
		this.value = value;
	}

	public static ReportValue zeroDoubleValue() {
		return new ReportValue((byte) 1, 0d);
	}

	public byte getType() {
		return type;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Numbers as they are, number text parsed, blank text 0.
	 */
	public double getDoubleValue() {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		String text = toString().trim();
		return text.isEmpty() ? 0 : Double.parseDouble(text);
	}

	/**
	 * Numbers print in plain notation without a trailing ".0": 2.0 gives "2", 20120101.0 gives
	 * "20120101". null prints as "".
	 */
	@Override
	public String toString() {
		if (value instanceof Number) {
			double d = ((Number) value).doubleValue();
			return Double.isFinite(d) ? BigDecimal.valueOf(d).stripTrailingZeros().toPlainString() : String.valueOf(d);
		}
		return value == null ? "" : value.toString();
	}
}
