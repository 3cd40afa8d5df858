package brasatia.lb.datetime;

import java.util.Calendar;

import brasatia.lb.utils.Date;

public class LbTime {

	/** "yyyy-MM-dd[ hh:mm:ss]" (server date) to "dd-MM-yyyy" */
	public String convertDate(String date) {
		return Date.formatDate3(date);
	}

	/** Days from start to end, both server dates */
	public long countDays(String start, String end) {
		return Date.diffDate(convertDate(start), convertDate(end));
	}

	/** Days from date1 to date2, both in the given format */
	public long countDays(String date1, String date2, String format) {
		Calendar c1 = Calendar.getInstance();
		c1.setTimeInMillis(LbDate.convert(date1, format));
		Calendar c2 = Calendar.getInstance();
		c2.setTimeInMillis(LbDate.convert(date2, format));
		return new LbCalendar().countDays(c1, c2);
	}
}
