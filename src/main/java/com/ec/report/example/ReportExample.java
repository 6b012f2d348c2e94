package com.ec.report.example;

import com.ec.report.core.engine.ReportContext;
import com.ec.report.core.engine.ReportFormulaItemHandler;
import com.ec.report.core.engine.area.JSONCrossEngine;
import com.ec.report.core.engine.area.JSONGroupEngine;
import com.ec.report.core.engine.jsonreport.JSONDataGroupArea;
import com.ec.report.core.engine.jsonreport.JSONReportFormate;
import org.h2.tools.RunScript;

import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;

/**
 * Runs a JSON report against an in-memory H2 database filled by a SQL file and prints the sheet.
 * Usage: ReportExample report.json data.sql ORGAN REPORTDATE
 */
public class ReportExample {

	public static void main(String[] args) throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:");
				Reader data = Files.newBufferedReader(Paths.get(args[1]));
				Reader json = Files.newBufferedReader(Paths.get(args[0]))) {
			RunScript.execute(connection, data);
			JSONReportFormate report = JSONReportFormate.load(json);
			ReportContext context = new ReportContext(connection);
			for (JSONDataGroupArea area : report.getGroupAreas()) {
				new JSONGroupEngine().buildReport(report, handler(context, args), area, report.getDataMeta());
			}
			if (!report.getCrossTable().isEmpty()) {
				new JSONCrossEngine().buildReport(report, handler(context, args), null, report.getDataMeta());
			}
			System.out.print(report.getDataMeta());
			for (JSONDataGroupArea area : report.getGroupAreas()) {
				System.out.println("total rows: " + area.getTotalRow() + ", other rows: " + area.getOtherRow()
						+ ", last page: " + area.isIslastpage());
			}
		}
	}

	// Each area gets its own handler, so the variables of one area do not reach the next.
	private static ReportFormulaItemHandler handler(ReportContext context, String[] args) {
		ReportFormulaItemHandler handler = new ReportFormulaItemHandler(context);
		handler.put("ORGAN", args[2]);
		handler.put("REPORTDATE", args[3]);
		return handler;
	}
}
