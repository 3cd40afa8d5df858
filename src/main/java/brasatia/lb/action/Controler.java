package brasatia.lb.action;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Control gửi nhận Intent giữa các Activity
 */
public class Controler {
	// Key của bundle FromActivity
	public static final String KEYINTENT = "fromActivity";

	/**
	 * Lấy tên activity gốc từ intent
	 *
	 * @param mActivity Truyền vào activity cần lấy intent
	 * @return tên activity gốc, null nếu không có
	 */
	public String getFormActivity(Activity mActivity) {
		// getExtras is null when the intent has no extras, and null is then returned.
		Bundle bun = mActivity.getIntent().getExtras();
		return (bun == null) ? null : bun.getString(KEYINTENT);
	}

	/**
	 * Đóng Activity hiện tại và quay về Activity nguồn gốc
	 *
	 * @param mActivity Activity hiện tại cần đóng
	 * @param fromActivity Activity nguồn gốc
	 */
	public void gotoActivity(Activity mActivity, String fromActivity) {
		try {
			if (fromActivity != null) {
				// finish only marks this activity to close, so starting the next one afterwards
				// still works.
				mActivity.finish();
				final Intent goto1 =
						new Intent(mActivity, Class.forName(fromActivity));
				mActivity.startActivity(goto1);
			} else {
				mActivity.finish();
				// With no recorded origin, a fixed class name is used. If a class is not found,
				// the trace is printed and nothing is started, but this activity is already
				// finishing.
				final Intent goto2 =
						new Intent(mActivity, Class.forName("vn.persoft.english.MainActivity"));
				mActivity.startActivity(goto2);
			}
		} catch (final ClassNotFoundException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Đóng Activity hiện tại và mở Activity mới, kèm tên Activity nguồn gốc
	 *
	 * @param mActivity Activity hiện tại cần đóng
	 * @param fromActivity Activity nguồn gốc
	 * @param toActivity Activity cần mở
	 */
	public void gotoNewActivity(Activity mActivity, String fromActivity, Class<?> toActivity) {
		mActivity.finish();
		final Intent intentLogin = new Intent(mActivity, toActivity);
		// Stores the caller's name under KEYINTENT so getFormActivity on the new screen can return
		// it.
		intentLogin.putExtra(KEYINTENT, fromActivity);
		mActivity.startActivity(intentLogin);
	}
}
