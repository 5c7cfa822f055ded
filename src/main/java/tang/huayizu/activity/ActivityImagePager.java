/*
 * Shows one product's picture full-screen in a zoomable pager. onCreate reads the GoodsInfo and
 * the start position from the launching intent, lets a saved position win, and builds the display
 * options and the loader. focusChange then derives the large-image address, creates the pager and
 * its adapter, and jumps to the position. The adapter's page asks the shared UniversalImageLoader
 * to fill a TouchImageView. This activity is that loader's listener, so a load failure comes back
 * to onFailed as a prompt.
 */
package tang.huayizu.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import tang.basic.image.UniversalImageLoader;
import tang.huayizu.common.ActivityGridBase;
import tang.huayizu.model.GoodsInfo;
import tang.huayizu.widget.AlertPrompt;
import tang.huayizu.widget.ExtendedViewPager;
import tang.huayizu.widget.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;

import www.huayizu.R;

public class ActivityImagePager extends ActivityGridBase implements
		UniversalImageLoader.OnUniversalImageLoaderListener {

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	private DisplayImageOptions options;

	private GoodsInfo subject;
	private UniversalImageLoader universalImageLoader;

	private ExtendedViewPager pager;
	private static final String STATE_POSITION = "STATE_POSITION";
	private int pagerPosition;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		QueryPower();
		setVisibleBack();
		setGoneSearch();
		Bundle bundle = this.getIntent().getExtras();
		assert (bundle != null);

		// subject must be present, because focusChange reads its name and image URL without a null
		// check.
		subject = (GoodsInfo) bundle.getSerializable("Extra.IMAGES");
		pagerPosition = bundle.getInt("Extra.IMAGE_POSITION", 0);
		if (savedInstanceState != null) {
			// After recreation the saved pager index overrides the one from the intent, so a
			// rotation keeps the page.
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}

		// All three placeholder cases use the same empty_photo drawable. RGB_565 stores two bytes
		// per pixel instead of four, which halves bitmap memory for the large image but drops
		// alpha.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		universalImageLoader = new UniversalImageLoader(this);
		// Once registered, this activity receives the loader's callbacks from onStarted through
		// onUpdate, but only onFailed acts on them.
		universalImageLoader.setOnUniversalImageLoaderListener(this);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// pager is only set in focusChange; before that the position from the intent is saved.
		super.onSaveInstanceState(outState);
		outState.putInt(STATE_POSITION, pager == null ? pagerPosition : pager.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
	}

	@Override
	protected void onWindowScrollToClose() {

	}

	@Override
	protected int layoutID() {
		return R.layout.activity_image_pager;
	}

	@Override
	protected View layoutView() {
		return null;
	}

	@Override
	protected void focusChange() {
		setBarTitle(subject.goods_name);
		pager = (ExtendedViewPager) findViewById(R.id.view_pager);
		// 去掉扩展名，换成大图地址
		String imgurl=new StringBuilder(subject.goods_image_url.substring(0,
				subject.goods_image_url.length() - 4)).append("_1280.jpg").toString();
		// imgurl loses its last four characters before "_1280.jpg" is appended, so "img/p.png"
		// becomes "img/p_1280.jpg". A URL shorter than four characters throws
		// StringIndexOutOfBoundsException.
		pager.setAdapter(new ImagePagerAdapter(imgurl));
		pager.setCurrentItem(pagerPosition);
	}

	private class ImagePagerAdapter extends PagerAdapter {

		private String imageUrl;

		ImagePagerAdapter(String imageUrl) {
			this.imageUrl = imageUrl;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			// There is a single page, so 0 is the only valid position.
			return 1;
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			TouchImageView img = new TouchImageView(ActivityImagePager.this);
			// Loading starts before the view is attached. The loader draws into img when the
			// bitmap arrives and reports to this activity's listener methods.
			universalImageLoader.Load(imageUrl, img, options, imageLoader);
			view.addView(img, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// The view itself is the page key, which is why isViewFromObject compares with equals
			// and destroyItem casts the key back to a View.
			return img;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved here; the page index is kept by onSaveInstanceState under
			// STATE_POSITION.
			return null;
		}
	}

	@Override
	public void onStarted(String imageUri, View view) {
	}

	@Override
	public void onCancelled(String imageUri, View view) {
	}

	@Override
	public void onFailed(String imageUri, View view, FailReason failReason) {
		// Any failure type not listed leaves message null, and that null is passed to promptShow
		// as it is.
		String message = null;
		switch (failReason.getType()) {
		case IO_ERROR:
			message = "Input/Output error";
			break;
		case DECODING_ERROR:
			message = "Image can't be decoded";
			break;
		case NETWORK_DENIED:
			message = "Downloads are denied";
			break;
		case OUT_OF_MEMORY:
			message = "Out Of Memory error";
			break;
		case UNKNOWN:
			message = "Unknown error";
			break;
		}
		AlertPrompt.promptShow(ActivityImagePager.this, message);
	}

	@Override
	public void onComplete(String imageUri, View view, Bitmap loadedImage) {
		
	}

	@Override
	public void onUpdate(String imageUri, View view, int current, int total) {
	}
}
