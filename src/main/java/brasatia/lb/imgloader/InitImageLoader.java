/*
 * Wraps the shared Universal Image Loader singleton to load images into ImageViews. The
 * constructor initialises the singleton with the default configuration for the context. It also
 * builds two option sets from ImgLoaderInit: one caches in memory and on disc, and one does not.
 * Each display method then picks an option set and attaches a listener that either fades the image
 * in or shows and hides a progress bar. Construct this object before calling any display method,
 * because they all read the fields set here.
 */
package brasatia.lb.imgloader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import brasatia.lb.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

public class InitImageLoader {
	public DisplayImageOptions options;
	public DisplayImageOptions optionsNoCache;
	public ImageLoader imageLoader;
	
	public InitImageLoader(Context context){
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
		
		ImgLoaderInit loadImg = new ImgLoaderInit();
		
		options = loadImg.initOption();
		optionsNoCache = loadImg.initOptionNoCache();
	}
	
	public void init(final Activity mActivity, final ImageView imgImage, final String imgPath) {
		// Always uses the caching options. The fade-in runs only after a successful load; a
		// failure leaves the view with whatever the loader shows.
		imageLoader.displayImage(imgPath, imgImage, options, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				Animation anim1 = AnimationUtils.loadAnimation(mActivity, R.anim.fade_in);
				// The animation is attached and started at once, so the fade plays as the bitmap
				// appears.
				imgImage.setAnimation(anim1);
				anim1.start();
			}
		});
	}
	
	public void initVideo(final Activity mActivity, final ImageView imgImage, final String imgPath, final FrameLayout fft) {
		imageLoader.displayImage(imgPath, imgImage, options, new SimpleImageLoadingListener(){
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				Animation anim1 = AnimationUtils.loadAnimation(mActivity, R.anim.fade_in);
				imgImage.setAnimation(anim1);
				anim1.start();
				// The frame becomes visible only after the image has loaded; if loading fails, it
				// keeps its earlier visibility.
				fft.setVisibility(View.VISIBLE);
			}
		});
	}
	
	public void init(final ImageView imgImage, final String imgPath, final ProgressBar progressBar) {
		imageLoader.displayImage(imgPath, imgImage, options, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				// The bar shows while the loader fetches, and each outcome below decides whether
				// it is hidden again.
				progressBar.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				// Every failure type ends in the same handling after the switch.
				switch (failReason.getType()) {
				case IO_ERROR : {
					break;
				}
				case OUT_OF_MEMORY : {
					break;
				}
				case UNKNOWN : {
					break;
				}
				}
				// Clears the loading stub to transparent so that the no-image drawable set as
				// background shows through.
				imgImage.setImageResource(android.R.color.transparent);
				imgImage.setBackgroundResource(R.drawable.imgloader_noimg);
				progressBar.setVisibility(View.GONE);
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}
	
	/**
	 * Same callbacks as the three-argument init; only the option set differs.
	 */
	public void init(final ImageView imgImage, final String imgPath, final ProgressBar progressBar, final boolean isCache) {
		DisplayImageOptions option;
		// true selects memory and disc caching; false loads without caching, which suits images
		// that may change at the same URL.
		if(isCache) option = options;
		else option = optionsNoCache;
		imageLoader.displayImage(imgPath, imgImage, option, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				progressBar.setVisibility(View.VISIBLE);
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				switch (failReason.getType()) {
				case IO_ERROR : {
					break;
				}
				case OUT_OF_MEMORY : {
					break;
				}
				case UNKNOWN : {
					break;
				}
				}
				imgImage.setImageResource(android.R.color.transparent);
				imgImage.setBackgroundResource(R.drawable.imgloader_noimg);
				progressBar.setVisibility(View.GONE);
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
			}
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
			}
		});
	}
}
