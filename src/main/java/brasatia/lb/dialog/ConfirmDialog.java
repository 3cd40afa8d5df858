/*
 * Builds a themed yes/no dialog from resource ids or a literal string, and forwards button clicks
 * to a ReadyListener. Each constructor only stores the title, message, icon and button labels,
 * mapping DEFAULT to the built-in icon or label. onCreate then sets the layout, loads the icon
 * fade animation and calls init. init fills the views, hides any button whose label is HIDE, and
 * hides the close button unless isShowClose is true. OK, No and close each call their listener
 * method before dismissing.
 */
package brasatia.lb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import brasatia.lb.R;

public class ConfirmDialog extends Dialog {

	/**
	 * Receives onOk, onNo and onClose; each click handler calls it without a null check, so it
	 * must be non-null whenever a button is visible.
	 */
	private ReadyListener readyListener;
	private int title;
	private int content;
	private int icon;
	/**
	 * When non-null and non-empty this literal text is shown; otherwise init falls back to the
	 * content resource id.
	 */
	private String contentStr;
	private Activity mActivity;
	private TextView tvwContent;
	/**
	 * Both labels hold a string resource id or HIDE, which makes init remove that button instead
	 * of labelling it.
	 */
	private int nameBtnOk;
	private int nameBtnNo;
	/**
	 * Must be non-null, because init unboxes it when comparing with true.
	 */
	private Boolean isShowClose;
	private Animation alphaIcon;
	/**
	 * Defaults to false, so only the constructor taking isContentLeft can left-align the message;
	 * a null passed there would fail when init unboxes it.
	 */
	private Boolean isContentLeft = false;

	/**
	 * Negative sentinels passed in place of a resource id: DEFAULT picks the built-in icon or
	 * label, and HIDE removes a button.
	 */
	public static final int HIDE = -2;
	public static final int DEFAULT = -1;

	/**
	 * Stores both a content id and contentStr, and init prefers contentStr. The OK label is fixed
	 * to the default. A DEFAULT No label maps to the built-in one, and any other value, including
	 * HIDE, is kept as given.
	 */
	public ConfirmDialog(Activity macti, ReadyListener readyListener,
			int title, int content, int icon, String contentStr, int nameBtnNo, Boolean isShowClose) {
		super(macti, R.style.DialogTheme);
		mActivity = macti;
		this.readyListener = readyListener;
		this.title = title;
		this.contentStr = contentStr;
		this.content = content;
		this.isShowClose = isShowClose;
		if (icon == DEFAULT) {
			this.icon = R.drawable.ico_question;
		} else {
			this.icon = icon;
		}
		this.nameBtnOk = R.string.ok;
		if (nameBtnNo == DEFAULT) {
			this.nameBtnNo = R.string.no;
		} else {
			this.nameBtnNo = nameBtnNo;
		}
	}
	
	
	/**
	 * Message by resource id, with the default icon and both default labels; contentStr stays
	 * null, so the id text is shown.
	 */
	public ConfirmDialog(Activity macti, ReadyListener readyListener,
			int title, int content, Boolean isShowClose) {
		super(macti, R.style.DialogTheme);
		mActivity = macti;
		this.readyListener = readyListener;
		this.title = title;
		this.content = content;
		this.isShowClose = isShowClose;
		this.icon = R.drawable.ico_question;
		this.nameBtnOk = R.string.ok;
		this.nameBtnNo = R.string.no;
	}

	
	/**
	 * Message as literal text, with the default icon and both default labels.
	 */
	public ConfirmDialog(Activity macti, ReadyListener readyListener,
			int title, String contentStr, Boolean isShowClose) {
		super(macti, R.style.DialogTheme);
		mActivity = macti;
		this.readyListener = readyListener;
		this.title = title;
		this.contentStr = contentStr;
		this.isShowClose = isShowClose;
		this.icon = R.drawable.ico_question;
		this.nameBtnOk = R.string.ok;
		this.nameBtnNo = R.string.no;
	}
	
	
	public ConfirmDialog(Activity macti, ReadyListener readyListener,
			int title, String contentStr, int icon, int nameBtnOk,
			int nameBtnNo, Boolean isShowClose) {
		super(macti, R.style.DialogTheme);
		mActivity = macti;
		this.readyListener = readyListener;
		this.title = title;
		this.contentStr = contentStr;
		this.isShowClose = isShowClose;
		if (icon == DEFAULT) {
			this.icon = R.drawable.ico_question;
		} else {
			this.icon = icon;
		}
		if (nameBtnOk == DEFAULT) {
			this.nameBtnOk = R.string.ok;
		} else {
			this.nameBtnOk = nameBtnOk;
		}
		if (nameBtnNo == DEFAULT) {
			this.nameBtnNo = R.string.no;
		} else {
			this.nameBtnNo = nameBtnNo;
		}
	}
	
	
	
	/**
	 * Single-button form: No is always HIDE and close is off, so OK is the only button shown. A
	 * DEFAULT OK label maps to the built-in one.
	 */
	public ConfirmDialog(Activity macti, ReadyListener readyListener,
			int title, String contentStr, int btnOkName) {
		super(macti, R.style.DialogTheme);
		mActivity = macti;
		this.readyListener = readyListener;
		this.title = title;
		this.contentStr = contentStr;
		this.isShowClose = false;
		this.icon = R.drawable.ico_question;
		if (btnOkName == DEFAULT) {
			this.nameBtnOk = R.string.ok;
		} else {
			this.nameBtnOk = btnOkName;
		}
		this.nameBtnNo = ConfirmDialog.HIDE;
	}
		
