/*
 * Binds a list of ObjUser entries to rows that show the username and an avatar image fetched by
 * ImageLoader. The constructor configures that loader with default settings and takes display
 * options from ImgLoaderInit before any row is drawn. getView then reuses recycled rows through a
 * ViewHolder tag and asks the loader to fill the avatar view, fading it in once loading completes.
 */
package brasatia.lb.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import brasatia.lb.R;
import brasatia.lb.imgloader.ImgLoaderInit;
import brasatia.lb.obj.ObjUser;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.util.ArrayList;

public class ListUserAdapter extends BaseAdapter {
	private LayoutInflater mInflater = null;
	private ArrayList<ObjUser> arrUser = null;
	private Activity mActivity = null;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	public ListUserAdapter(Activity ctx, ArrayList<ObjUser> arr) {
		this.arrUser = arr;
		mActivity = ctx;
		mInflater = LayoutInflater.from(mActivity.getBaseContext());
		// ImageLoader.getInstance() returns a singleton, so this init call configures the loader
		// shared by every other caller in the app, once per adapter built.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mActivity));

		options = new ImgLoaderInit().initOption();
	}

	@Override
	public int getCount() {
		return (arrUser != null ? arrUser.size() : 0);
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.lsvuser_rowitem, null);
			mViewHolder = new ViewHolder();
			mViewHolder.imgAvatar = (ImageView) convertView
					.findViewById(R.id.imgAvatar_LsvUserRowItem);
			mViewHolder.tvwName = (TextView) convertView
					.findViewById(R.id.tvwUserName_LsvUserRowItem);

			convertView.setTag(mViewHolder);
		} else
			mViewHolder = (ViewHolder) convertView.getTag();

		// The list only asks for positions below getCount, so whenever this row is requested
		// arrUser is non-null and holds this index.
		ObjUser user = arrUser.get(position);
		mViewHolder.tvwName.setText(user.getUsername());

		// The user's avatar value is appended to a fixed base address to form the image address.
		String avatar_url = "http://avatars.example/users/" + user.getAvatar();
		imageLoader.displayImage(avatar_url, mViewHolder.imgAvatar, options,
				new SimpleImageLoadingListener() {
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
						// The animation is attached in the completion callback, so the avatar
						// fades in only once its bitmap has been set on the view.
						Animation anim1 = AnimationUtils.loadAnimation(mActivity, R.anim.fade_in);
						view.setAnimation(anim1);
						anim1.start();
					}
				});

		return convertView;
	}

	class ViewHolder {
		ImageView imgAvatar;
		TextView tvwName;
	}

	private ViewHolder mViewHolder;

}
