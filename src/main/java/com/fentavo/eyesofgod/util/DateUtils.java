/*
 * Static date helpers built on SimpleDateFormat and Calendar in the default time zone and locale,
 * with each call making its own formatter. Parse failures are caught and printed, and
 * friendlyDate, previousDay, convertDateFormat and parseToMillis then return a fallback value.
 * formatSmartDate ties the rest together: it measures the day gap with daysBetween and
 * compareWithDay, then picks a label from dayPeriod, weekdayName, formatMonthDay or
 * formatFullDate.
 */
package com.fentavo.eyesofgod.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * @category 时间处理
 * 
 */
public class DateUtils {
	
	/**
	 * 获取两个日期之间的天数
	 */
	public static long daysBetween(Date d1,Date d2)
	{
		// Formatting d1 to yyyy-MM-dd and parsing it back drops its time of day, leaving local
		// midnight of d1's date.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dstr = sdf.format(d1);
		Date d3 = null;
		try {
			d3 = sdf.parse(dstr);
		} catch (ParseException e) {
			e.printStackTrace();
		}		
		
		// Counts from d2 up to that midnight: 0 when d2 is at or after it, otherwise whole days
		// rounded down plus one. With d1 on day D, d2 at 15:00 on D-1 gives 9 hours, so 1; d2 at
		// 15:00 on D-2 gives 33 hours, so 2.
		long millis = d3.getTime() - d2.getTime();
		if (millis <= 0)
			return 0;
		return (millis / (1000 * 60 * 60 * 24)) + 1;
	}

    /**
     * 时间戳转换 格式化时间
     *
     * @param timeInMillis 毫秒
     * @param format        "yyyy.MM.dd","yyyy.MM.dd HH:mm:ss","yyyy-MM-dd HH:mm:ss"
     */
    public static String formatMillis(Long timeInMillis, String format) {
        // timeInMillis is unboxed here, so it must be non-null.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(new Date(timeInMillis));
    }
	
