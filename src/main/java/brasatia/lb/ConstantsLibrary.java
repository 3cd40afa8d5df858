/*
 * Defines two negative int sentinels, -1 and -2, as library-wide constants.
 */
package brasatia.lb;

public class ConstantsLibrary {

	public final static int DEFAULT = -1;
	public final static int HIDE = -2;
}
