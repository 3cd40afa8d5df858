/*
 * Builds the exit dialog shown over an activity. onCreate binds the layout's views, then
 * init_freeapp picks one promotion at random and loadGuluShop fetches a random banner when online.
 * The chosen promotion is kept only as a string resource id in id_freeapp_name, which onClick
 * later maps back to a store package. onClick receives every bound view's clicks and then finishes
 * the host activity, closes the dialog, or starts a view intent.
 */
package brasatia.lb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import brasatia.lb.R;
import brasatia.lb.app.LbApp;
import brasatia.lb.datetime.LbDate;
import brasatia.lb.imgloader.InitImageLoader;
import brasatia.lb.internet.Internet;
import brasatia.lb.sharepref.LbSharePref;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Random;

public class DialogAppExit extends Dialog implements View.OnClickListener {
	private Button btnFreeApp, btnExit, btnClose;
	private ImageView imgGuluShop, imgIcon, imgLike;
	private Activity activity;
	private TextView tvwGuluFace, tvwGuluSite, tvwLike;
	private ScrollView srvRoot;
	/**
	 * String resource id of the chosen promotion. It is set in init_freeapp and compared in
	 * onClick, so the two package-to-resource mappings must stay in step.
	 */
	private int id_freeapp_name;
	private static final String tag = DialogAppExit.class.getCanonicalName();

	public DialogAppExit(Activity activity) {
		super(activity, R.style.DialogTheme);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_app_exit);
		btnFreeApp = (Button) findViewById(R.id.btnFreeApp_DialogAppExit);
		btnExit = (Button) findViewById(R.id.btnExit_DialogAppExit);
		imgGuluShop = (ImageView) findViewById(R.id.imgGuluShop_DialogAppExit);
		btnClose = (Button) findViewById(R.id.btnClose_DialogAppExit);
		tvwGuluFace = (TextView) findViewById(R.id.tvwFace_DialogAppExit);
		tvwGuluSite = (TextView) findViewById(R.id.tvwGuluSite_DialogAppExit);
		imgIcon = (ImageView) findViewById(R.id.imgIcon_DialogAppExit);
		tvwLike = (TextView) findViewById(R.id.tvwLike_DialogAppExit);
		imgLike = (ImageView) findViewById(R.id.imgLike_DialogAppExit);
		srvRoot = (ScrollView) findViewById(R.id.srvRoot_DialogAppExit);

		btnExit.setOnClickListener(this);
		btnFreeApp.setOnClickListener(this);
		imgGuluShop.setOnClickListener(this);
		btnClose.setOnClickListener(this);
		tvwGuluFace.setOnClickListener(this);
		tvwGuluSite.setOnClickListener(this);
		tvwLike.setOnClickListener(this);
		imgLike.setOnClickListener(this);
		// One animation instance drives both the icon and the like image, so they fade together.
		Animation anim1 = AnimationUtils.loadAnimation(activity, R.anim.alpha40);
		imgIcon.setAnimation(anim1);
		imgLike.setAnimation(anim1);

