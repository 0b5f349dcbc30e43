/*
 * Static helpers that turn strings into integers, longs, dates and epoch milliseconds and back,
 * cut substrings between markers, and copy collections into String arrays. Failed parses return
 * sentinels instead of throwing: -1 or a caller-given default for numbers, and null for dates and
 * strings.
 */
package com.oblevik.labelData.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;

/**
 * 处理基本类型工具
 */
public class BaseTypeUtil {

    public static String[] converIntegerList2Array(Collection<Integer> list){
        String[] array =  null;
        // A null collection gives null; an empty one gives a zero-length array, and a null element
        // makes intValue() throw.
        if(list == null)
            return array;

        array = new String[list.size()];
        int i = 0;
        for(Integer value : list) {
            array[i] = String.valueOf(value.intValue());
            i++;
        }
        return array;
    }

    public static String[] converList2Array(Collection<String> list){
        String[] array =  null;
        if(list == null)
            return array;

        // The array follows the collection's iteration order.
        array = new String[list.size()];
        int i = 0;
        for(String value : list) {
            array[i] = value;
            i++;
        }
        return array;
    }

    /**
     *
     * @param time "2016-08-02 15:32:02"
     * @param format "yyyy-MM-dd HH:mm:ss"
     * @return
     */
    public static long getTime(String time,String format){
        try{
            // A new formatter is built on each call, so no SimpleDateFormat instance is shared
            // between threads. Only ParseException is caught, and -1 signals it.
            return new SimpleDateFormat(format).parse(time).getTime();
        }catch (ParseException e){
            return -1;
        }
    }

    public static Date getDate(String time,String format){
        try{
            return new SimpleDateFormat(format).parse(time);
        }catch (Exception e){
            return null;
        }
    }

    public static String getStrDateTime(long time,String format){
        // Negative times give null, so -1 from getTime passes straight through as null.
        if(time < 0 || format == null)
            return null;
        try{
            return new SimpleDateFormat(format).format(new Date(time));
        }catch (Exception e){
            return null;
        }
    }

    public static boolean isInteger(String sInt) {
        if (sInt == null || "".equals(sInt.trim()))
            return false;
        try {
            Integer.parseInt(sInt.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * 获取子结构
     * @param line
     * @param startStr
     * @param endStr must after startStr
     * @return
     */
    public static String getSubString(String line,String startStr,String endStr){
        if(line ==null || startStr ==null || endStr ==null)
            return null;
        int length = startStr.length();
        // A missing startStr gives null; e.g. "nvvlog_201306091000.log.log" gives
        // "201306091000.log", because the end is the last ".log".
        int start = line.indexOf(startStr);
        if(start < 0)
            return null;
        start += length;
        // lastIndexOf searches from the line's end, so the last endStr is used; if that lies
        // before the end of startStr the result is null, and if it sits right after it the result
        // is "".
        int end = line.lastIndexOf(endStr,line.length());
        if(end < start)
            return null;
        return line.substring(start,end);
    }


    public static int getInteger(String intVal){
        // A result of -1 cannot be told apart from a parsed "-1".
        if(intVal == null || "".equals(intVal.trim()))
            return -1;
        try {
            return Integer.parseInt(intVal.trim());
        }catch (NumberFormatException e){
            return -1;
        }
    }

    public static int getInteger(String intVal,int defaultValue){
        if(intVal == null || "".equals(intVal.trim()))
            return defaultValue;
        try {
            return Integer.parseInt(intVal.trim());
        }catch (NumberFormatException e){
            return defaultValue;
        }
    }


    public static long getLong(String longVal,int defaultValue){
        if(longVal == null || "".equals(longVal.trim()))
            return defaultValue;
        try {
            return Long.parseLong(longVal.trim());
        }catch (NumberFormatException e){
            return defaultValue;
        }
    }

    /**
     * 将时间字符串(有单位)根据单位将时间转化为毫秒
     * 支持的单位有：天（d) 小时(h)  分钟(m)  秒(s)
     * 3d
     * 4h
     * 6m
     * @param time
     * @return
     */
    public static long getMiliSeconds(String time) {
        // The last character is taken as the unit and the rest as the count; e.g. "3d" gives 3 and
        // then 3 * 24 * 60 * 60 * 1000 = 259200000. Because interval is a long, the products are
        // computed in long arithmetic.
        long interval = getInteger(time.substring(0, time.length() - 1));

        // Negative or unparsable counts give -1, and so does an unknown unit, e.g. "5x".
        if (interval < 0)
            return -1;

        if (time.endsWith("d"))
            return interval * 24 * 60 * 60 * 1000;
        if (time.endsWith("h"))
            return interval * 60 * 60 * 1000;
        if (time.endsWith("m"))
            return interval * 60 * 1000;
        if (time.endsWith("s"))
            return interval * 1000;
        return -1;
    }

    public static void main(String args[]){
        System.out.println(getSubString("nvvlog_201306091000.log.log","nvvlog_",".log"));
    }

}
