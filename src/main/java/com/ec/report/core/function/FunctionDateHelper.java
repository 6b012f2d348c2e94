/*
 * Date helpers over yyyyMMdd strings for the report functions. Each dateSplit method asks
 * MinusDate for every day from end back to start inclusive and keeps only the days its predicate
 * accepts, so results come out newest first. The remaining methods derive a single related date,
 * such as the previous day, the previous month end, the previous ten-day end, half-year end or
 * quarter end, or the month's length. All parsing and formatting goes through one static
 * SimpleDateFormat in the default time zone.
 */
package com.ec.report.core.function;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FunctionDateHelper {
	/**
	 * SimpleDateFormat is lenient by default, so an out-of-range text such as 20120230 parses as
	 * 20120301 instead of failing.
	 */
	private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");

	// 取从开始->结束的每旬末值,date格式：20120101
	public static List<String> dateSplitP(String start, String end) throws Exception {
		// For example, start 20120105 and end 20120125 give 20120125, 20120120 and 20120110.
		List<Date> dateList = MinusDate(start, end);
		List<String> ResList = new ArrayList<>();
		if (!dateList.isEmpty()) {
			for (Date date : dateList) {
				if (isLastDayOfPeriod(date)) {
					ResList.add(sdf.format(date));
				}
			}
			return ResList;
		} else {
			return ResList;
		}
	}
	// 取从开始->结束的每月末值,date格式：20120101
		public static List<String> dateSplitM(String start, String end) throws Exception {
			// For example, 20120115 to 20120415 gives 20120331, 20120229 and 20120131.
			List<Date> dateList = MinusDate(start, end);
			List<String> ResList = new ArrayList<>();
			if (!dateList.isEmpty()) {
				for (Date date : dateList) {
					if (isLastDayOfMonth(date)) {
						ResList.add(sdf.format(date));
					}
				}
				return ResList;
			} else {
				return ResList;
			}
		}	
		
		// 取从开始->结束的每季末值,date格式：20120101
		public static List<String> dateSplitQ(String start, String end) throws Exception {
			List<Date> dateList = MinusDate(start, end);
			List<String> ResList = new ArrayList<>();
			if (!dateList.isEmpty()) {
				for (Date date : dateList) {
					if (isLastDayOfQuarter(date)) {
						ResList.add(sdf.format(date));
					}
				}
				return ResList;
			} else {
				return ResList;
			}
		}
		
		// 取从开始->结束的每年末值,date格式：20120101
		public static List<String> dateSplitY(String start, String end) throws Exception {
			// Only 31 December passes, so 20100601 to 20120601 gives 20111231 and 20101231.
			List<Date> dateList = MinusDate(start, end);
			List<String> ResList = new ArrayList<>();
			if (!dateList.isEmpty()) {
				for (Date date : dateList) {
					if (isLastDayOfYear(date)) {
						ResList.add(sdf.format(date));
						System.out.println(sdf.format(date));
					}
				}
				return ResList;
			} else {
				return ResList;
			}
		}
	// 判断每月底
	static boolean isLastDayOfMonth(Date date) {
		// Calendar is lenient by default, so adding one to the day rolls past a month end into day
		// 1. For 20120229 the day becomes 1 of March and the result is true; for 20120228 it
		// becomes 29 and the result is false.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);
		if (calendar.get(Calendar.DAY_OF_MONTH) == 1) {
			return true;
		} else {
			return false;
		}
	}

	// 判断每季度底
	private static boolean isLastDayOfQuarter(Date date) {
		// The last four characters of the formatted date are its MMdd.
		String format = sdf.format(date);
		String suffix = format.substring(format.length() - 4, format.length());
		if (suffix.equalsIgnoreCase("0331") || suffix.equalsIgnoreCase("0630")|| suffix.equalsIgnoreCase("0930")|| suffix.equalsIgnoreCase("1231")) {
			return true;
		} else {
			return false;
		}
	}
	// 判断旬末：10、20日及月末
	private static boolean isLastDayOfPeriod(Date date) {
		// The last two digits select the day.
		String format = sdf.format(date);
		// A ten-day period ends on day 10, on day 20 or on the month's last day.
		if (Integer.parseInt(format.substring(format.length() - 2, format.length())) == 20
				|| Integer.parseInt(format.substring(format.length() - 2, format.length())) == 10
				|| isLastDayOfMonth(date)) {
			return true;
		} else {
			return false;
		}
	}
	
	//判断年底
	private static boolean isLastDayOfYear(Date date) {
		String format = sdf.format(date);
		String suffix = format.substring(format.length() - 4, format.length());
		if (suffix.equalsIgnoreCase("1231")) {
			return true;
		} else {
			return false;
		}
	}

	// 日期相减
	private static List<Date> MinusDate(String start, String end) throws ParseException {
		// The list starts with the end date and adds step more entries, each 24 hours before the
		// previous one, giving step+1 days from end back to start. getMinusDays throws
		// IllegalArgumentException when start is after end.
		Date endDate = null;
		try {
			endDate = sdf.parse(end);
		} catch (ParseException e1) {
			throw e1;
		}
		Long step = getMinusDays(start, end);
		List<Date> dateList = new ArrayList<Date>();
		dateList.add(endDate);
		// 减一天
		int MinusDay = -1;
		for (int i = 1; i <= step; i++) {
			// The product -1*24*60*60*1000 is -86400000, which still fits in an int before it is
			// added to the long time.
			dateList.add(new Date(dateList.get(i - 1).getTime() + MinusDay * 24 * 60 * 60 * 1000));
		}
		return dateList;
	}

	// 两日期相差天数
	public static long getMinusDays(String start, String end) {
		Date startDate = null;
		Date endDate = null;

		try {
			startDate = sdf.parse(start);
			endDate = sdf.parse(end);
		} catch (ParseException e1) {
			throw new IllegalArgumentException(e1.getMessage());
		}

		// Equal dates pass this check and give 0 steps.
		if (startDate.after(endDate)) {
			throw new IllegalArgumentException("开始时间应该在结束时间之前");
		}
		Long spi = endDate.getTime() - startDate.getTime();
		// Truncating division gives whole days: 20120101 to 20120131 gives 30.
		Long step = (spi / (24 * 60 * 60 * 1000));

		return step;
	}

	// 获取当年的第一天
	public static String getCurrYearFirstDay() {
		Date now = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(now);
		// Uses the system clock, so the result is 1 January of the current year.
		c.set(Calendar.DAY_OF_YEAR, 1);
		String format = sdf.format(c.getTime());
		return format;
	}

	// 获取当年的最后一天
	public static String getCurrYearLastDay() {
		Date now = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(now);
		c.add(Calendar.YEAR, 1);
		// After moving to next year, day-of-year 0 leniently rolls back to 31 December of the
		// current year.
		c.set(Calendar.DAY_OF_YEAR, 0);
		String format = sdf.format(c.getTime());
		return format;
	}

	// 获取当年的半年底
	public static String getMiddleYearDay() {
		Calendar c = Calendar.getInstance();
		// For the year 2012 this gives "20120630".
		String year = String.valueOf(c.get(Calendar.YEAR)) + "0630";
		return year;

	}

	// 获取当天上一日
	public static String getPreDay(String dateStr) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(sdf.parse(dateStr));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// For example, 20120301 gives 20120229.
		calendar.add(Calendar.DAY_OF_MONTH, -1);
		return sdf.format(calendar.getTime());
	}

	// 获取当天的上月月底
	public static String getPreMonth(String dateStr) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(sdf.parse(dateStr));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Day-of-month 0 rolls back to the last day of the previous month: 20120315 gives
		// 20120229.
		calendar.set(Calendar.DAY_OF_MONTH, 0);
		return sdf.format(calendar.getTime());
	}

	// 获取上个旬
	public static String getPreTenDay(String dateStr) {
		Calendar calendar = Calendar.getInstance();
		try {
			calendar.setTime(sdf.parse(dateStr));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// The end of the ten-day period before the one dateStr falls in: day 21 to 31 gives day 20,
		// 11 to 20 gives day 10, and 1 to 10 the month end before dateStr (20120305 gives 20120229).
		String format = sdf.format(calendar.getTime());
		int parseInt = Integer.parseInt(format.substring(6, 8));
		if (parseInt <= 31 && parseInt > 20) {
			return format.substring(0, 6) + "20";
		} else if (parseInt > 10 && parseInt <= 20) {
			return format.substring(0, 6) + "10";
		} else {
			return getPreMonth(dateStr);
		}
	}

	// 取得半年底日期
	// 若date在6月及以前，取上年年底；date在7月后，取当年6月最后
	public static String getHalfYear(String dateStr) {
		String format = null;
		// For example, 20120315 gives 20111231, and 20120720 gives 20120630.
		if (Integer.parseInt(dateStr.substring(4, 6)) <= 6) {
			Calendar c = Calendar.getInstance();
			try {
				c.setTime(sdf.parse(dateStr));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			c.add(Calendar.YEAR, -1);
			format = sdf.format(c.getTime()).substring(0, 4) + "1231";
		} else {
			format = dateStr.substring(0, 4) + "0630";

		}
		return format;
	}
	// 取得上季季末日期
		public static String getPreQuarter(String dateStr) {
			String format = null;
			// January to March gives the previous year's 1231, April to June 0331, July to September
			// 0630 and October to December 0930. For example, 20120215 gives 20111231.
			if (Integer.parseInt(dateStr.substring(4, 6)) <= 3) {
				Calendar c = Calendar.getInstance();
				try {
					c.setTime(sdf.parse(dateStr));
				} catch (ParseException e) {
					e.printStackTrace();
				}
				c.add(Calendar.YEAR, -1);
				format = sdf.format(c.getTime()).substring(0, 4) + "1231";
			} else if(Integer.parseInt(dateStr.substring(4, 6)) <= 6 && Integer.parseInt(dateStr.substring(4, 6)) >= 3){
				format = dateStr.substring(0, 4) + "0331";
			}
			else if(Integer.parseInt(dateStr.substring(4, 6)) <= 9 && Integer.parseInt(dateStr.substring(4, 6)) >= 7){
				format = dateStr.substring(0, 4) + "0630";
			}
			else {
				format = dateStr.substring(0, 4) + "0930";
			}
			return format;
		}	

	// 获取日期所在月份天数
	public static int getDaysOfMonth(String dateStr) {
		Calendar aCalendar = Calendar.getInstance(Locale.CHINA);
		try {
			aCalendar.setTime(sdf.parse(dateStr));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// getActualMaximum accounts for leap years: any date in February 2012 gives 29.
		int day = aCalendar.getActualMaximum(Calendar.DATE);
		return day;
	}

	/**
	 * Prints getHalfYear("20120720"), which is 20120630.
	 */
	public static void main(String[] args) throws ParseException {
		 System.out.println(FunctionDateHelper.getHalfYear("20120720"));
		
	}

}
