/*
 * Shows a themed review dialog with an optional title, icon and short text, a row of remotely
 * loaded images, and an info icon that opens a MessageVIew with the full text. Callers set the
 * icon, title, texts and image list before the dialog is first shown, because init reads them once
 * during onCreate; -1 or null skips that part. The OK and close buttons report to the
 * ReadyListener and then dismiss the dialog.
 */
package brasatia.lb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import brasatia.lb.R;
import brasatia.lb.customview.MessageVIew;
import brasatia.lb.imgloader.InitImageLoader;

import java.util.List;

public class DialogReview extends Dialog implements View.OnClickListener {
	/**
	 * -1 marks each resource id as unset.
	 */
	private int icon = -1;
	private int title = -1;
	private int contentQuick = -1;
	private int contentFull = -1;

	private ImageView imgInfo;
	private Activity mActivity;
	private Animation alphaIcon;
	private ReadyListener readyListener;

	private MessageVIew messageVIew;
	private LinearLayout llImages;
	private LayoutInflater mInflater;
	private List<String> listImage;
	private boolean isDismisonClickText = false;

	public DialogReview(Activity macti, ReadyListener readyListener) {
		super(macti, R.style.DialogTheme);
		mActivity = macti;
		this.readyListener = readyListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_review);
		init();
	}

	/**
	 * Creates the MessageVIew once and reapplies the full content and the dismiss flag on each
	 * call, so setter changes made after the first click still reach it.
	 */
	public void setMessageView(Activity mActivity) {
		if (messageVIew == null)
			messageVIew = new MessageVIew(mActivity);

		if (contentFull != -1)
			messageVIew.setContent(contentFull);
		messageVIew.setDismisonClickText(isDismisonClickText);
	}

	private void init() {
		mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		alphaIcon = AnimationUtils.loadAnimation(mActivity, R.anim.alpha40);
		llImages = (LinearLayout) findViewById(R.id.lltImages_DialogReview);
		ImageView imgIcon = (ImageView) findViewById(R.id.imgIcon_DialogReview);
		TextView tvwTite = (TextView) findViewById(R.id.tvwTitle_DialogReview);
		TextView tvwContentQuick = (TextView) findViewById(R.id.tvwContent_DialogReview);
		imgInfo = (ImageView) findViewById(R.id.imgInfo_DialogReview);
		Button btnOk = (Button) findViewById(R.id.btnInstall_DialogReview);
		Button btnClose = (Button) findViewById(R.id.btnClose_DialogReview);

		if (title != -1)
			tvwTite.setText(title);
		if (icon != -1)
			imgIcon.setImageResource(icon);
		if (contentQuick != -1) {
			tvwContentQuick.setVisibility(View.VISIBLE);
			tvwContentQuick.setText(contentQuick);

		}
		imgInfo.startAnimation(alphaIcon);

		imgInfo.setOnClickListener(this);
		btnOk.setOnClickListener(new OKListener());
		btnClose.setOnClickListener(new CloseListener());

		if (listImage != null) {
			for (String item : listImage)
				addImage(item);
		}
	}

	/**
	 * Needs mInflater and llImages, which are set in init, so it only works after onCreate. Each
	 * call adds one inflated container and hands its image view, URL and progress bar to
	 * InitImageLoader.
	 */
	public void addImage(String url) {
		View container = mInflater.inflate(R.layout.item_reviewdialog_image, null);
		ImageView img = (ImageView) container.findViewById(R.id.imgItem_ReviewDIalog);
		ProgressBar prb = (ProgressBar) container.findViewById(R.id.prbItem_ReviewDIalog);
		InitImageLoader initImageLoader = new InitImageLoader(mActivity);
		initImageLoader.init(img, url, prb);
		llImages.addView(container);
	}

	public int getTitle() {
		return title;
	}

	@Override
	public void setTitle(int title) {
		this.title = title;
	}

	@Override
	public void onClick(View v) {
		if (v == imgInfo) {
			setMessageView(mActivity);
			messageVIew.show(v);
		}
	}

	public void setContentQuick(int contentQuick) {
		this.contentQuick = contentQuick;
	}

	public void setContentFull(int contentFull) {
		this.contentFull = contentFull;
	}

	private class OKListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The listener must be non-null and runs before the dialog is dismissed.
			readyListener.onOk(v);
			DialogReview.this.dismiss();
		}
	}

	private class CloseListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			readyListener.onClose(v);
			DialogReview.this.dismiss();
		}
	}

	public void setListImage(List<String> listImage) {
		this.listImage = listImage;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}

	public interface ReadyListener {
		public void onOk(View v);

		public void onClose(View v);
	}

	public void setDismisonClickText(boolean isDismisonClickText) {
		this.isDismisonClickText = isDismisonClickText;
	}
}
