/*
 * Holds process-wide static state: a user object that starts null and an app content object.
 */
package brasatia.lb.obj;

public class Public {
	public static ObjUser myUser = null;
	public static ObjAppContent appContent = new ObjAppContent();
	
}
