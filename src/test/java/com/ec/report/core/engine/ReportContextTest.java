/*
 * Runs both forms of ReportContext.lookup against example/data.sql plus one added sale for organ
 * 002: a grouped area, an ungrouped area, a cross table and a single stored value. The Rows
 * handler records each row that the lookup passes to process. It also records the counts that the
 * lookup sets before calling process.
 */
package com.ec.report.core.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ec.report.core.engine.dataset.DataResultSet;
import com.ec.report.core.engine.jsonreport.JSONReportFormate;
import com.ec.report.core.engine.jsonreport.Queryable;
import com.ec.report.core.engine.jsonreport.process.DataProcessHandle;
import org.h2.tools.RunScript;
import org.junit.jupiter.api.Test;

import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

class ReportContextTest {

	// Collects the rows as "column=value" lines, and the counts the lookup set.
	private static class Rows implements DataProcessHandle {
		final List<String> rows = new ArrayList<>();
		/**
		 * -1 marks a count that the lookup never set.
		 */
		int detail = -1;
		int groups = -1;
		private final String[] columns;

		Rows(String... columns) {
			this.columns = columns;
		}

		@Override
		public Object process(DataResultSet resultSet, TargetSupport ts, Object columns) {
			while (resultSet.next()) {
				StringBuilder row = new StringBuilder();
				// A name missing from the result set prints as "-", which shows exactly which of
				// the requested names the lookup returned.
				for (String column : this.columns) {
					row.append(resultSet.containsKey(column) ? resultSet.getString(column) : "-").append(' ');
				}
				// trim drops the space left after the last column.
				rows.add(row.toString().trim());
			}
			return null;
		}

		@Override
		public void setDetailTotalRow(int count) {
			detail = count;
		}

		@Override
		public int getDetailTotalRow() {
			return detail;
		}

		@Override
		public void setTrailerGroupRow(int count) {
			groups = count;
		}

		@Override
		public int getTrailerGroupRow() {
			return groups;
		}
	}

	@Test
	void lookupsReadTheDatabase() throws Exception {
		try (Connection connection = DriverManager.getConnection("jdbc:h2:mem:");
				FileReader report = new FileReader("example/grouped.json")) {
			RunScript.execute(connection, new FileReader("example/data.sql"));
			// Organ 002 gets a single sale, so the ungrouped lookup has exactly one row.
			connection.createStatement().execute("INSERT INTO SALES VALUES ('002', '20120331', 'D1', '2012-01', 7)");
			ReportContext context = new ReportContext(connection);
			Queryable sales = JSONReportFormate.load(report).getQueryables().get("sales");

			Rows grouped = new Rows("dept", "amount");
			// Groups sort by {dept} descending first, then rows sort by {amount} ascending within
			// each group, so D3's 40.5, 60 and 80 lead.
			context.lookup("sales", "001", "20120331", grouped, sales,
					Collections.singletonList(new String[] { "{amount}", "asc" }), new String[][] { { "{dept}", "desc" } });
			assertEquals(Arrays.asList("D3 40.5", "D3 60", "D3 80", "D2 120", "D2 300", "D1 50", "D1 100", "D1 250"),
					grouped.rows);
			// Organ 001 has 8 detail rows in 3 department groups.
			assertEquals(8, grouped.detail);
			assertEquals(3, grouped.groups);

			Rows ungrouped = new Rows("dept");
			// With null groups, the group count stays at its unset -1.
			context.lookup("sales", "002", "20120331", ungrouped, sales, new ArrayList<>(), null);
			assertEquals(Arrays.asList("D1"), ungrouped.rows);
			assertEquals(-1, ungrouped.groups);

			Rows cross = new Rows("DEPT", "SUM(AMOUNT)", "AMOUNT");
			// This form takes no organ, so D1 sums to 407, which is the 400 of organ 001 plus the
			// 7 added for 002; the plain AMOUNT column is not in the result, only the SUM(AMOUNT)
			// measure.
			context.lookup("sales", cross, Arrays.asList("sum({amount})"), sales, Arrays.asList("{dept}"),
					Collections.singletonList(new String[] { "{dept}", null }));
			assertEquals(Arrays.asList("D1 407 -", "D2 420 -", "D3 180.5 -"), cross.rows);

			// The single-value form returns the stored S13100.C11 for an organ and date; organ 002
			// has none and gives 0.
			assertEquals("20", context.lookup("S13100", "001", "20120229", "S13100.C11").toString());
			assertEquals("0", context.lookup("S13100", "002", "20120229", "S13100.C11").toString());
		}
	}
}
