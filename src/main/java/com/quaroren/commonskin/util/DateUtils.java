/*
 * Turns Date values into display strings using fixed patterns, several with Chinese month, day and
 * weekday text. Each method formats with one or more shared static SimpleDateFormat instances, and
 * some add the weekday name from getWeekOfDate. Null input gives "" in most methods, but
 * formateMMDD, convertMD and convertMDAndWeek return null.
 */
package com.quaroren.commonskin.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    private static final SimpleDateFormat ymd = new SimpleDateFormat(
            "yyyy-MM-dd");

    private static final SimpleDateFormat ymdCn = new SimpleDateFormat(
            "yyyy年MM月dd日");
    
    private static final SimpleDateFormat mmdd = new SimpleDateFormat(
            "MM-dd");
    
    /**
     * hh is the 12-hour clock and the pattern has no AM/PM marker.
     */
    private static final SimpleDateFormat mmddhhmm = new SimpleDateFormat(
            "MM-dd   hh:mm");

    private static final SimpleDateFormat HHmmss = new SimpleDateFormat(
                "HHmmss");
    
    private static final SimpleDateFormat mmddweek = new SimpleDateFormat(
            "MM月dd日");

    /**
     * EEE gives the short weekday name in the default locale.
     */
    private static final SimpleDateFormat week = new SimpleDateFormat("EEE");
    private static final SimpleDateFormat mmddweekhhmm = new SimpleDateFormat("MM月dd日 EEE HH:mm");

    public static String getWeekOfDate(Date date) {
        if (date == null) {
            return "";
        } else {
            String[] weekDaysName = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Calendar numbers days 1 (Sunday) to 7 (Saturday), so subtracting 1 indexes the array
            // directly. Sunday gives 0, "星期日", and Wednesday gives 3, "星期三".
            int intWeek = cal.get(Calendar.DAY_OF_WEEK) - 1;
            if (intWeek < 0) {
                intWeek = 0;
            }
            return weekDaysName[intWeek];

        }
    }
    
    public static String formateMMDD(Date date){
        if(date==null){
            return null;
        }else{
            return mmdd.format(date);
        }
    }
    
    public static String convertMD(Date date){
        if(date==null)
            return null;
        else{
            return mmddhhmm.format(date);
            
        }
           
    }
    public static String convertMDAndWeek(Date date){
        if(date==null){
            return null;
        }else{
            // Appends the weekday with no separator, e.g. "03月05日星期三".
            StringBuffer sb = new StringBuffer(mmddweek.format(date));
            sb.append(getWeekOfDate(date));
            return sb.toString();
        }
    }
    
    private static final SimpleDateFormat HHmm = new SimpleDateFormat(
            "HH:mm");
    
    public static String convertMDWeekAndTime(Date date){
    	if(date==null){
    		return "";
    	}else{
    		// Joins the parts with tabs, e.g. "03-05\t星期三\t14:30".
    		StringBuffer sb = new StringBuffer(mmdd.format(date));
            sb.append("\t"+getWeekOfDate(date));
            sb.append("\t"+HHmm.format(date));
            return sb.toString();
    	}
    }

    public static String convertMDWeekAndTimeCn(Date date){
        if(date==null){
            return "";
        }else{
            StringBuffer sb = new StringBuffer(mmddweek.format(date));
            sb.append("\t"+getWeekOfDate(date));
            sb.append("\t"+HHmm.format(date));
            return sb.toString();
        }
    }
    
    public static String convertTimeorMD(Date date){
        if(date==null){
            return "";
        }else{
             // Compares only the yyyy-MM-dd form of now and of the date. A date earlier today
             // gives "14:30"; a date on any other day gives "03月05日".
             if(ymd.format(new Date(System.currentTimeMillis())).equalsIgnoreCase(ymd.format(date))){
                  return HHmm.format(date);
            }else{
                StringBuffer sb = new StringBuffer(mmddweek.format(date));
                return sb.toString();
            }
        }
    }
    public static String formatYYYYMMDD(Date date) {
        if (date == null) {
            return "";
        } else {
            return ymd.format(date);
        }

    }
    
    public static String formatHHmmss(Date date){
    	if(date==null){
    		return "";
    	}else{
    		return HHmmss.format(date);
    	}
    }

    public static String formatYYYYMMDDcn(Date date) {
        if (date == null) {
            return "";
        } else {
            return ymdCn.format(date);
        }

    }
    public static String formatYYYYMMDDCN(Date date) {
        if (date == null) {
            return "";
        } else {
            return ymd.format(date);
        }

    }
    
    private static final SimpleDateFormat dateformat = new SimpleDateFormat(
    	"yyyy-MM-dd HH:mm");
    private static final SimpleDateFormat dateformat1 = new SimpleDateFormat(
    	"yyyy/MM/dd HH:mm");
    
    public static String formatFuckDate(Date date){
    	if(date == null){
    		return "";
    	}else{
    		return dateformat.format(date);
    	}
    }

    public static String formatFullDate(Date date){
        if(date == null){
            return "";
        }else{
            return dateformat1.format(date);
        }
    }
    
    public static String formatFuckDate(String date){
    	if(date == null){
    		return "";
    	}else{
    		// Parses with the Date(String) constructor, which throws IllegalArgumentException for
    		// text it cannot read.
    		return dateformat.format(new Date(date));
    	}
    }
    
    private static final SimpleDateFormat yymmddWeekHHmm = new SimpleDateFormat(
    "yyyy年MM月dd日 HH:mm");
    public static String formatFuckWeekDate(Date date){
    	if(date == null){
    		return "";
    	}else{
    	  StringBuffer sb = new StringBuffer(yymmddWeekHHmm.format(date));
          // Adds the short weekday after a tab, following the full Chinese date and the 24-hour
          // time.
          sb.append("\t"+week.format(date));
          return sb.toString();
    	}
    }

    private static final SimpleDateFormat MMddhhmm = new SimpleDateFormat(
    "MM-dd HH:mm");
    public static String formatMMddHHmmDate(Date date){
    	if(date == null){
    		return "";
    	}else{
    	   StringBuffer sb = new StringBuffer(MMddhhmm.format(date));
          return sb.toString();
    	}
    }
    /**
     *  指定日期若干天后的日期
     * @param specifiedDay 指定日期
     * @param day 天数
     * @return 格式化后的日期
     */
    public static String getSpecifiedDayAfter(Date specifiedDay,int day){
        // specifiedDay must not be null. The day of the month is shifted in place, and the default
        // lenient Calendar rolls the overflow into later months.
        Calendar c = Calendar.getInstance();
        c.setTime(specifiedDay);
        int Day = c.get(Calendar.DAY_OF_MONTH);
        // Example: Jan 30 with day 5 sets day 35, which Calendar normalises to Feb 4. A negative
        // day moves backwards the same way.
        c.set(Calendar.DAY_OF_MONTH, Day+day);
        // Formatted as "yyyy年MM月dd日 HH:mm" and keeps the original time of day.
        String dayBefore=yymmddWeekHHmm.format(c.getTime());
        return dayBefore;
    }
}
