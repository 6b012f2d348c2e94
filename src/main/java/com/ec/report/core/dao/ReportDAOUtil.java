package com.ec.report.core.dao;

import com.ec.report.core.engine.TargetSupport;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReportDAOUtil {

	private static final Pattern FIELD = Pattern.compile("\\{([^{}]*)\\}");

	/**
	 * Replaces each {field} by its table column: "sum({amount})" gives "sum(AMOUNT)". An unknown
	 * field stays as it is.
	 */
	public static String formulaToSql(String formula, TargetSupport ts) {
		Matcher matcher = FIELD.matcher(formula);
		StringBuilder sql = new StringBuilder();
		while (matcher.find()) {
			String column = ts.getTableColumnName(matcher.group(1));
			matcher.appendReplacement(sql, Matcher.quoteReplacement(column == null ? matcher.group() : column));
		}
		return matcher.appendTail(sql).toString();
	}
}
