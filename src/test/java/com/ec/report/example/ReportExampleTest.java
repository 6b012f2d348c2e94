/*
 * Runs ReportExample.main end to end on edited copies of the example reports and compares all the
 * text it prints. run writes the edited JSON to a temporary file and points System.out at a buffer
 * for the run. It then restores the stream and deletes the file even when main throws. Line
 * separators become "\n", so the expected text matches on any platform.
 */
package com.ec.report.example;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Runs the example program on the example reports, as the README does, edited the way a user
 * would edit them.
 */
class ReportExampleTest {

	/**
	 * Edits are "from>to" pairs joined by ";". This pair turns paging on, with a pagination range
	 * of row 5, columns 0 to 5.
	 */
	private static final String PAGED = "\"ispage\": false>\"ispage\": true;\"pagination\": null>\"pagination\": [5, 0, 5, 5]";

	private static String run(String report, String organ, String edits) throws Exception {
		String json = Files.readString(Paths.get("example", report));
		// An empty edit string would split into one empty piece that has no "to" part, so it maps
		// to no edits. Each edit replaces every occurrence of its text, and text that is not found
		// leaves the JSON unchanged.
		for (String edit : edits.isEmpty() ? new String[0] : edits.split(";")) {
			json = json.replace(edit.split(">")[0], edit.split(">")[1]);
		}
		Path file = Files.createTempFile("report", ".json");
		Files.writeString(file, json);
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Auto-flush with UTF-8, decoded the same way below, so all printed text reaches the
		// buffer intact.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			ReportExample.main(new String[] { file.toString(), "example/data.sql", organ, "20120331" });
		} finally {
			System.setOut(out);
			Files.delete(file);
		}
		return printed.toString("UTF-8").replace(System.lineSeparator(), "\n");
	}

	@Test
	void groupedReportHasSubtotalsAfterEachGroupAndTotals() throws Exception {
		// No. counts sheet rows, including subtotal rows, so D2 starts at 5. In the Total row,
		// 40.5 and 300 are the smallest and largest amounts, and 125.0625 is 1000.5 over the 8
		// rows.
		assertEquals("Dept\tMonth\tAmount\tTax 17%\tOff 100\tNo.\tStored Q1: 60\n"
				+ "D1\t2012-02\t250\t42.5\t150\t1\n"
				+ "D1\t2012-01\t100\t17\t0\t2\n"
				+ "D1\t2012-03\t50\t8.5\t50\t3\n"
				+ "Subtotal\t3\t400\tmax\t250\t\n"
				+ "D2\t2012-01\t300\t51\t200\t5\n"
				+ "D2\t2012-03\t120\t20.4\t20\t6\n"
				+ "Subtotal\t2\t420\tmax\t300\t\n"
				+ "D3\t2012-01\t80\t13.6\t20\t8\n"
				+ "D3\t2012-02\t60\t10.2\t40\t9\n"
				+ "D3\t2012-03\t40.5\t6.89\t59.5\t10\n"
				+ "Subtotal\t3\t180.5\tmax\t80\t\n"
				+ "Page total\t\t1000.5\t\t\t\n"
				+ "Total\t8\t1000.5\t40.5\t300\t125.0625\n"
				+ "total rows: 11, other rows: 2, last page: true\n", run("grouped.json", "001", ""));
	}

	@Test
	void pagedReportShowsOnlyThePageRowsAndTotalsOnTheLastPage() throws Exception {
		String page1 = "Dept\tMonth\tAmount\tTax 17%\tOff 100\tNo.\tStored Q1: 60\n"
				+ "D1\t2012-02\t250\t42.5\t150\t1\n"
				+ "D1\t2012-01\t100\t17\t0\t2\n"
				+ "D1\t2012-03\t50\t8.5\t50\t3\n"
				+ "Page total\t\t400\t\t\t\n"
				+ "-- end of page --\t\t\t\t\t\n"
				+ "total rows: 11, other rows: 2, last page: false\n";
		// Page 1 holds the header and D1's three rows, and its page total of 400 sums only those
		// rows.
		assertEquals(page1, run("grouped.json", "001", PAGED));
		// A header group takes page rows only when a group ends.
		assertEquals(page1, run("grouped.json", "001", PAGED + ";\"headerGroup\": null>\"headerGroup\": [0, 0, 0, 5]"));
		// The first printed line is skipped; page 2 opens with D1's subtotal, and its page total
		// of 420 is 300 plus 120.
		String page2 = run("grouped.json", "001", PAGED + ";\"pagenumber\": 1>\"pagenumber\": 2");
		assertEquals("Subtotal\t3\t400\tmax\t250\t\n"
				+ "D2\t2012-01\t300\t51\t200\t5\n"
				+ "D2\t2012-03\t120\t20.4\t20\t6\n"
				+ "Page total\t\t420\t\t\t\n"
				+ "-- end of page --\t\t\t\t\t\n"
				+ "total rows: 11, other rows: 2, last page: false\n", page2.substring(page2.indexOf('\n') + 1));
		// Page 4 has only D3's last row, so its page total is 40.5; the grand Total appears only
		// here, and last page is true.
		String page4 = run("grouped.json", "001", PAGED + ";\"pagenumber\": 1>\"pagenumber\": 4");
		assertEquals("D3\t2012-03\t40.5\t6.89\t59.5\t10\n"
				+ "Subtotal\t3\t180.5\tmax\t80\t\n"
				+ "Page total\t\t40.5\t\t\t\n"
				+ "Total\t8\t1000.5\t40.5\t300\t125.0625\n"
				+ "-- end of page --\t\t\t\t\t\n"
				+ "total rows: 11, other rows: 2, last page: true\n", page4.substring(page4.indexOf('\n') + 1));
	}

	@Test
	void reportWithoutRowsKeepsItsTemplate() throws Exception {
		// Organ 009 has no rows, so the template rows stay with their literal text, and total rows
		// is 0.
		assertEquals("Dept\tMonth\tAmount\tTax 17%\tOff 100\tNo.\t\n"
				+ "\t\t\t\t\t\n"
				+ "Subtotal\t\t\tmax\t\t\n"
				+ "Page total\t\t\t\t\t\n"
				+ "Total\t\t\t\t\t\n"
				+ "-- end of page --\t\t\t\t\t\n"
				+ "total rows: 0, other rows: 2, last page: false\n", run("grouped.json", "009", ""));
	}

	@Test
	void crossTableHasMonthsAcrossAndDepartmentsDown() throws Exception {
		// Months run across and departments run down; D2 has no 2012-02 sale, so that cell is
		// empty.
		assertEquals("Dept\t2012-01\t2012-02\t2012-03\n"
				+ "D1\t100\t250\t50\n"
				+ "D2\t300\t\t120\n"
				+ "D3\t80\t60\t40.5\n", run("cross.json", "001", ""));
	}

	@Test
	void crossTableSortsColumnsDescendingAndSpansOneColumnPerMeasure() throws Exception {
		// The descending sort reverses the months, and the second measure cell makes each month
		// span two columns, so the month headings sit in every other column.
		assertEquals("Dept\t2012-03\t\t2012-02\t\t2012-01\n"
				+ "D1\t50\t1\t250\t1\t100\t1\n"
				+ "D2\t120\t1\t\t\t300\t1\n"
				+ "D3\t40.5\t1\t60\t1\t80\t1\n", run("cross.json", "001",
						"\"column\": 1, \"sort\": \"asc\">\"column\": 1, \"sort\": \"desc\";"
								+ "\"measCells\": [{\"row\": 1, \"column\": 1}]>\"measCells\": [{\"row\": 1, \"column\": 1}, {\"row\": 1, \"column\": 2}]"));
	}
}
