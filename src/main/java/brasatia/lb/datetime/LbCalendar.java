package brasatia.lb.datetime;

import android.content.Context;

import java.util.Calendar;

public class LbCalendar {
	private Context mContext;
	private Calendar c = null;
	
	/** Khởi tạo Class, class sẽ tự khởi tạo Calendar */
	public LbCalendar(){
		// The Calendar is captured once, so every current getter reflects construction time, not
		// call time.
		c = Calendar.getInstance();		
	}
	
	/** Khởi tạo Class, class sẽ tự khởi tạo Calendar và dùng cho class đang sử dụng nó */
	public LbCalendar(Context context){
		mContext = context;
		c = Calendar.getInstance();		
	}
	
	/** Lấy ra năm hiện tại */
	public int getCurrentYear(){
		return c.get(Calendar.YEAR);
	}
	
	/** Lấy ra tháng hiện tại */
	public int getCurrentMonth(){
		// Zero-based: January is 0.
		return c.get(Calendar.MONTH);
	}
	
	/**Ngày hiện tại trong tháng */
	public int getCurrentDayOfMonth() {
		return c.get(Calendar.DAY_OF_MONTH);
	}
	
	/** So sánh với ngày hiện tại */
	public int compareCurrentDay(int day) {
		// Only the distance is kept and the sign is lost, e.g. days 3 and 10 both give 7 against
		// each other.
		return Math.abs(this.getCurrentDayOfMonth() - day);
	}
	
	/** Lấy ra ngày giờ hiện tại */
	public String getCurrentTime(){

		// HOUR is the 12-hour field (0-11) with no AM/PM, and the month is shifted to 1-based.
		return 	c.get(Calendar.HOUR) + ":"
			 	+ c.get(Calendar.MINUTE) + "  "
				+ c.get(Calendar.DATE) + "/"
				+ (c.get(c.MONTH) + 1) + "/"
				+ c.get(c.YEAR);
		
	}
	
	/** Tính 2 khoảng thời gian theo ngày */
	public long countDays(Calendar startDate, Calendar endDate) {
		// Get the represented date in milliseconds
		long milis1 = startDate.getTimeInMillis();
		long milis2 = endDate.getTimeInMillis();

		// Calculate difference in milliseconds
		long diff = milis2 - milis1;

		// Calculate difference in days
		long diffDays = diff / (24 * 60 * 60 * 1000);

		return diffDays;
	}
}