	/**
	 * Contructor có thay đổi nội dung chuỗi *
	 */
	public ConfirmDialog(Activity macti, ReadyListener readyListener,
			int title, int content, int icon, int nameBtnOk, int nameBtnNo,
			Boolean isShowClose) {
		// Full resource-id form. Each DEFAULT icon or label falls back to the built-in one, and a
		// HIDE label removes that button.
		super(macti, R.style.DialogTheme);
		mActivity = macti;
		this.readyListener = readyListener;
		this.title = title;
		this.content = content;
		this.isShowClose = isShowClose;
		if (icon == DEFAULT) {
			this.icon = R.drawable.ico_question;
		} else {
			this.icon = icon;
		}
		if (nameBtnOk == DEFAULT) {
			this.nameBtnOk = R.string.ok;
		} else {
			this.nameBtnOk = nameBtnOk;
		}
		if (nameBtnNo == DEFAULT) {
			this.nameBtnNo = R.string.no;
		} else {
			this.nameBtnNo = nameBtnNo;
		}
	}

	/**
	 * Contructor có thay đổi nội dung chuỗi *
	 */
	public ConfirmDialog(Activity macti, ReadyListener readyListener,
			int title, int content, int icon, int nameBtnOk, int nameBtnNo,
			Boolean isShowClose, Boolean isContentLeft) {
		super(macti, R.style.DialogTheme);
		mActivity = macti;
		this.readyListener = readyListener;
		this.title = title;
		this.content = content;
		this.isShowClose = isShowClose;
		if (icon == DEFAULT) {
			this.icon = R.drawable.ico_question;
		} else {
			this.icon = icon;
		}
		if (nameBtnOk == DEFAULT) {
			this.nameBtnOk = R.string.ok;
		} else {
			this.nameBtnOk = nameBtnOk;
		}
		if (nameBtnNo == DEFAULT) {
			this.nameBtnNo = R.string.no;
		} else {
			this.nameBtnNo = nameBtnNo;
		}

		// Read by init, which left-aligns the message only when this is true.
		this.isContentLeft = isContentLeft;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.confirmdialog);
		// Loaded before init, because init starts this animation on the icon.
		alphaIcon = AnimationUtils.loadAnimation(mActivity, R.anim.alpha40);
		init();
	}

	/** Khởi tạo dialog và các control */
	private void init() {

		tvwContent = (TextView) findViewById(R.id.dialog_content);
		
		TextView tvwTite = (TextView) findViewById(R.id.dialog_title);
		ImageView imgIcon = (ImageView) findViewById(R.id.dialog_icon);

		Button btnOk = (Button) findViewById(R.id.dialog_positive);
		Button btnNo = (Button) findViewById(R.id.dialog_negative);
		Button btnClose = (Button) findViewById(R.id.dialog_close);
				
		tvwTite.setText(title);
		// Constructors that set only a content id leave contentStr null, so this check routes them
		// to the resource text.
		if (contentStr != null && !contentStr.equals("")) {
			tvwContent.setText(contentStr);
		} else {
			tvwContent.setText(content);
			
		}
		imgIcon.setImageResource(icon);
		
		if(isContentLeft){
			tvwContent.setGravity(Gravity.LEFT);
		}
		imgIcon.startAnimation(alphaIcon);

		// A button marked HIDE is removed and gets no listener; for example, the single-button
		// constructor sets nameBtnNo to HIDE, so only OK appears.
		if (nameBtnOk == ConfirmDialog.HIDE) {
			btnOk.setVisibility(View.GONE);
		} else {
			btnOk.setText(nameBtnOk);
			btnOk.setOnClickListener(new OKListener());
		}

		if (nameBtnNo == ConfirmDialog.HIDE) {
			btnNo.setVisibility(View.GONE);
		} else {
			btnNo.setText(nameBtnNo);
			btnNo.setOnClickListener(new NOListener());
		}

		// The close button gets a listener only when isShowClose is true; otherwise it is removed
		// from the layout.
		if (isShowClose == true) {
			btnClose.setOnClickListener(new CloseListener());
		} else {
			btnClose.setVisibility(View.GONE);
		}
	}

	/** Click bỏ qua */
	private class CloseListener implements View.OnClickListener {
		public void onClick(View v) {
			// The listener is told before dismiss, so it runs while the dialog is still on screen.
			readyListener.onClose();
			dismiss();
		}
	}

	/** Click bỏ qua */
	private class NOListener implements View.OnClickListener {
		public void onClick(View v) {
			readyListener.onNo();
			dismiss();
		}
	}

	/** Click đồng ý */
	private class OKListener implements View.OnClickListener {
		public void onClick(View v) {
			readyListener.onOk();
			dismiss();
		}
	}

	/**
	 * onOk, onNo and onClose match the positive, negative and close buttons, and each is called
	 * just before the dialog dismisses itself.
	 */
	public interface ReadyListener {

		public void onClose();

		public void onNo();

		public void onOk();

	}
}
