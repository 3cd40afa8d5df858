package brasatia.lb.datetime;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * + Bộ chuyển đổi kiểu ngày tháng
 * 
 * + Lấy ra ngày tháng hiện tại <br>
 *   
 * + Chuyển ngày tháng sang kiểu long và ngược lại</p>
 * 
 */
@SuppressLint("SimpleDateFormat")
public class LbDate {

	// Default date format
	public final static String date_format = "dd/MM/yyyy HH:mm:ss.S";
	/**
	 * One hour in milliseconds: 60 * 60 * 1000.
	 */
	public static final long aHour = 3600000;
	/**
	 * Chuyển đổi ngày tháng dạng String sang date dạng long
	 * 
	 * @param String ngày tháng cần chuyển đổi
	 * @return Thời gian dạng long
	 */
	public static long convert(String date) {
		// On a parse failure this placeholder is returned instead of throwing.
		long longDate = 1234;
		DateFormat format = new SimpleDateFormat(LbDate.date_format);
		// Only ParseException is caught here.
		try {
			longDate = format.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return longDate;

	}
	/**
	 * Lấy ra date dưới dạng String với kiểu dữ liệu được định sẵn dd/MM/yyyy HH:mm:ss.S
	 * 
	 * @param long thời gian cần chuyển
	 * @return Thời gian dạng String
	 */
	public static String convert(long date) {
		Date mdate = new Date(date);
		String dateText = "";
		DateFormat format = new SimpleDateFormat(LbDate.date_format);
		dateText = format.format(mdate);

		return dateText;
	}
	
	/**
	 * Lấy ra date dưới dạng String với kiểu dữ liệu được chỉ định
	 * 
	 * @param long time
	 * @param String format_name : Kiểu định dạng muốn lấy ra 
	 * @return Thời gian dạng String
	 */
	public static String convert(long time, String format_name) {
		Date mdate = new Date(time);
		String dateText = "";
		// format_name must be a valid SimpleDateFormat pattern, or the constructor throws
		// IllegalArgumentException.
		DateFormat format = new SimpleDateFormat(format_name);
		dateText = format.format(mdate);
		return dateText;
	}

	/**
	 * Chuyển đổi ngày tháng dạng String sang date dạng long
	 * 
	 * @param String date : ngày tháng cần chuyển đổi
	 * @param String format_name : Kiểu định dạng muốn chuyển 
	 * @return Thời gian dạng long
	 */
	public static long convert(String date, String format_name) {
		// Returned when date does not match format_name.
		long longDate = 1346524199000L;
		DateFormat format = new SimpleDateFormat(format_name);
		try {
			longDate = format.parse(date).getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return longDate;

	}

	/** Trả về thời gian hiện tại 
	 * @return Tgian hiện tại dạng String
	 * */
	public static String getCurrentDate() {
		SimpleDateFormat sdf = new SimpleDateFormat(LbDate.date_format);
		String currentDateandTime = sdf.format(new Date());
		
		return currentDateandTime;
	}
	
	
	

}
