package brasatia.lb.server;

import brasatia.lb.http.LbHttp;
import brasatia.lb.obj.Public;
import brasatia.lb.secure.LbEcrypt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ComServer {

	public static final String root_url = "http://sample-portal.example/mobile_v1/";  // root cua file index
	public static final String param_url =  root_url + "index.php?param=";
	public static final String vuivui_url =  "http://sample-portal.example/index.html";
	public static final String users_url =  "http://sample-portal.example/users";
	
	public String requestHttp(String par){
		if(Public.appContent != null && !par.contains("app_id")){
			par += "&app_id=" + Public.appContent.getApp_id();
		}
		if(Public.myUser != null && !par.contains("user_id")){
			par += "&user_id=" + Public.myUser.getId();
		}
		String url = param_url +  new LbEcrypt().encrypt(par);
		String result = LbHttp.httpGET_UTF8(url);
		return result;
	}
	
	/** A value as it goes into a request: URL-encoded, so that '&', '=' or a space in it stays inside it. */
	protected static String encode(String value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}
	
}