		init_freeapp();
		loadGuluShop();
	}

	private void init_freeapp() {
		try {
			LbApp lbApp = new LbApp(activity);
			ArrayList<String> arrPkg = new ArrayList<String>();
			arrPkg.add("vn.com.brasatia1");
			arrPkg.add("vn.com.brasatia.vocabulary");
			arrPkg.add("vn.perso.application1");
			int len = arrPkg.size();
			// Walks backwards so that removing an installed package does not shift the entries
			// still to be checked.
			for (int i = len - 1; i >= 0; i--) {
				if (lbApp.isInstalled(arrPkg.get(i)))
					arrPkg.remove(i);
			}
			// The rate option is added after filtering, so the list is never empty and nextInt
			// gets a positive bound. For example, with two of the three apps installed the list is
			// [remaining package, rate], and each has a one in two chance.
			arrPkg.add("rate");
			len = arrPkg.size();
			int index = new Random().nextInt(len);
			String pck = arrPkg.get(index);
			if (pck.matches("vn.com.brasatia1")) {
				id_freeapp_name = R.string.hoctienganh;
			} else if (pck.matches("vn.com.brasatia.vocabulary")) {
				id_freeapp_name = R.string.gameluyentu;
			} else if (pck.matches("vn.perso.application1")) {
				id_freeapp_name = R.string.baihattienganh;
			} else if (pck.matches("rate")) {
				id_freeapp_name = R.string.danhgia5sao;
			}
		} catch (Exception ex) {
			Log.e(tag, ex.toString());
		}
		btnFreeApp.setText(id_freeapp_name);
	}

	private void loadGuluShop() {
		try {
			if (Internet.isConnectedInternet(activity)) {
				// Initialises ImageLoader, which must happen before its caches are cleared.
				InitImageLoader imageLoader = new InitImageLoader(activity);
				long currDate = LbDate.convert(LbDate.getCurrentDate());
				// Defaults to 0 when nothing was stored, so the first connected showing clears the
				// caches once the current value passes the window. The window is 3*24*60*60*1000 =
				// 259200000, three days in milliseconds.
				long berDate = new LbSharePref(activity).getLong("date_show_ads", 0);
				// clear the cached ad images once every three days
				if (berDate + 3 * 24 * 60 * 60 * 1000 < currDate) {
					ImageLoader.getInstance().clearDiscCache();
					ImageLoader.getInstance().clearMemoryCache();
					new LbSharePref(activity).setLong("date_show_ads", currDate);
				}

				// nextInt(5) yields 0 to 4, so one of five banner files, product0 to product4, is
				// requested.
				int index = new Random().nextInt(5);
				String url = "http://apps.example/shop/product" + index + ".png";
				imageLoader.init(activity, imgGuluShop, url);
				// Posting defers the scroll until layout is done, so fullScroll can reach the
				// bottom of the measured content.
				srvRoot.post(new Runnable() {
					@Override
					public void run() {
						srvRoot.fullScroll(srvRoot.FOCUS_DOWN);
					}
				});
			}
		} catch (Exception ex) {
		}
	}

	@Override
	public void onClick(View v) {
		// Each resource id leads to the package it was chosen for; the rating option opens this
		// app's own store page.
		if (v == btnFreeApp) {
			if (id_freeapp_name == R.string.hoctienganh) {
				new LbApp(activity).goToMarket("vn.com.brasatia1");
			} else if (id_freeapp_name == R.string.gameluyentu) {
				new LbApp(activity).goToMarket("vn.com.brasatia.vocabulary");
			} else if (id_freeapp_name == R.string.baihattienganh) {
				new LbApp(activity).goToMarket("vn.perso.application1");
			} else if (id_freeapp_name == R.string.danhgia5sao) {
				new LbApp(activity).goToMarket(activity.getPackageName());
			}
		} else if (v == btnExit) {
			// Ends the host activity, not just the dialog.
			activity.finish();
		} else if (v == imgGuluShop || v == tvwGuluSite) {
			openGuluSite();
		} else if (v == btnClose) {
			this.cancel();
			this.dismiss();
		} else if (v == tvwGuluFace) {
			openGuluFace();
		} else if (v == imgLike || v == tvwLike || v == imgLike) {
			likeGuluFace();
		}

	}

	public void openGuluFace() {

		Intent browserIntent = null;
		try {
			// getPackageInfo throws when the package is not installed, which sends control to the
			// catch branch and the web page instead of the app-scheme profile link.
			activity.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/100000000000001"));
		} catch (Exception e) {
			browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleShopPage"));
		}

		activity.startActivity(browserIntent);
	}

	public void openGuluSite() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://shop.example"));
		activity.startActivity(browserIntent);

	}

	public void likeGuluFace() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/ExampleShopPage"));
		activity.startActivity(browserIntent);

	}
}
