package brasatia.lb.action;

import android.app.Activity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import brasatia.lb.R;
import brasatia.lb.customview.CustomToast;

/**
 * Validate control. Có 2 phương thức chính cơ bản là
 * requiredField và compareField requiredField : kiểm tra xem control có bị rỗng
 * hay không? compareField: so sánh 2 control có giống nhau không?
 */
public class Validate {
	/**
	 * Used for loading animations, colors and toasts.
	 */
	private Activity mActivity;

	/**
	 * khởi tạo
	 *
	 * @param activity
	 */
	public Validate(Activity activity) {
		mActivity = activity;
	}

	/**
	 * trường hợp thông báo lỗi vào 1 ImageView
	 *
	 * @param tager control cần thiết lập validate
	 * @param icoNotice ImageView hiện thông báo khi control validate bị lỗi
	 * @return
	 */
	public Boolean requiredField(EditText tager,
			ImageView icoNotice) {
		Boolean check = true;
		// Text is trimmed, so a field holding only spaces counts as empty.
		if (tager.getText().toString().trim().equals("")) {
			errIconOnly(tager, icoNotice);
			check = false;
		} else {
			displayWhenTrue(icoNotice);
		}
		return check;
	}

	/**
	 * trường hợp thông báo lỗi vào 1 ImageView
	 *
	 * @param tager control cần thiết lập validate
	 * @param icoNotice ImageView hiện thông báo khi control validate bị lỗi
	 * @param tvwMes hiển thị thông báo lỗi
	 * @param mes chuỗi thông báo
	 * @return
	 */
	public Boolean requiredField(EditText tager,
			ImageView icoNotice, TextView tvwMes, int mes) {
		Boolean check = true;
		if ((tager.getText().toString().trim().equals(""))) {
			// The message goes into tvwMes in red. On success tvwMes is cleared.
			errIconAndTextView(tager, icoNotice, tvwMes, mes);
			check = false;
		} else {
			displayWhenTrue(icoNotice, tvwMes);
		}
		return check;
	}

	/**
	 * trường hợp thông báo lỗi vào 1 ImageView
	 *
	 * @param tager control cần thiết lập validate
	 * @param icoNotice ImageView hiện thông báo khi control validate bị lỗi
	 * @param mes chuỗi thông báo
	 * @return
	 */
	public Boolean requiredField(EditText tager,
			ImageView icoNotice, int mes) {
		Boolean check = true;
		if ((tager.getText().toString().trim().equals(""))) {
			// The message is shown as a toast rather than in a TextView.
			errIconAndToast(tager, icoNotice, mes);
			check = false;
		} else {
			displayWhenTrue(icoNotice);
		}
		return check;
	}

	/**
	 * trường hợp thông báo lỗi vào 1 ImageView
	 *
	 * @param edtTager control 1 cần thiết lập validate
	 * @param edtReField control 2 cần thiết lập validate
	 * @param icoReField ImageView hiện thông báo khi control validate bị lỗi
	 * @param tvwShowMes TextView hiện thông báo
	 * @param mes int mã thông báo
	 * @return
	 */
	public Boolean compareField(EditText edtTager,
			EditText edtReField, ImageView icoReField, TextView tvwShowMes,
			int mes) {
		Boolean check = true;
		// Both sides are trimmed, so "abc " equals "abc". On mismatch the error is shown against
		// the second field.
		if (!(edtTager.getText().toString().trim().equals(edtReField.getText().toString().trim()))) {
			errIconAndTextView(edtReField, icoReField, tvwShowMes, mes);
			check = false;
		} else {
			displayWhenTrue(icoReField, tvwShowMes);
		}
		return check;
	}
	public Boolean compareFieldAndText(EditText edtTager,
			String value, ImageView icoReField, TextView tvwShowMes,
			int mes) {
		Boolean check = true;
		// Only the field text is trimmed; value is compared as given. A value with leading or
		// trailing spaces can never match.
		if (!(edtTager.getText().toString().trim().equals(value))) {
			errIconAndTextView(edtTager, icoReField, tvwShowMes, mes);
			check = false;
		} else {
			displayWhenTrue(icoReField, tvwShowMes);
		}
		return check;
	}

