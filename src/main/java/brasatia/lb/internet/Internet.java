/*
 * Offers static checks of network state and server reachability. The first three ask the context's
 * ConnectivityManager about Wi-Fi, mobile data or the active network, and return false for a null
 * context or any exception. The last three probe a server directly, by opening a URL connection,
 * by a reachability test on the resolved host, or by an HTTP HEAD request; these block while they
 * wait.
 */
package brasatia.lb.internet;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;

public class Internet {
	public static boolean connectedWifi(Context context){
		boolean is = false;
		if(context == null) return is;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// getNetworkInfo can return null on a device without this network type; the resulting
			// exception is caught and reported as false.
			NetworkInfo.State wifi = info.getState();
			if(wifi == NetworkInfo.State.CONNECTED) is = true;
			else is = false;
		} catch (Exception e) {
		}
		return is;
	}
	
	public static boolean connected3G(Context context){
		boolean is = false;
		if(context == null) return is;
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo.State tg = info.getState();
			if(tg == NetworkInfo.State.CONNECTED) is = true;
			else is = false;
		} catch (Exception e) {
		}
		return is;
	}
	
	/**
	 * Nguoi ket noi internet
	 * @param context
	 * @return
	 */
	public static boolean isConnectedInternet(Context context) {
		boolean connected = false;
		if(context == null) return connected;
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			// A network that exists but is not yet connected, for example one still connecting,
			// counts as offline.
			if (info != null && info.isConnected()) {
				connected = true;
			}
			else connected = false;
		} catch (Exception e) {
		}
		return connected;
    }
	
	public static boolean isConnectedToServer(String url, int timeout) {
		try {
			URL myUrl = new URL(url);
			URLConnection connection = myUrl.openConnection();
			// Only the connect timeout, in milliseconds, is set. Success means a connection
			// opened; no HTTP status is checked.
			connection.setConnectTimeout(timeout);
			connection.connect();
			return true;
		} catch (Exception e) {
			return false;
		}
	 }
	
	public static boolean isConnectedToServer1(String hostname, int timeout) {
	    boolean result = false;
	    try {
		        InetAddress check = InetAddress.getByName(hostname);
		        // timeout is in milliseconds. An unresolvable hostname or a failed probe both give
		        // false.
		        result = check.isReachable(timeout); 
	    }catch (UnknownHostException e1) {
	    } catch (Exception e) {
	    }
	    return result;
	}
	   
	public static boolean exists(String URLName) {
	    boolean result = false;
	    try {
		    // This setting is static, so it turns off redirect following for every
		    // HttpURLConnection created afterwards in the process, not just this one.
		    HttpURLConnection.setFollowRedirects(false);
		    //valid connection
		    HttpURLConnection con = (HttpURLConnection) new URL(URLName).openConnection();
		    con.setRequestMethod("HEAD");
		    // Only a 200 reply counts; a redirect, for example a 301, gives false because
		    // redirects are not followed.
		    if(con.getResponseCode() == (HttpURLConnection.HTTP_OK))  result = true;
	    } catch (Exception e) {
	       e.printStackTrace();
	    }
	    return result;
	} 
}
