package brasatia.lb.imgloader;

import brasatia.lb.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImgLoaderInit {
	/**
	 * Shared stub and empty-URI images, with caching in both memory and disc.
	 */
	public DisplayImageOptions initOption(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.imgloader_load)// Image dang tai
		.showImageForEmptyUri(R.drawable.imgloader_noimg)// Image khong co
		.cacheInMemory()// cho phep cache trong memory
		.cacheOnDisc()// cho phep cache trong o dia
		.build();
		return options;
	}
	
	/**
	 * Same placeholders as initOption, but the image is cached neither in memory nor on disc.
	 */
	public DisplayImageOptions initOptionNoCache(){
		DisplayImageOptions options = new DisplayImageOptions.Builder()
		.showStubImage(R.drawable.imgloader_load)// Image dang tai
		.showImageForEmptyUri(R.drawable.imgloader_noimg)// Image khong co
		.build();
		return options;
	}
}