	/**
	 * Khi Validate bị lỗi, thông báo sẽ hiển thị trên ImageView, 
	 * ImageView này sẽ có endabled/false false : bị lỗi, true
	 * : không lỗi
	 *
	 * @param tager Component sẽ bị
	 * @param icoNotice icon hiển thị thông báo
	 */
	public void errIconOnly(EditText tager,
			ImageView icoNotice) {
		// All error helpers follow one rule. Focus moves to the field, and the icon is shown
		// disabled to mark an error. displayWhenTrue shows it enabled to mark a valid field.
		Animation animScale = AnimationUtils.loadAnimation(mActivity, R.anim.scale_validate);
		icoNotice.setBackgroundResource(R.drawable.imgvalidate);
		// focus vào
		tager.requestFocus();
		// Cho phép click vào icon, hiển thị thông báo lên khi có lỗi, ấn vào không hièn thị thông báo nữa
		icoNotice.setEnabled(false);
		// Hiện icon
		icoNotice.setVisibility(android.view.View.VISIBLE);
		// animation
		icoNotice.startAnimation(animScale);
	}

	/**
	 * Khi Validate bị lỗi, thông báo sẽ hiển thị trên ImageView, 
	 * ImageView này sẽ có endabled/false false : bị lỗi, true
	 * : không lỗi
	 *
	 * @param tager Component sẽ bị lỗi
	 * @param icoNotice icon hiển thị thông báo
	 * @param mes Chuỗi thông báo
	 */
	public void errIconAndToast(EditText tager, 
			ImageView icoNotice, int mes) {
		Animation animScale = AnimationUtils.loadAnimation(mActivity, R.anim.scale_validate);
		icoNotice.setBackgroundResource(R.drawable.imgvalidate);
		CustomToast.showRandom(mActivity, mes);
		// focus vào
		tager.requestFocus();
		// Cho phép click vào icon, hiển thị thông báo lên khi có lỗi, ấn vào không hièn thị thông báo nữa
		icoNotice.setEnabled(false);
		// Hiện icon
		icoNotice.setVisibility(android.view.View.VISIBLE);
		// animation
		icoNotice.startAnimation(animScale);
	}

	/**
	 * Khi Validate bị lỗi, thông báo sẽ hiển thị trên ImageView, 
	 * ImageView này sẽ có endabled =
	 * false false : bị lỗi, true : không lỗi
	 *
	 * @param tager Component sẽ bị lỗi
	 * @param icoNotice icon hiển thị thông báo
	 * @param tvwMes Chuỗi thông báo
	 * @param mes mã thông báo
	 */
	public void errIconAndTextView(EditText tager, 
			ImageView icoNotice, TextView tvwMes, int mes) {
		Animation animScale = AnimationUtils.loadAnimation(mActivity, R.anim.scale_validate);
		icoNotice.setBackgroundResource(R.drawable.imgvalidate);
		tvwMes.setText(mes);
		tvwMes.setTextColor(mActivity.getResources().getColor(R.color.red3));
		// focus vào
		tager.requestFocus();
		// Cho phép click vào icon, hiển thị thông báo lên khi có lỗi, ấn vào không hièn thị thông báo nữa
		icoNotice.setEnabled(false);
		// Hiện icon
		icoNotice.setVisibility(android.view.View.VISIBLE);
		// animation
		icoNotice.startAnimation(animScale);
	}

	/**
	 * bắt lỗi cho textview
	 *
	 * @param stt
	 * @param mes
	 */
	public void errTextOnly(TextView stt, int mes) {
		Animation animAlpha = AnimationUtils.loadAnimation(mActivity, R.anim.alpha50);
		// A null TextView is ignored. The animation is still loaded first.
		if (stt != null) {
			stt.setText(mes);
			stt.startAnimation(animAlpha);
			stt.setTextColor(mActivity.getResources().getColor(R.color.red3));
		}
	}

	/**
	 * trường hợp control icon không cần hiển thị chuỗi
	 *
	 * @param icoNotice control dùng làm thông báo
	 */
	public void displayWhenTrue(ImageView icoNotice) {
		// nhấn vào không có thông báo
		icoNotice.setEnabled(true);
		// hiện icon
		icoNotice.setVisibility(android.view.View.VISIBLE);
	}

	/**
	 * trường hợp ấn vào có thông báo, và text view cần thiết lập lại
	 *
	 * @param icoNotice hiện thông báo là icon
	 * @param tvwMes text view dùng để thông báo
	 */
	public void displayWhenTrue(ImageView icoNotice, TextView tvwMes) {
		// nhấn vào không có thông báo
		icoNotice.setEnabled(true);
		// hiện icon
		icoNotice.setVisibility(android.view.View.VISIBLE);
		// chuỗi thông báo rỗng
		tvwMes.setText("");
	}

	/**
	 * kiểu validate với kết quả là true/false
	 *
	 * @param tager
	 * @param icoNotice
	 * @param mes
	 * @param check
	 */
	public void checkTrueFalse(EditText tager,
			ImageView icoNotice, int mes, boolean check) {
		// The check result comes from the caller. Only the icon changes, and no message is shown.
		if (!check) {
			errIconOnly(tager, icoNotice);
		} else {
			displayWhenTrue(icoNotice);
		}
	}
}
