/*
 * Prepares library-wide state at startup: makes sure the shared app-content object exists, records
 * the app id both there and in shared preferences, and stores the app folder path in LbCommon.
 */
package brasatia.lb;

import android.content.Context;

import brasatia.lb.obj.LbCommon;
import brasatia.lb.obj.ObjAppContent;
import brasatia.lb.obj.Public;
import brasatia.lb.sharepref.LbSharePref;

public class ExtraMain {
	public static void config(Context context, String mqtt_client_id, int app_id, String app_folder_path){
		// The object is created only when absent, so a second config call keeps the existing
		// instance and just overwrites its app id.
		if(Public.appContent == null)
			Public.appContent=new ObjAppContent();
		LbSharePref share=new LbSharePref(context);
		Public.appContent.setApp_id(app_id);
		share.set("app_id", app_id);
		
		LbCommon.APP_FOLDER_PATH = app_folder_path;
	}
}
