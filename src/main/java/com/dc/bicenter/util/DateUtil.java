package com.dc.bicenter.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {
	/**
	 * 将日期转换为格式化后的字符串
	 * @param date
	 * @param format
	 * @return
	 * @throws Exception
	 */
	public static String convertDate(Date date,String format) throws Exception{
		
		if(date==null){
			throw new Exception("error:date is null");
		}
		
		// A new formatter per call, because SimpleDateFormat is not thread-safe.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(date);
	}
	
	/**
	 * 将字符串按指定格式转换为日期
	 * @param date
	 * @param format
	 * @return
	 * @throws Exception
	 */
	public static Date convertDate(String date,String format) throws Exception{
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.parse(date);
	}
	
	/**
	 * 用系统默认格式转换时间
	 * @param dateStr
	 * @return
	 * @throws ParseException
	 */
	public static Date parse(String dateStr) throws ParseException {
		SimpleDateFormat sdf = new SimpleDateFormat();
		// Uses the default locale's short pattern, so the accepted text depends on the JVM's
		// locale.
		return sdf.parse(dateStr);
	}
}
