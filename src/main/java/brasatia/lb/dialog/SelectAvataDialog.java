/*
 * Shows a grid of avatar images, each loaded from a fixed URL prefix plus one entry of arrAvatar,
 * and reports the tapped cell to a ReadyListener before dismissing itself. The constructor
 * initialises the shared ImageLoader singleton and the display options. ImageAdapter then uses
 * both for every cell and fades each image in once it finishes loading.
 */
package brasatia.lb.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import brasatia.lb.R;
import brasatia.lb.imgloader.ImgLoaderInit;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;

public class SelectAvataDialog extends Dialog {
	private Activity mActivity;
	private ReadyListener readyListener;
	ArrayList<String> arrAvatar;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public SelectAvataDialog(Activity acti,
			ReadyListener readyListener, ArrayList<String> arrAvatar) {
		super(acti, R.style.DialogTheme);
		this.mActivity = acti;
		this.arrAvatar = arrAvatar;

		// Runs during construction, before any getView call needs the loader.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));
		options = new ImgLoaderInit().initOption();

		this.readyListener = readyListener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectavata_dialog);
		GridView gridView = (GridView) findViewById(R.id.gridview);
		gridView.setAdapter(new ImageAdapter());
		gridView.setOnItemClickListener(new ItemClickListener());
	}

	public class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The cell count follows the list given to the constructor, so an empty list gives an
			// empty grid.
			return arrAvatar.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;
			// Reuses a recycled cell when the grid offers one and inflates a new ImageView only
			// for a fresh cell, so the item layout's root must be an ImageView.
			if (convertView == null) {
				imageView = (ImageView) getLayoutInflater().inflate(
						R.layout.selectavata_dialog_item, parent, false);
			} else {
				imageView = (ImageView) convertView;
			}
			String avatar_url = "http://avatars.example/users/"
					+ arrAvatar.get(position);
			imageLoader.displayImage(avatar_url, imageView, options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							// A fresh animation for each completed load makes every cell fade in
							// on its own.
							Animation anim1 = AnimationUtils.loadAnimation(
									mActivity, R.anim.fade_in);
							view.setAnimation(anim1);
							anim1.start();
						}
					});
			return imageView;
		}
	}

	private class ItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long arg3) {
			// Passes the grid's arguments through unchanged; index is the position in arrAvatar.
			readyListener.onItemClick(parent, view, index, arg3);
			SelectAvataDialog.this.dismiss();
		}
	}

	public interface ReadyListener {
		public void onItemClick(AdapterView<?> parent, View view, int index,
				long arg3);
	}
}