	 /**
     * 转成易读的时间：今天、昨天或MM.dd
     *
     * @param dateTime String格式 "yyyy-MM-dd HH:mm:ss"
     */
    public static String friendlyDate(String dateTime) {
        try {
            Long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(dateTime).getTime();

            // Setting YEAR, MONTH and DATE to their current values keeps today's date; only the
            // time fields are cleared, giving local midnight.
            Calendar todayStart = Calendar.getInstance();
            todayStart.set(Calendar.YEAR, todayStart.get(Calendar.YEAR));
            todayStart.set(Calendar.MONTH, todayStart.get(Calendar.MONTH));
            todayStart.set(Calendar.DATE, todayStart.get(Calendar.DATE));
            todayStart.set(Calendar.HOUR_OF_DAY, 0);
            todayStart.set(Calendar.MINUTE, 0);
            todayStart.set(Calendar.SECOND, 0);
            todayStart.set(Calendar.MILLISECOND, 0);

            Calendar yesterdayStart = Calendar.getInstance();
            yesterdayStart.set(Calendar.YEAR, yesterdayStart.get(Calendar.YEAR));
            yesterdayStart.set(Calendar.MONTH, yesterdayStart.get(Calendar.MONTH));
            // The lenient Calendar normalises DATE minus one, so on the first of a month this
            // lands on the last day of the previous month.
            yesterdayStart.set(Calendar.DATE, yesterdayStart.get(Calendar.DATE) - 1);
            yesterdayStart.set(Calendar.HOUR_OF_DAY, 0);
            yesterdayStart.set(Calendar.MINUTE, 0);
            yesterdayStart.set(Calendar.SECOND, 0);
            yesterdayStart.set(Calendar.MILLISECOND, 0);

            String[] unit = {"今天", "昨天", "MM.dd"};
            // Any time from today's midnight on, future times included, is 今天; from yesterday's
            // midnight up to today's it is 昨天; anything older shows as month.day.
            if (time >= todayStart.getTimeInMillis()) {
                return unit[0];
            } else if (time < todayStart.getTimeInMillis() && time >= yesterdayStart.getTimeInMillis()) {
                return unit[1];
            } else {
                Date date = new Date(time);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(unit[2]);
                return simpleDateFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Reached only when parsing fails, so unparsable input also reads as 今天.
        return "今天";
    }
	
	   /**
	    * 返回给定日期前一天的日期字符串
	    */
	   public static String previousDay(String date,String format) {
	        SimpleDateFormat sdf = new SimpleDateFormat(format);
	        String result = null;
	        try {
	            Date day = sdf.parse(date);
	            // One calendar day back, so a daylight-saving shift does not skip a day.
	            Calendar calendar = Calendar.getInstance();
	            calendar.setTime(day);
	            calendar.add(Calendar.DATE, -1);
	            result = sdf.format(calendar.getTime());

	        } catch (ParseException e) {
	            e.printStackTrace();
	        }
	        // null when date does not match format.
	        return result;
	    }
	
	    /**
	     * Parses date with inputFormat and renders it with outputFormat; output comes before input
	     * in the arguments. Returns an empty string when parsing fails.
	     */
	    public static String convertDateFormat(String date, String outputFormat, String inputFormat) {
	        String result = "";
	        SimpleDateFormat inputFormatter = new SimpleDateFormat(inputFormat);
	        SimpleDateFormat outputFormatter = new SimpleDateFormat(outputFormat);
	        try {
	            Date dateObj = inputFormatter.parse(date);
	            result = outputFormatter.format(dateObj);
	        } catch (ParseException e) {
	            e.printStackTrace();
	        }
	        return result;
	    }
	
	
	public static String formatDateTime(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
	}
	
	/**
	 * Classifies date against the calendar day of currDate (now when null): -1 if at or after that
	 * day's midnight, 0 if within the 24 hours before it, counting the previous midnight itself,
	 * and 1 if earlier.
	 */
	public static int compareWithDay(Date date,Date currDate)
	{
		if(currDate == null)
			currDate = new Date();
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dstr = sdf.format(currDate);
		Date d2 = null;
		try {
			d2 = sdf.parse(dstr);
		} catch (ParseException e) {
			e.printStackTrace();
		}	
		
		if(d2.getTime() - date.getTime() >0 && d2.getTime() - date.getTime() <=(24*60*60*1000))
			return 0;
		else if(d2.getTime() - date.getTime() <=0)
			return -1;
		
		return 1;
	}
	
	/**
	 * Epoch milliseconds, or null when the string does not match format.
	 */
	public static Long parseToMillis(String dateString,String format){
		 SimpleDateFormat sdf = new SimpleDateFormat(format);
		 Date dateObj = null;
		 try {
			dateObj = sdf.parse(dateString);
			return dateObj.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		
	}
	
	public static String formatDateMinute(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(date);
	}

    /**
     * 格式化时间
     * @param date
     */
	public static String formatSmartDate(Date date) {
		if (date != null) {
			String dateformat = "";
			Date now = new Date(System.currentTimeMillis());
			// n is 0 for times from today's midnight on, 1 for yesterday and 2 for the day before.
			// dayPeriod gives the default label, such as 下午14:30.
			long n = daysBetween(now, date);
			int n2 = compareWithDay(date,now);
			dateformat = dayPeriod(date);
			// getYear is offset from 1900, but both sides share the offset, so equality still
			// means the same calendar year.
			int currentDateYear = now.getYear();
			int dateYear = date.getYear();
			if (n == 0) {
				if (n2 == 0) {
					dateformat = "昨天" + dateformat;
				}
			} else if (n == 1) {
				dateformat = "昨天" + dateformat;
			} else if (n == 2) {
				dateformat = weekdayName(date);
			} else if (currentDateYear == dateYear) {
				dateformat = formatMonthDay(date);
			} else {
				dateformat = formatFullDate(date);
			}
			return dateformat;
		}else{
			return "时间为空";
		}
	}
	
	public static String dayPeriod(Date date){
		String time = formatDateMinute(date);
		// In yyyy-MM-dd HH:mm, characters 11 and 12 are the hour and everything from 11 on is
		// HH:mm, so 14:30 gives 下午14:30 and 05:10 gives 凌晨05:10.
		int hour = Integer.parseInt(time.substring(11, 13).trim());
		String hourMinute = time.substring(11);
		if (hour >= 6 && hour < 11) {
			return "早上" + hourMinute;
		}else if(hour >= 11 && hour < 13){
			return "中午" + hourMinute;
		}else if(hour >= 13 && hour < 18){
			return "下午" + hourMinute;
		}else if(hour >= 18 && hour <= 23){
			return "晚上" + hourMinute;
		}else if(hour >=0 && hour < 6){
			return "凌晨" + hourMinute;
		}
		return null;
	}
	
	public static String weekdayName(Date date) {
		String[] weekdays = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting one indexes the
		// array starting at 周日.
		int i = cal.get(Calendar.DAY_OF_WEEK) - 1;
		if (i >= 0) {
			return weekdays[i];
		}
		return weekdays[0];
	}
	
	public static String formatMonthDay(Date date) {
		// Splitting yyyy-MM-dd HH:mm:ss on dashes leaves dd HH:mm:ss in the third piece, which is
		// split on the space; the result reads like 03月07日14:30:05.
		String d = formatDateTime(date);
		String[] fd = d.split("-");
		String[] sd = fd[2].split(" ");
		return fd[1] + "月" + sd[0] + "日" + sd[1];
	}

	public static String formatFullDate(Date date) {
		// Gives yyyy年MM月dd日 with zero-padded month and day.
		String d = new SimpleDateFormat("yyyy-MM-dd").format(date);
		String[] fd = d.split("-");
		return fd[0] + "年" + fd[1] + "月" + fd[2] + "日";
	}
}
