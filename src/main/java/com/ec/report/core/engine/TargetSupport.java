package com.ec.report.core.engine;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps the report's fields to the columns of its table, and gives each field's value type.
 */
public class TargetSupport {

	private Map<String, String> filedMap = new HashMap<>();

	private Map<String, Byte> filedTypes = new HashMap<>();

	public Map<String, String> getFiledMap() {
		return filedMap;
	}

	public String getTableColumnName(String field) {
		return filedMap.get(field);
	}

	/**
	 * 1 for a number, 0 (also when not given) for text.
	 */
	public byte getFiledColumnType(String field) {
		Byte type = filedTypes.get(field);
		return type == null ? 0 : type;
	}
}
