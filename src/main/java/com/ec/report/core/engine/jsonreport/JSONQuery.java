/*
 * Holds one query as read from JSON: the table it reads and its TargetSupport, each returned as
 * stored.
 */
package com.ec.report.core.engine.jsonreport;

import com.ec.report.core.engine.TargetSupport;

public class JSONQuery implements Queryable {

	private String table;

	private TargetSupport target;

	@Override
	public String getTable() {
		return table;
	}

	@Override
	public TargetSupport getTargetSupport() {
		return target;
	}
}
