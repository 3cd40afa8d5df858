/*
 * Handles paid-app status for one device and app id, storing it in shared preferences under the
 * keys declared here. The two payment methods send the card pin, serial and card id to the server
 * through requestHttp. On a reply naming limit_usage, they save the converted expiry date and mark
 * the app paid. checkExpireFromServer asks the server at most once per distinct day-of-month and
 * rewrites the same keys, expired or paid, from the returned dates; checkExpireLocal instead
 * compares today with the stored date. convertToAppPaid turns the JSON array reply into ObjAppPaid
 * objects, and getPaid reads the stored paid flag for callers that have no instance.
 */
package brasatia.lb.payment;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

import brasatia.lb.datetime.LbTime;
import brasatia.lb.internet.Internet;
import brasatia.lb.obj.ObjApp;
import brasatia.lb.obj.ObjAppPaid;
import brasatia.lb.server.ComServer;
import brasatia.lb.sharepref.LbSharePref;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Payment extends ComServer {
	private String email = "";
	private String device_id = "";
	ObjApp objApp = null;
	private int app_id;
	
	public static final String EXPERIED_LOCAL = "expired_local";
	public static final String EXPERIED_SERVER = "expired_server";
	public static final String PAID = "paid";
	public static final String EXPERIED_DATE = "expired_date";


	public static final String TODAY_CHECK_LOCAL = "today_check_local";
	public static final String TODAY_CHECK_SERVER = "today_check_server";
	
	private Context mContext;

	
	private static final String tag = Payment.class.getName();
	/**
	 * Joins the names of all device accounts with ";", drops the trailing separator and
	 * URL-encodes the result. Accounts "a" and "b" become "a;b" before encoding; with no accounts
	 * the string stays empty.
	 */
	public Payment(Context context, String device_id1, int app_id1){
		mContext = context;
		device_id = device_id1;
		app_id = app_id1;
		
		AccountManager am = AccountManager.get(mContext); 
	    Account[] accounts = am.getAccounts(); 
	    for (Account account : accounts) 
	    { 
	      email += account.name + ";"; 
	    }
	    if(!email.equalsIgnoreCase("")){
			email = email.substring(0, email.length() - 1);
	    	email = URLEncoder.encode(email);
	    }
	}
	
	/**
	 * Returns true only when the reply contains limit_usage and parses to at least one record; any
	 * exception, including one from the request, is logged and yields false.
	 */
	public boolean paymentAppBaoKim(String pin, String serial, String cardid){
		boolean isPaymentOk = false;
		try{
			String param = "method=payment&device_id=" + device_id + "&pin=" + pin + "&serial=" + serial + "&cardid=" + cardid;
			String result = requestHttp(param);
			if(result.contains("limit_usage")){
				ObjAppPaid objApp = convertToAppPaid(result);
				if(objApp != null){
					LbSharePref sharepref = new LbSharePref(mContext);
					String expire_date = objApp.getLimit_usage();
					sharepref.set(EXPERIED_DATE, new LbTime().convertDate(expire_date));
					sharepref.set(EXPERIED_SERVER, false);
					sharepref.set(EXPERIED_LOCAL, false);
					sharepref.set(PAID, true);
					isPaymentOk = true;
				}
			}
		}
		catch(Exception e){
			Log.e(tag, e.toString());
		}		
		return isPaymentOk;
	}
	
	/**
	 * Follows the same flow as paymentAppBaoKim but uses method=paymentaccount, and writes the
	 * same preference keys.
	 */
	public boolean paymentAccBaoKim(String pin, String serial, String cardid){
		boolean isPaymentOk = false;
		try{
			String param = "method=paymentaccount&device_id=" + device_id + "&pin=" + pin + "&serial=" + serial + "&cardid=" + cardid;
			String result = requestHttp(param);
			if(result.contains("limit_usage")){
				ObjAppPaid objApp = convertToAppPaid(result);
				if(objApp != null){
					LbSharePref sharepref = new LbSharePref(mContext);
					String expire_date = objApp.getLimit_usage();
					sharepref.set(EXPERIED_DATE, new LbTime().convertDate(expire_date));
					sharepref.set(EXPERIED_SERVER, false);
					sharepref.set(EXPERIED_LOCAL, false);
					sharepref.set(PAID, true);
					isPaymentOk = true;
				}
			}
		}
		catch(Exception e){
			Log.e(tag, e.toString());
		}		
		return isPaymentOk;
	}
	
	public void checkExpireFromServer(){
		if(Internet.isConnectedInternet(mContext)){
			try {
				Calendar cal_today = Calendar.getInstance();
				int today_phone = cal_today.get(Calendar.DAY_OF_MONTH);
				LbSharePref sharepref = new LbSharePref(mContext);
				int check_today_server = sharepref.getInt(TODAY_CHECK_SERVER, 0);
				boolean expired_server = sharepref.getBoolean(EXPERIED_SERVER, false);
				// The stored day defaults to 0, which never equals a day-of-month (1 to 31), so
				// the first call always reaches the server. Later calls skip the server on the
				// same day-of-month, or once the server flag says expired.
				if(expired_server == false && today_phone != check_today_server){
					String param = "method=getpaidapp&device_id=" + device_id + "&app_id=" + app_id;
					String result = requestHttp(param);
					if(result.contains("limit_usage")){

				        ObjAppPaid objAppPaid = convertToAppPaid(result);
				        if(objAppPaid != null){
				        	String endDate = objAppPaid.getLimit_usage();
				        	String startDate = objAppPaid.getToday();
				        	// Days are counted from the server's today value to limit_usage. A
				        	// negative count clears the date to "null" and flips all the flags to
				        	// expired and unpaid.
				        	long durationDays = new LbTime().countDays(startDate, endDate);
				        	if(durationDays < 0){
				        		sharepref.set(EXPERIED_DATE, "null");
				        		sharepref.set(EXPERIED_SERVER, true);
								sharepref.set(EXPERIED_LOCAL, true);
								sharepref.set(PAID, false);
				        	}
				        	else{
				        		String expire_date = new LbTime().convertDate(objAppPaid.getLimit_usage());
				        		sharepref.set(EXPERIED_DATE, expire_date);
				        		sharepref.set(EXPERIED_SERVER, false);
				        		sharepref.set(EXPERIED_LOCAL, false);
				        		sharepref.set(PAID, true);
				        	}
				        	// The check day is recorded only after a record has parsed, so a
				        	// failed or empty reply lets the next call retry.
				        	sharepref.set(TODAY_CHECK_SERVER, today_phone);
				        }					}					
				}

			} catch (Exception e) {
				Log.e(tag, e.toString());
			}
			
		}			
	}
	
	public void checkExpireLocal(){
		try{
			Calendar cal_today = Calendar.getInstance();
			int today_phone = cal_today.get(Calendar.DAY_OF_MONTH);
			LbSharePref sharepref = new LbSharePref(mContext);
			int check_today_local = sharepref.getInt(TODAY_CHECK_LOCAL, 0);

			boolean expired_local = sharepref.getBoolean(EXPERIED_LOCAL, false);
			// Runs at most once per distinct day-of-month, and not at all once the local flag is
			// true.
			if(expired_local == false && today_phone != check_today_local){
				Calendar cal_experied = Calendar.getInstance();
				String expire_date = sharepref.getString(EXPERIED_DATE, "null");

				// The stored date is read as day-month-year, split on "-". When it is "null",
				// cal_experied stays at the current time.
				if(!expire_date.equalsIgnoreCase("null")){
					String[] split_ex = expire_date.split("-");
					int day_ex = Integer.valueOf(split_ex[0]);
					int month_ex = Integer.valueOf(split_ex[1]);
					int year_ex = Integer.valueOf(split_ex[2]);
					cal_experied.set(year_ex, month_ex, day_ex);
				}

				// Calendar.compareTo returns 1 when cal_today is later than cal_experied; that
				// case writes false, and every other result writes true.
				int compareCal = cal_today.compareTo(cal_experied);
				if(compareCal == 1){
					sharepref.set(EXPERIED_LOCAL, false);
				}
				else{
					sharepref.set(EXPERIED_LOCAL, true);
				}
				sharepref.set(TODAY_CHECK_LOCAL, today_phone);
			}

		}
		catch(Exception e){
			Log.e(tag, e.toString());
		}
	}
	
	public void checkExpiration(){
		// Only the server check runs here; checkExpireLocal must be called separately.
		checkExpireFromServer();
	}
	
	/**
	 * Returns the first parsed record, or null when the reply is "null" or yields no records.
	 */
	public ObjAppPaid convertToAppPaid(String result){
		ObjAppPaid objAppPaid = null;
		if(!result.equalsIgnoreCase("null")){
			ArrayList<ObjAppPaid> arrAppPaid = new ArrayList<ObjAppPaid>();
			convertToAppPaid(arrAppPaid, result);
			if(arrAppPaid.size() > 0){
				objAppPaid = arrAppPaid.get(0);
			}
		}
		return objAppPaid;
	}
	
	/**
	 * Each key is copied only when present, leaving the object's default otherwise. On a
	 * JSONException, the records added before the bad entry remain in the list.
	 */
	public void convertToAppPaid(ArrayList<ObjAppPaid> arrAppPaid, String result){
		try{
			if(arrAppPaid == null){
				return;
			}

			if(result.equalsIgnoreCase("null")){
				return;
			}

	        JSONArray jArray = new JSONArray(result);
	        for(int i=0; i < jArray.length(); i++) {
	            JSONObject json_data = jArray.getJSONObject(i);
	            ObjAppPaid objAppPaid = new ObjAppPaid();

	            if(json_data.has("id")) {
	            	objAppPaid.setId(json_data.getLong("id"));
	            }
	            
	            if(json_data.has("app_id")) {
	            	objAppPaid.setApp_id(json_data.getLong("app_id"));
	            }
	            
	            if(json_data.has("device_id")) {
	            	objAppPaid.setDevice_id(json_data.getString("device_id"));
	            }
	            
	            if(json_data.has("limit_usage")) {
	            	objAppPaid.setLimit_usage(json_data.getString("limit_usage"));
	            }
	            
	            if(json_data.has("today")) {
	            	objAppPaid.setToday(json_data.getString("today"));
	            }
	            
	            if(json_data.has("status")) {
	            	objAppPaid.setStatus(json_data.getInt("status"));
	            }
	            arrAppPaid.add(objAppPaid);
	        }
			}
			catch(JSONException e){
			Log.e(tag, "Error parsing data "+e.toString());
		} 
	}
	
	/**
	 * Static so callers can read the paid flag without building a Payment; returns false when the
	 * flag was never stored.
	 */
	public static boolean getPaid(Context mContext){
		LbSharePref sharepref = new LbSharePref(mContext);
		return sharepref.getBoolean(PAID, false);
	}
}
