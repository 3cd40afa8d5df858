// Stands in for the portal's ads and app list (getadv, getapps), the vendor's get_thoitrangulu_url, ads.txt and the images they name.
package standin;

import android.graphics.Bitmap;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

public class AdsHost extends MethodHost {
	public static final String PORTAL = "sample-portal.example", VENDOR = "androidapp.vendor.example";
	/** The package that ads.txt names. */
	public static final String ADS_PACKAGE = "vn.perso.application1";
	/** display: 0 banner, 1 notification, 2 dialog (AdCommon). */
	public static final String ADS = "["
			+ "{\"id\":1,\"name\":\"Hoc tieng Anh\",\"description\":\"Hoc tu vung moi ngay\",\"content\":\"\",\"package\":\"vn.com.brasatia1\","
			+ "\"image\":\"http://app.example/advertiser/images/ad1.png\",\"url\":\"\",\"display\":2,\"price\":0,\"status\":1},"
			+ "{\"id\":2,\"name\":\"Bai hat tieng Anh\",\"description\":\"Nghe nhac hoc tieng Anh\",\"content\":\"\",\"package\":\"vn.perso.application1\","
			+ "\"image\":\"http://app.example/advertiser/images/ad2.png\",\"url\":\"http://app.example/advertiser/ad2.html\",\"display\":1,\"price\":0,\"status\":1},"
			+ "{\"id\":3,\"name\":\"Tu dien\",\"description\":\"Tu dien Anh Viet\",\"content\":\"\",\"package\":\"vn.perso.application10\","
			+ "\"image\":\"http://app.example/advertiser/images/ad3.png\",\"url\":\"\",\"display\":0,\"price\":0,\"status\":1}]";
	public static final String APPS = "["
			+ "{\"id\":1,\"name\":\"Hoc tieng Anh\",\"description\":\"Hoc tu vung\",\"content\":\"Hoc tu vung tieng Anh moi ngay\",\"package\":\"vn.com.brasatia1\","
			+ "\"image\":\"http://app.example/apps/images/app1.png\",\"price\":0,\"url\":\"\",\"type\":1,\"status\":1},"
			+ "{\"id\":2,\"name\":\"Bai hat tieng Anh\",\"description\":\"Nghe nhac\",\"content\":\"Hoc tieng Anh qua bai hat\",\"package\":\"vn.perso.application1\","
			+ "\"image\":\"http://app.example/apps/images/app2.png\",\"price\":0,\"url\":\"\",\"type\":1,\"status\":1},"
			+ "{\"id\":31,\"name\":\"Game luyen tu\",\"description\":\"Ghep chu\",\"content\":\"Ghep lai tu tieng Anh\",\"package\":\"vn.com.brasatia.vocabulary\","
			+ "\"image\":\"http://app.example/apps/images/app31.png\",\"price\":5,\"url\":\"\",\"type\":1,\"status\":1}]";
	public static final String GULU = "[{\"url\":\"http://shop.example/thoitrang\",\"level\":1,\"time\":30},"
			+ "{\"url\":\"http://shop.example/khuyenmai\",\"level\":2,\"time\":60}]";

	/** Writes ads.txt and the images into the file host's folder. */
	public AdsHost(File root) throws IOException {
		super(PORTAL, "/mobile_v1/index.php");
		File ads = new File(root, "app.example/advertiser/ads.txt");
		ads.getParentFile().mkdirs();
		Files.write(ads.toPath(), (ADS_PACKAGE + "\n").getBytes(StandardCharsets.UTF_8));
		for (int i = 0; i < 5; i++) {
			png(new File(root, "apps.example/shop/product" + i + ".png"), i);
		}
		for (int i = 1; i <= 3; i++) {
			png(new File(root, "app.example/advertiser/images/ad" + i + ".png"), 10 + i);
		}
		for (int id : new int[] { 1, 2, 31 }) {
			png(new File(root, "app.example/apps/images/app" + id + ".png"), 20 + id);
		}
	}

	/** The vendor's method here, the portal's in answer(). */
	@Override
	public boolean handle(HttpExchange ex, String host, String path, Map<String, String> query) throws IOException {
		Map<String, String> p = VENDOR.equals(host) && "/advertiser/index.php".equals(path) ? params(query) : null;
		if (p != null && "get_thoitrangulu_url".equals(p.get("method"))) {
			WebServer.send(ex, GULU);
			return true;
		}
		return super.handle(ex, host, path, query);
	}

	@Override
	protected String answer(Map<String, String> p) throws JSONException {
		String method = p.get("method");
		if ("getadv".equals(method)) {
			return ADS;
		}
		if ("getapps".equals(method)) {
			return p.containsKey("type") ? APPS : app(p.get("app_id"));
		}
		return null;
	}

	private static String app(String id) throws JSONException {
		JSONArray all = new JSONArray(APPS);
		for (int i = 0; i < all.length(); i++) {
			JSONObject a = all.getJSONObject(i);
			if (String.valueOf(a.getInt("id")).equals(id)) {
				return new JSONArray().put(a).toString();
			}
		}
		return "null";
	}

	private static void png(File f, int n) throws IOException {
		f.getParentFile().mkdirs();
		Bitmap bm = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
		bm.eraseColor(0xFF000000 | (n * 0x2B7F31 & 0xFFFFFF));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, out);
		Files.write(f.toPath(), out.toByteArray());
	}
}
