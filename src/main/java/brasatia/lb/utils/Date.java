/*
 * Static helpers for day-first date text. getCurrentDate builds d/m/yyyy from the device clock,
 * and getDate splits such text into numbers. The diff methods load those numbers into Calendar
 * objects to count days, and the formatDate methods turn dash-separated timestamps into day-first
 * text.
 */
package brasatia.lb.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Date {

	public static String getCurrentDate() {
		Calendar c = Calendar.getInstance();
		int day = c.get(Calendar.DATE);
		// Calendar.MONTH counts from zero, hence the +1 here and the -1 in the diff methods;
		// fields are not zero-padded, so day 5 of month 3 starts "5/3/".
		int month = c.get(Calendar.MONTH) + 1;
		int year = c.get(Calendar.YEAR);
		return day + "/" + month + "/" + year;
	}

	public static long diffCurrentDate(String date) {
		int ary[] = getDate(date);
		Calendar mDate = Calendar.getInstance();
		mDate.set(Calendar.DATE, ary[0]);
		mDate.set(Calendar.MONTH, ary[1] - 1);
		mDate.set(Calendar.YEAR, ary[2]);
		Calendar cDate = Calendar.getInstance();
		// The set calendar keeps the current time of day, and integer division by a day's
		// milliseconds drops any fraction toward zero.
		long days = (mDate.getTimeInMillis() - cDate.getTimeInMillis())/ (1000 * 60 * 60 * 24);
		return days;
	}

	public static long diffDate(String date1, String date2) {
		int ary[] = getDate(date1);
		Calendar mDate1 = Calendar.getInstance();
		mDate1.set(Calendar.DATE, ary[0]);
		mDate1.set(Calendar.MONTH, ary[1] - 1);
		mDate1.set(Calendar.YEAR, ary[2]);
		
		ary = getDate(date2);
		Calendar mDate2 = Calendar.getInstance();
		mDate2.set(Calendar.DATE, ary[0]);
		mDate2.set(Calendar.MONTH, ary[1] - 1);
		mDate2.set(Calendar.YEAR, ary[2]);
		
		long days = (mDate2.getTimeInMillis() - mDate1.getTimeInMillis())/ (1000 * 60 * 60 * 24);
		return days;
	}
	
	/**
	 * Uses "/" if present, else "-"; returns null if neither occurs or fewer than three parts
	 * result. Only the first three slots are filled, in written order, and a non-numeric part
	 * makes Integer.valueOf throw.
	 */
	public static int[] getDate(String date) {
		int result[] = null;
		String ary[]=null;
		if (date.contains("/")) {
			ary = date.split("/");
		} else if (date.contains("-")) {
			ary = date.split("-");
		}
		if (ary != null && ary.length >= 3) {
			result = new int[ary.length];
			result[0] = Integer.valueOf(ary[0]);
			result[1] = Integer.valueOf(ary[1]);
			result[2] = Integer.valueOf(ary[2]);
		}
		return result;
	}
	
	public static String formatDate1(String fullDate){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    try {
	        java.util.Date date = format.parse(fullDate);
	        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
	        fullDate = sdf.format(date);
	    } catch(Exception e) {	}
	    return fullDate; 
	}
	
	public static String formatDate2(String fullDate){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    try {
	        java.util.Date date = format.parse(fullDate);
	        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
	        fullDate = sdf.format(date);
	    } catch(Exception e) {	}
	    return fullDate; 
	}
	
	public static String formatDate3(String fullDate){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	    try {
	        java.util.Date date = format.parse(fullDate);
	        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
	        fullDate = sdf.format(date);
	    } catch(Exception e) {	}
	    return fullDate; 
	}
}
