/*
 * Finds the tab in a tab list that belongs to a user by comparing ObjUser ids. Both overloads
 * return the first matching index, or -1 when the list or user is null or no tab matches.
 */
package brasatia.lb.discuss;

import brasatia.lb.obj.ObjUser;

import java.util.List;

public class DiscussUtil {

	public int checkUser(List<ObjArg> arrArg, ObjUser objUser) {
		if (arrArg == null || objUser == null)
			return -1;

		int i = -1;
		int len = arrArg.size();
		for (int j = 0; j < len; j++) {
			ObjUser objU = arrArg.get(j).getObjUser();
			// Entries with no ObjUser, such as the fixed tabs, are skipped.
			if (objU != null && objU.getId()==objUser.getId()) {
				return j;
			}
		}

		return i;
	}
	
	public int checkUser(List<ObjArg> arrArg, int user_id) {
		int i = -1;
		if (arrArg != null) {
			int len = arrArg.size();
			for (int j = 0; j < len; j++) {
				ObjUser objU = arrArg.get(j).getObjUser();
				if (objU != null && objU.getId()==user_id) {
					return j;
				}
			}
		} 

		return i;
	}

}
