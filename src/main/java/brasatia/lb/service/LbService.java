/*
 * Reports whether a service is running by scanning the system's running-service list for an entry
 * whose class name equals the given name.
 */
package brasatia.lb.service;

import android.app.ActivityManager;
import android.content.Context;

import java.util.Iterator;
import java.util.List;

public class LbService {
	private Context mContext;
	public LbService(Context context)
	{
		mContext = context;
	}
	public boolean isRunning(String serviceName)
    {
    	boolean serviceRunning = false;
    	ActivityManager am = (ActivityManager) mContext.getSystemService(mContext.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> l = am.getRunningServices(Integer.MAX_VALUE);
        Iterator<ActivityManager.RunningServiceInfo> i = l.iterator();
        while (i.hasNext()) {
        	ActivityManager.RunningServiceInfo runningService = i.next();
        	// The match is exact on the fully qualified class name, so a short name like
        	// "MyService" never matches.
        	if(serviceName.equals(runningService.service.getClassName())) 
        	{
        		serviceRunning = true;
        	}
        }
        return serviceRunning;
    }
}
