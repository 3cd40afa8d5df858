/*
 * Holds the JSON keys that AdPhp reads for each ad, and the display codes passed to AdSqlite to
 * select banner, notification or dialog ads.
 */
package brasatia.lb.advertiser;

import brasatia.lb.server.ComServer;

public class AdCommon extends ComServer {
	public static final String 
		ID = "id",
		NAME = "name",
		DESCRIPTION = "description",
		CONTENT = "content", 
		PACKAGE = "package",
		IMAGE = "image",
		URL = "url",
		DISPLAY = "display",
		PRICE = "price",
		STATUS = "status";
		// display: 0 banner, 1 notification, 2 dialog, -1 all
	public static final int 
		DISPLAY_BANNER 			= 0,
		DISPLAY_NOTIFICATION 	= 1,
		DISPLAY_DIALOG 			= 2,
		DISPLAY_ALL 			= -1;
}
