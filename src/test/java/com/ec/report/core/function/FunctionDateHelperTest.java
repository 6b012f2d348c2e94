/*
 * Checks that the date helpers return real calendar dates as yyyyMMdd strings across month ends,
 * leap February, half-years and quarters.
 */
package com.ec.report.core.function;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import java.util.Arrays;

class FunctionDateHelperTest {

	@Test
	void periodEndsAreRealDates() throws Exception {
		// dateSplitP lists the range's ten-day ends from the last one back, and in February 2012
		// the last end is the 29th.
		assertEquals(Arrays.asList("20120131", "20120120", "20120110"), FunctionDateHelper.dateSplitP("20120101", "20120131"));
		assertEquals(Arrays.asList("20120229", "20120220", "20120210"), FunctionDateHelper.dateSplitP("20120201", "20120229"));
		// This gives the end of the previous half-year: July 20 gives June 30, and May 20 gives
		// the last day of 2011.
		assertEquals("20120630", FunctionDateHelper.getHalfYear("20120720"));
		assertEquals("20111231", FunctionDateHelper.getHalfYear("20120520"));
		// This gives the end of the quarter before the date's own, so 20120701 and 20120815 both
		// give 20120630.
		assertEquals("20111231", FunctionDateHelper.getPreQuarter("20120215"));
		assertEquals("20120331", FunctionDateHelper.getPreQuarter("20120515"));
		assertEquals("20120630", FunctionDateHelper.getPreQuarter("20120701"));
		assertEquals("20120630", FunctionDateHelper.getPreQuarter("20120815"));
		assertEquals("20120930", FunctionDateHelper.getPreQuarter("20121231"));
		// Days 11 to 20 fall back to the 10th, days 21 to 31 fall back to the 20th, and days 1 to
		// 10 fall back to the previous month's last day, such as 20120229.
		assertEquals("20120310", FunctionDateHelper.getPreTenDay("20120315"));
		assertEquals("20120310", FunctionDateHelper.getPreTenDay("20120320"));
		assertEquals("20120320", FunctionDateHelper.getPreTenDay("20120325"));
		assertEquals("20120320", FunctionDateHelper.getPreTenDay("20120331"));
		assertEquals("20120229", FunctionDateHelper.getPreTenDay("20120305"));
		assertEquals("20120229", FunctionDateHelper.getPreTenDay("20120310"));
		// The year comes from getCurrYearFirstDay, so the check holds in any year.
		assertEquals(FunctionDateHelper.getCurrYearFirstDay().substring(0, 4) + "0630", FunctionDateHelper.getMiddleYearDay());
	}
}
