/*
 * Fetches ads for an app id through the inherited requestHttp and turns the JSON array reply into
 * ObjAd items appended to the caller's list.
 */
package brasatia.lb.advertiser;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdPhp extends AdCommon {
	private static final String tag = AdPhp.class.getName();
	protected String url = "";
	protected String result = "null";

	public void selectAds(ArrayList<ObjAd> arrAds, int app_id) {
		String param = "method=getadv&app_id=" + app_id;
		
		String result = requestHttp(param);
		
		convertAds(arrAds, result);					
	}
	
	public void convertAds(ArrayList<ObjAd> arrAds, String result) {
		// matches("null") is true only for the exact text "null", which the code treats as a reply
		// with no data.
		if (arrAds == null || result.matches("null"))
			return;

		try {
			JSONArray jArray = new JSONArray(result);
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject json_data = jArray.getJSONObject(i);
				ObjAd objAd = new ObjAd();
					// Each field is set only if its key is present, so missing keys leave the
					// ObjAd's own defaults in place.
					if (json_data.has(ID)) 
						objAd.setId(json_data.getInt(ID));
					
					if (json_data.has(NAME)) 
						objAd.setName(json_data.getString(NAME));
					
					if (json_data.has(DESCRIPTION)) 
						objAd.setDescription(json_data.getString(DESCRIPTION));
					
					if (json_data.has(CONTENT)) 
						objAd.setContent(json_data.getString(CONTENT));
					
					if (json_data.has(PACKAGE)) 
						objAd.setPackage(json_data.getString(PACKAGE));
					
					if (json_data.has(IMAGE)) 
						objAd.setImage(json_data.getString(IMAGE));
					
					if (json_data.has(URL)) 
						objAd.setUrl(json_data.getString(URL));
					
					if (json_data.has(DISPLAY)) 
						objAd.setDisplay(json_data.getInt(DISPLAY));
					
					if (json_data.has(PRICE)) 
						objAd.setPrice(json_data.getInt(PRICE));
					
					if (json_data.has(STATUS)) 
						objAd.setStatus(json_data.getInt(STATUS));
				
				arrAds.add(objAd);
			}
		} catch (JSONException e) {
			// A parse error stops the loop; ads added before the bad element stay in the list.
			Log.e(tag, "Error parsing data " + e.toString());
		}
	}
}
