/*
 * Formats and parses calendar dates and times for display. Most methods build a new
 * SimpleDateFormat on each call. Several formatters take Unix seconds, as a string or a long, and
 * multiply them by 1000. They render the result as eight-digit yyyyMMdd and pass that through
 * parseDateWithWeekday to get a Chinese weekday name, which is then spliced into a second pattern
 * as literal text. Most methods catch exceptions, print the stack trace and return a fallback ("",
 * null, "0" or the current time) rather than throwing. The pattern fields are public and not
 * final, so reassigning one changes every method that reads it.
 */
package com.tencent.movieticket.utils.system;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.Time;

import com.tencent.movieticket.R;
import com.tencent.movieticket.utils.DateEntry;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtil {
	public static String compactDatePattern = "yyyyMMdd";
	public static String datePattern = "yyyy-MM-dd";
	public static String releaseDatePattern = "yyyy-MM-dd上映";
	public static String chineseDatePattern = "yyyy年MM月dd日";
	public static String dottedDatePattern = "yyyy.MM.dd";
	public static String dottedReleaseDatePattern = "yyyy.MM.dd上映";
	public static String chineseYearMonthPattern = "yyyy年M月";
	/**
	 * Read only by parseDateTimeMillis and formatDateTime.
	 */
	private static String dateTimePattern = "yyyy-MM-dd HH:mm";
	
	/**
	 * Slot 0 is empty so that Calendar.DAY_OF_WEEK, which runs from 1 for Sunday to 7 for
	 * Saturday, can index the array directly; for example, 7 picks 星期六.
	 */
	private final static String[] weekdayNames = { "", "星期日", "星期一", "星期二",
		"星期三", "星期四", "星期五", "星期六" };

	/**
	 * Indexed the same way as weekdayNames, with the shorter 周 forms.
	 */
	private final static String[] weekdayNamesZhou = { "", "周日", "周一", "周二",
		"周三", "周四", "周五", "周六" };

	public static String monthDayPattern = "MM月dd日";

	public static String monthDayTimePattern = "MM月dd日 HH:mm";
	public static String timePattern = "HH:mm";
	public static String millisPattern = "HH:mm:ss:SSS";

	public static String yearPattern = "yyyy年";

	/**
	 * Returns null for null input and for anything that is not exactly eight ASCII digits read as
	 * yyyyMMdd. Otherwise text1 to text3 keep the original year, month and day substrings with
	 * their leading zeros. Text4 holds the weekday name, in the short form when zhou is true.
	 */
	public static DateEntry parseDateWithWeekday(String isodate, boolean zhou) {
		DateEntry datePair = null;
		if (isodate != null && isodate.length() == 8
				&& isodate.matches("^[0-9]*$")) {
			String year = isodate.substring(0, 4);
			String month = isodate.substring(4, 6);
			String day = isodate.substring(6, 8);
			int yearInt = Integer.parseInt(year);
			int monthInt = Integer.parseInt(month);
			int dayInt = Integer.parseInt(day);
			Calendar cal = Calendar.getInstance();
			// Calendar months are zero-based, hence the minus one. The default calendar is
			// lenient, so a day past the month's end rolls into the next month and the weekday is
			// that of the rolled date, while text2 and text3 still hold the raw digits.
			cal.set(yearInt, monthInt - 1, dayInt);
			int weekday = cal.get(Calendar.DAY_OF_WEEK);

			datePair = new DateEntry();
			datePair.setText1(year);
			datePair.setText2(month);
			datePair.setText3(day);
			if(zhou){
				datePair.setText4(weekdayNamesZhou[weekday]);
			}else{
				datePair.setText4(weekdayNames[weekday]);
			}
		}
		return datePair;
	}

	/**
	 * Returns six digits, year then zero-padded month, from the device clock in the default time
	 * zone.
	 */
	public static String getCurrentYearMonth() {
		String result = "";
		try {
			Long time = System.currentTimeMillis();
			Date date = new Date(time);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMM",Locale.getDefault());
			result = dateFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Takes the first four characters, so it expects a compact yyyyMM... string. A non-empty
	 * string shorter than four characters throws StringIndexOutOfBoundsException.
	 */
	public static String getYearOfDate(String date){
		if (TextUtils.isEmpty(date)) {
			return "";
		}
		return date.substring(0, 4);
	}

	/**
	 * Takes characters 4 and 5 of a compact yyyyMMdd string. A non-empty string shorter than six
	 * characters throws.
	 */
	public static String getMonthOfDate(String date){
		if (TextUtils.isEmpty(date)) {
			return "";
		}
		return date.substring(4, 6);
	}

	/**
	 * 按指定类型格式化日期
	 * 
	 * @param dataSeperateType
	 *            ：日期分离类型： 0-格式为：年月日(月、日补零), e.g.20110827; 1-以"年"、"月"、"日"分割;
	 *            2-不含年, 以"月"、"日"分割
	 * @return 相应的日期
	 */
	public static String formatCalendar(Context context, Calendar cal,
			int dataSeperateType) {
		// Type 0 zero-pads the month and day. Types 1 and 2 leave them unpadded and take their
		// separators from string resources. Any other type returns "".
		StringBuilder returnStr = new StringBuilder(15);
		// 年月日直接拼接, e.g.20110827
		if (dataSeperateType == 0) {
			int monthTemp = 0;
			int dayTemp = 0;
			returnStr.append(cal.get(Calendar.YEAR));
			// Calendar.MONTH is zero-based. Index 8 becomes 9, and the branch below writes it as
			// 09.
			monthTemp = (cal.get(Calendar.MONTH) + 1);
			if (monthTemp < 10) {
				returnStr.append("0" + monthTemp);
			} else {
				returnStr.append(monthTemp);
			}

			dayTemp = cal.get(Calendar.DATE);
			if (dayTemp < 10) {
				returnStr.append("0" + dayTemp);
			} else {
				returnStr.append(dayTemp);
			}

		}
		// 以"年"、"月"、"日"分割日期
		else if (dataSeperateType == 1) {
			// The context is used only in types 1 and 2, so type 0 works without one.
			Resources res = context.getResources();
			returnStr.append(cal.get(Calendar.YEAR));
			returnStr.append(res.getString(R.string.year_short));
			returnStr.append((cal.get(Calendar.MONTH) + 1));
			returnStr.append(res.getString(R.string.month));
			returnStr.append(cal.get(Calendar.DATE));
			returnStr.append(res.getString(R.string.day));
		}
		// 以"月"、"日"分割日期
		else if (dataSeperateType == 2) {
			Resources res = context.getResources();
			returnStr.append((cal.get(Calendar.MONTH) + 1));
			returnStr.append(res.getString(R.string.month));
			returnStr.append(cal.get(Calendar.DATE));
			returnStr.append(res.getString(R.string.day));
		}

		return returnStr.toString();

	}

	public static String formatNow(String pattern) {
		return formatDate(new Date(), pattern);
	}
	
	/**
	 * The time is in milliseconds since the epoch, shown in the default time zone.
	 */
	public static String formatMillis(String pattern, long time) {
		SimpleDateFormat format = new SimpleDateFormat(pattern,Locale.getDefault());
		return format.format(new Date(time));
	}
	
	/**
	 * Keeps the local calendar day and sets hour, minute and second to zero. toMillis(true) makes
	 * Time work out daylight saving for the new fields instead of using its stored isDst flag.
	 */
	public static long toDayStartMillis(long dateTime){
		Time time = new Time();
		time.set(dateTime);
		time.set(0, 0,0, time.monthDay, time.month, time.year);
		return time.toMillis(true);
	}

	/**
	 * 转为另一种日期格式
	 */
	public static String convertDatePattern(String date, String fromPattern,String toPattern) {
		// A null date comes back as null. A parse failure returns the input unchanged. On success
		// the same formatter is re-patterned with toPattern to write the output.
		String result = date;
		if (result != null) {
			SimpleDateFormat formatter = new SimpleDateFormat(fromPattern,Locale.getDefault());
			try {
				Date dt = formatter.parse(date);
				formatter.applyPattern(toPattern);
				result = formatter.format(dt);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	public static String formatChineseDate(Date date) {
		String result = "";
		try {
			// Month and day are not padded here, unlike chineseDatePattern. A null date fails
			// inside format, and the catch turns that into "".
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月d日",Locale.getDefault());
			result = dateFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * A null date gives "". There is no catch here, so an invalid pattern throws
	 * IllegalArgumentException out to the caller.
	 */
	public static String formatDate(Date date, String format) {
		if (date == null)
			return "";
		else {
			SimpleDateFormat formatter = new SimpleDateFormat(format,Locale.getDefault());
			return formatter.format(date);
		}
	}

	public static Date parseDate(String dateString, String pattern) {
		// An empty string or a parse failure returns the current time rather than null, so callers
		// cannot tell a failure from "now".
		Date result = new Date();
		if (!TextUtils.isEmpty(dateString)) {
			try {
				SimpleDateFormat formatter = new SimpleDateFormat(pattern,Locale.getDefault());
				result = formatter.parse(dateString);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static DateEntry parseDateEntry(String date) {
		return parseDateWithWeekday(date, false);
	}

	public static String getCurrentCompactDate() {
		String result = "";
		try {
			Long time = System.currentTimeMillis();
			Date date = new Date(time);
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
			result = dateFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Returns null only if formatting throws; otherwise it returns eight digits in the default
	 * locale.
	 */
	public static String formatCompactDate(long time) {
		String result = null;

		try {
			Date date = new Date(time);
			SimpleDateFormat format = new SimpleDateFormat(compactDatePattern);
			result = format.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String formatMonthDay(long time) {
		String result = null;

		try {
			Date date = new Date(time);
			SimpleDateFormat format = new SimpleDateFormat(monthDayPattern);
			result = format.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String formatIsoDate(Date date) {
		String result = "";
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			result = dateFormat.format(date);
		} catch (Exception e) {
		}
		return result;
	}
	
	public static String formatMonthDayTime(long time) {
		String result = null;

		try {
			Date date = new Date(time);
			SimpleDateFormat format = new SimpleDateFormat(monthDayTimePattern);
			result = format.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String formatTime(long time) {
		String result = null;
		try {
			Date date = new Date(time);
			SimpleDateFormat format = new SimpleDateFormat(timePattern);
			result = format.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Forcing GMT makes a duration in milliseconds print as elapsed time; for example, 3723004
	 * gives 01:02:03:004. HH wraps after 24 hours.
	 */
	public static String formatTimeWithMillis(long time) {
		String result = null;
		try {
			Date date = new Date(time);
			SimpleDateFormat format = new SimpleDateFormat(millisPattern);
			format.setTimeZone(TimeZone.getTimeZone("GMT+0"));
			result = format.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The argument is whole seconds as a decimal string. Text that is not a number is caught and
	 * yields "0".
	 */
	public static String formatCompactDateFromSeconds(String time) {
		String result = "0";

		try {
			Long time2 = Long.parseLong(time) * 1000;
			Date date = new Date(time2);
			SimpleDateFormat dateFormat = new SimpleDateFormat(compactDatePattern,Locale.getDefault());
			result = dateFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Compares yyyyMMdd strings in the default time zone, so it tests the same calendar day, not
	 * whether the two times are within 24 hours of each other.
	 */
	public static boolean isSameDay(long time) {
		boolean result = false;

		try {
			Date date = new Date(time);
			Date currentDate = new Date(System.currentTimeMillis());
			SimpleDateFormat dateFormat = new SimpleDateFormat(compactDatePattern);

			String date_str = dateFormat.format(date);
			String currentDate_str = dateFormat.format(currentDate);
			result = date_str.equalsIgnoreCase(currentDate_str);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String formatYearMonth(String time) {
		String result = "";

		try {
			Long time2 = Long.parseLong(time) * 1000;
			Date date = new Date(time2);
			// Month is unpadded.
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年M月",Locale.getDefault());
			result = dateFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * The pattern becomes "yyyy-MM-dd " plus a weekday such as 周三. Characters that are not ASCII
	 * letters are copied literally by SimpleDateFormat, so the Chinese text needs no quoting.
	 */
	public static String formatDateWithWeekdayFromSeconds(String time) {
		String result = "";

		try {
			Long time2 = Long.parseLong(time) * 1000;
			Date date = new Date(time2);

			SimpleDateFormat format = new SimpleDateFormat(
					compactDatePattern, Locale.getDefault());
			String compactDate = format.format(date);

			// The weekday is computed from the same instant in the same zone, so it matches the
			// date printed beside it.
			DateEntry dateEntry = parseDateWithWeekday(compactDate, true);

			String pattern = DateUtil.datePattern + " "
					+ dateEntry.getText4();
			SimpleDateFormat fm = new SimpleDateFormat(pattern, Locale.getDefault());
			result = fm.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String formatMonthDayWeekdayFromSeconds(String time) {
		String result = "";

		try {
			Long time2 = Long.parseLong(time) * 1000;
			Date date = new Date(time2);

			SimpleDateFormat format = new SimpleDateFormat(
					compactDatePattern, Locale.getDefault());
			String compactDate = format.format(date);

			DateEntry dateEntry = parseDateWithWeekday(compactDate, true);

			// Same approach as formatDateWithWeekdayFromSeconds, but without the year.
			String pattern = "MM月dd日 "
					+ dateEntry.getText4();
			SimpleDateFormat fm = new SimpleDateFormat(pattern, Locale.getDefault());
			result = fm.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	public static String formatReleaseDate(String time) {
		String result = "";

		try {
			Long time2 = Long.parseLong(time) * 1000;
			// The argument is seconds. Month and day are zero-padded, followed by the literal 上映.
			SimpleDateFormat fm = new SimpleDateFormat("MM月dd日上映",Locale.getDefault());
			result = fm.format(new Date(time2));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * The argument is parsed as yyyy-MM-dd. Through parseDate, any failure returns the current
	 * time's milliseconds.
	 */
	public static long parseDateMillis(String date) {
		return parseDate(date, datePattern).getTime();
	}

	public static long parseDateTimeMillis(String date) {
		return parseDate(date, dateTimePattern).getTime();
	}

	/**
	 * Counts whole days from the start of today to the argument, which is parsed as yyyy-MM-dd.
	 * Milliseconds are not cleared, so today sits just after midnight. Tomorrow gives a difference
	 * slightly under one day, and ceil makes it 1. Today gives a tiny negative value, which ceil
	 * makes 0. Yesterday gives just over minus one day, which ceil makes -1.
	 */
	public static int daysFromToday(String compactDate) {
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		long today = cal.getTimeInMillis();

		long targetDay = DateUtil.parseDateMillis(compactDate);
		float result = (targetDay - today) * 1.0f / (24 * 3600 * 1000);
		return (int) Math.ceil(result);
	}
	
	public static String formatDateTime(long time) {
		String result = "";
		try {
			Date date = new Date(time);
			SimpleDateFormat format = new SimpleDateFormat(dateTimePattern, Locale.getDefault());
			result = format.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * The argument is seconds. The output starts with the long weekday name from weekdayNames,
	 * followed by MM-dd HH:mm.
	 */
	public static String formatWeekdayDateTime(long seconds) {
		String result = "";

		try {
			Date date = new Date(seconds * 1000);
			SimpleDateFormat format = new SimpleDateFormat(DateUtil.compactDatePattern, Locale.getDefault());
			String compactDate = format.format(date);
			DateEntry dateEntry = DateUtil.parseDateEntry(compactDate);

			String pattern = dateEntry.getText4() + " " + "MM-dd HH:mm";
			SimpleDateFormat myFormat = new SimpleDateFormat(pattern, Locale.getDefault());
			result = myFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	
	public static String formatDateWeekdayTime(long seconds) {
		String result = "";
		try {
			Date date = new Date(seconds * 1000);
			SimpleDateFormat format = new SimpleDateFormat(
					compactDatePattern, Locale.getDefault());
			String compactDate = format.format(date);

			DateEntry dateEntry = parseDateWithWeekday(compactDate, true);

			// Date, weekday and time are separated by three spaces each.
			String pattern = DateUtil.datePattern + "   "
					+ dateEntry.getText4() + "   HH:mm";
			SimpleDateFormat fm = new SimpleDateFormat(pattern, Locale.getDefault());
			result = fm.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}
	
	
	/**
	 * Round-trips through yyyy-MM-dd. The lenient parse pads single digits, so 2-3 style month and
	 * day fields come out as 02-03, and an overflowing day rolls into the next month. A
	 * ParseException returns "".
	 */
	public static String normalizeDate(String isoDate) {
		String normalizedDate = "";
		Calendar originalCal = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		try {
			originalCal.setTime(sdf.parse(isoDate));
			SimpleDateFormat destSdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
			normalizedDate = destSdf.format(originalCal.getTime());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		return normalizedDate;
	}
	
	public static String formatRelativeTime(long time) {
		Date targetDate = new Date(time);
		Calendar target = Calendar.getInstance();
		target.setTime(targetDate);
		
		// Negative offsets, meaning future times, fall into the first branch and print 刚刚.
		long offset = System.currentTimeMillis() - time;
		
		if (offset < 3 * 60 * 1000) { // 3分钟内
			return "刚刚";
		} else if (offset < 60 * 60 * 1000) {
			// Integer division truncates. A 59.9-minute offset prints 59分钟前.
			long offsetMin = offset / (60 * 1000);
			return offsetMin + "分钟前";
		} else if (offset < 24 * 60 * 60 * 1000) {
			long offsetHour = offset / (60 * 60 * 1000);
			return offsetHour + "小时前";
		} else if (offset < 3 * 24 * 60 * 60 * 1000) {
			long offsetDay = offset / (24 * 60 * 60 * 1000);
			return offsetDay + "天前";
		} else {
			SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
			// format(Object) accepts the long because it is a Number, which it reads as epoch
			// milliseconds.
			return df.format(time);
		}
	}
	
	public static String formatDashDate(long millis) {
		String result = "";
		try {
			// The long is boxed and formatted as epoch milliseconds, just like
			// formatMillis(datePattern, millis).
			result = new SimpleDateFormat(datePattern, Locale.getDefault()).format(millis);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public static Date parseDashDate(String dateStr) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Date date = null;
		try {
			date = format.parse(dateStr);
		} catch (ParseException e) {
			date = new Date();
		}
		return date;
	}

	/**
	 * The time left as "days:hours:minutes:seconds", e.g. 90061000 ms gives "1:1:1:1"; "" once
	 * nothing is left.
	 */
	public static String formatCountDown(long millis) {
		if (millis <= 0) {
			return "";
		}
		long seconds = millis / 1000;
		long days = seconds / (24 * 60 * 60);
		// Hours are taken modulo 24 because whole days have already been counted in days.
		long hours = seconds / (60 * 60) % 24;
		long minutes = seconds / 60 % 60;
		return days + ":" + hours + ":" + minutes + ":" + seconds % 60;
	}
}
