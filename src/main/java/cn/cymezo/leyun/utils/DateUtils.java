/*
 * Shared date formatters: current time as "yyyy-MM-dd kk:mm", and conversion of "yyyy-MM-dd"
 * strings to the Chinese year/month/day form.
 */
package cn.cymezo.leyun.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {

	/**
	 * kk counts hours 1–24, so midnight prints as 24.
	 */
	public static SimpleDateFormat formattime = new SimpleDateFormat(
			"yyyy-MM-dd kk:mm");
	public static SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	public static SimpleDateFormat chineseFormat = new SimpleDateFormat(
			"yyyy 年  MM 月 dd 日");

	public static String formatDate() {
		return formattime.format(new Date());
	}
	
	public static String formatChineseDate(String date){
		try {
			return chineseFormat.format(format.parse(date));
		} catch (ParseException e) {
			// Unparseable input is returned as given.
			return date;
		}
	}
}
