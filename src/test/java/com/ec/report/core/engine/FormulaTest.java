/*
 * Checks formula evaluation through ComputeEngine.calc and explain. Each test runs against a fresh
 * in-memory H2 database filled from example/data.sql, with ORGAN set to 001 and REPORTDATE set to
 * 20120331 as variables.
 */
package com.ec.report.core.engine;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.h2.tools.RunScript;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.FileReader;
import java.sql.Connection;
import java.sql.DriverManager;

class FormulaTest {

	private Connection connection;

	private ReportFormulaItemHandler handler;

	@BeforeEach
	void open() throws Exception {
		// Each connection to an unnamed in-memory H2 database gets its own private database, and
		// close ends it, so no test sees another's rows.
		connection = DriverManager.getConnection("jdbc:h2:mem:");
		RunScript.execute(connection, new FileReader("example/data.sql"));
		handler = new ReportFormulaItemHandler(new ReportContext(connection));
		handler.put("ORGAN", "001");
		handler.put("REPORTDATE", "20120331");
	}

	@AfterEach
	void close() throws Exception {
		connection.close();
	}

	private String calc(String formula) {
		return ComputeEngine.calc(formula, handler).toString();
	}

	@Test
	void operatorsFollowPrecedence() {
		assertEquals("7", calc("1+2*3"));
		assertEquals("9", calc("(1+2)*3"));
		// Division is not integer division: -3/2 gives -1.5.
		assertEquals("-1.5", calc("-3/2"));
		// A string plus a number joins them as text.
		assertEquals("a1", calc("'a'+1"));
		// A blank formula gives empty text.
		assertEquals("", calc(" "));
	}

	@Test
	void absAndRoundCheckTheirArguments() {
		assertEquals("3.5", calc("abs(-3.5)"));
		// 2.345 and 1.235 both round up at the half, giving 2.35 and 1.24, while 1.231 rounds down
		// to 1.23.
		assertEquals("2.35", calc("round(2.345,2)"));
		assertEquals("1.23", calc("round(1.231,2)"));
		assertEquals("1.24", calc("round(1.235,2)"));
		// A wrong argument count or an unknown function name throws EngineException instead of
		// giving a value.
		assertThrows(EngineException.class, () -> calc("round(7)"));
		assertThrows(EngineException.class, () -> calc("abs()"));
		assertThrows(EngineException.class, () -> calc("nosuch(1)"));
	}

	@Test
	void sumAddsStoredValuesUpToTheReportDate() {
		assertEquals("60", calc("sum(M,S13100.C11,20120101)"));
		// 20111231 has no stored row and counts 0.
		assertEquals("60", calc("sum(M,S13100.C11,20111201)"));
		// The daily and quarterly forms give 30 from their start dates, while the monthly form
		// gives 60.
		assertEquals("30", calc("sum(D,S13100.C11,20120330)"));
		assertEquals("30", calc("sum(Q,S13100.C11,20120101)"));
	}

	@Test
	void explainShowsTheValues() {
		// explain puts the value of x in place of the variable, with or without braces, and leaves
		// out the spaces of the source formula.
		handler.put("x", new ReportValue((byte) 1, -3));
		assertEquals("abs(-3)", ComputeEngine.explain("abs({x})", handler).toString());
		assertEquals("1+abs(-3)*'a'", ComputeEngine.explain("1 + abs(x) * 'a'", handler).toString());
	}
}
