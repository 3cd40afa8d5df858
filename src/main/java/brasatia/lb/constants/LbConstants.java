/*
 * Holds one mutable static flag, IS_DOWNLOADING, shared process-wide and false at start.
 */
package brasatia.lb.constants;

public class LbConstants {
	public static boolean IS_DOWNLOADING = false;
}
