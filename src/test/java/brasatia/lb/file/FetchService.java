package brasatia.lb.file;

import android.app.Activity;

import brasatia.lb.R;

import java.util.HashMap;

/** A FileDownloadService as an app makes one (the template is package-private): it fetches files and keeps the finish count. */
public class FetchService extends FileDownloadService {
	public static final HashMap<String, String> files = new HashMap<String, String>();
	public static volatile int finished = -1;

	@Override
	protected HashMap<String, String> getTargetFiles() {
		return files;
	}

	@Override
	protected void onFinishDownload(int count, HashMap<String, String> fails) {
		finished = count;
	}

	@Override
	protected int getNotificationIcon() {
		return R.drawable.ico_download_statusbar;
	}

	@Override
	protected int getNotificationFlag() {
		return 0;
	}

	@Override
	protected Class<?> getIntentForLatestInfo() {
		return Activity.class;
	}
}
