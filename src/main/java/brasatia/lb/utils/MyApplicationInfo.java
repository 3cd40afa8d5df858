/*
 * Holds one mutable static string for the app name, initially "APPNAME".
 */
package brasatia.lb.utils;

public class MyApplicationInfo {
	public static String APPNAME="APPNAME";
}
