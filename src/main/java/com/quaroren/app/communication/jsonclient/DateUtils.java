/*
 * Static helpers that turn Date values into display strings and parse a few text patterns back
 * into dates. Each pattern sits in its own static SimpleDateFormat, and the compound formatters
 * join several of them. The month-day formatters append the weekday name from getWeekOfDate. On
 * null input, some methods return an empty string and others return null, so callers must check
 * which one a method uses. Only the millisecond timestamp format is held per thread through a
 * ThreadLocal; every other format is one instance shared by all callers.
 */
package com.quaroren.app.communication.jsonclient;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {

    private static final SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd");
    final static SimpleDateFormat ymdCn = new SimpleDateFormat("yyyy年MM月dd日");
    private static final SimpleDateFormat mmdd = new SimpleDateFormat("MM-dd");
    private static final SimpleDateFormat mmddhhmm = new SimpleDateFormat("MM-dd   hh:mm");
    private static final SimpleDateFormat mmddweek = new SimpleDateFormat("MM月dd日");
    private static final SimpleDateFormat week = new SimpleDateFormat("EEE");
    private static final SimpleDateFormat YYYYMMDDHHMM = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static final SimpleDateFormat dateformat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private static final SimpleDateFormat yymmddWeekHHmm = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    private static final SimpleDateFormat HHmm = new SimpleDateFormat("HH:mm");
    private static final SimpleDateFormat MMddhhmm = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Each thread gets its own formatter, created on its first get() call.
     */
    private static ThreadLocal<SimpleDateFormat> yyyymmddhhmmssSSSS = new ThreadLocal<SimpleDateFormat>() {
        @Override
        protected synchronized SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyyMMddHHmmssSSSS");
        }
    };


    /**
     * 获取指定日期时间对应的星期
     *
     * @param date 日期时间
     */
    public static String getWeekOfDate(Date date) {
        if (date == null) {
            return "";
        }
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an index
        // from 0 to 6 into weekDays. For example, Wednesday is 4 and maps to index 3.
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        // Keeps the index from going below zero, so the array lookup never gets a negative index.
        if (w < 0) {
            w = 0;
        }
        return weekDays[w];
    }

    public static String formateMMDD(Date time) {
        if (time == null) {
            return null;
        }
        return mmdd.format(time);
    }

    public static String convertMD(Date time) {
        if (time == null) {
            return null;
        }
        return mmddhhmm.format(time);
    }

    public static String convertMDAndWeek(Date time) {
        if (time == null) {
            return null;
        }
        // The weekday name is appended straight after the month-day text, with no separator
        // between them.
        StringBuffer sb = new StringBuffer(mmddweek.format(time));
        sb.append(getWeekOfDate(time));
        return sb.toString();
    }
    public static String convertMDWeekAndTime(Date time){
        if (time == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(mmdd.format(time));
        // Produces three tab-separated fields: month-day, weekday name and 24-hour time, for
        // example "03-05", the weekday, then "14:30".
        sb.append("\t" + getWeekOfDate(time)).append("\t" + HHmm.format(time));
        return sb.toString();
    }
    public static String convertMDWeekAndTimeCn(Date time){
        if (time == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(mmddweek.format(time));
        sb.append("\t" + getWeekOfDate(time)).append("\t" + HHmm.format(time));
        return sb.toString();
    }


    public static String convertTimeorMD(Date time){
        if (time == null) {
            return "";
        }
        // Compares today's yyyy-MM-dd string with the same string for the given date, both in the
        // default time zone. A date on the current day returns only HH:mm; any other day returns
        // the month-day text.
        String timeString = ymd.format(new Date(System.currentTimeMillis()));
        if (timeString.equalsIgnoreCase(ymd.format(time))){
            return HHmm.format(time);
        }else {
            StringBuffer sb = new StringBuffer(mmddweek.format(time));
            return sb.toString();

        }
    }
    public static String formatYYYYMMDD(Date date) {
        return date == null ? "" : ymd.format(date);
    }
    public static String formatYYYYMMDDCN(Date date) {
        return date == null ? "" : ymdCn.format(date);
    }
    public static String formatFuckDate(Date date) {
        return date==null?"":dateformat.format(date);
    }

    /**
     * Expects the form yyyy-MM-dd HH:mm:ss. A ParseException from the formatter propagates as is,
     * and a NumberFormatException is turned into a ParseException with error offset 0.
     */
    public static Date parse(String str) throws ParseException {
        try {
            return dateformat.parse(str);
        } catch (NumberFormatException e) {
            throw new ParseException("number format illegal "+str,0);
        }
    }

    public static String convertYYYYMMDDHHMMSSSSSSS(Date time) {
        return time == null ? null : yyyymmddhhmmssSSSS.get().format(time);
    }


    public static String formatFuckWeekDate(Date date) {
        if (date == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(yymmddWeekHHmm.format(date));
        // Adds a tab and the abbreviated weekday name for the default locale after the full date
        // and time.
        sb.append("\t" + week.format(date));
        return sb.toString();
    }

    public static String formatMMddHHmmDate(Date date) {
        if (date == null) {
            return "";
        }
        StringBuffer sb = new StringBuffer(MMddhhmm.format(date));
        return sb.toString();
    }
    /**
     * 获取指定日期之后若干天的日期时间
     */
     public static String getSpecifiedDayAfter(Date date,int days) {  
        Calendar c = Calendar.getInstance();
        c.setTime(date);
         int day = c.get(Calendar.DATE);  
         // The Calendar is lenient by default, so a day past the month's end rolls over. For
         // example, Jan 30 plus 5 days gives Feb 4, and a negative days value moves backwards. The
         // time of day is kept.
         c.set(Calendar.DATE, day + days);  
         String dayAfter = yymmddWeekHHmm.format(c.getTime());  
         return dayAfter;  
    }

    public static String convertYYMMDDHHMM(Date reserve_date) {
        return reserve_date == null ? null : YYYYMMDDHHMM.format(reserve_date);
    }
    /**
     * This overload parses yyyy-MM-dd HH:mm text and returns null for null input.
     */
    public static Date convertYYMMDDHHMM(String date) throws ParseException {
        return date == null ? null : YYYYMMDDHHMM.parse(date);
    }

    public static Date convertYYMMDDToDate(String s) throws ParseException{
        return s == null ? null : ymd.parse(s);
    }

}
