/*
 * Fills home-screen containers with views built from model lists, loads their images through
 * Universal Image Loader, and opens detail screens on click. Each constructor sets a different
 * subset of fields, and each loader reads only some of them. load needs recommends and mList from
 * the first constructor, load2 needs exercise and mLayout from the second, and LoadMenu needs
 * mLayout, which the second and third set. Item sizes and margins are fixed only once each bitmap
 * arrives in onLoadingComplete, based on the screen width from ViewHelper.
 */
package tang.huayizu.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tang.basic.common.ActivityUtil;
import tang.basic.model.Banner;
import tang.basic.model.ClassSon;
import tang.basic.model.Exercise;
import tang.basic.model.IndexMenu;
import tang.basic.model.Recommend;
import tang.basic.util.ViewHelper;
import tang.huayizu.activity.ActivityIndex;
import tang.huayizu.activity.ActivitySubjectList;
import tang.huayizu.activity.ActivitySubjectList2;
import tang.huayizu.item.RecommendItem;
import tang.huayizu.model.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import www.huayizu.R;

public class HomeRecommendAdapter {
	public static int height = 0;
	private Activity mContext;
	private LinearLayout mLayout;
	private ImageLoader mImageLoader;
	private DisplayImageOptions mOptions;
	private List<Recommend> recommends;
	private List<Exercise> exercise;
	private List<LinearLayout> mList;
	/**
	 * holder is replaced for every item built, so the listeners never read this field. Each one
	 * fetches its own holder from the image's keyed tag.
	 */
	private ViewHolder holder;
	private ActivityUtil Util;

	public HomeRecommendAdapter(Activity mActivity, ActivityUtil Util,
			ImageLoader imageLoader, DisplayImageOptions options,
			List<Recommend> recommends, List<LinearLayout> list) {
		super();

		mContext = mActivity;
		this.recommends = recommends;
		mImageLoader = imageLoader;
		mOptions = options;
		mList = list;
		this.Util = Util;
	}

	public HomeRecommendAdapter() {

	}

	public HomeRecommendAdapter(Activity mActivity, ActivityUtil Util,
			List<Exercise> exercise, ImageLoader imageLoader,
			DisplayImageOptions options, LinearLayout layout) {
		super();

		mContext = mActivity;
		this.exercise = exercise;
		mImageLoader = imageLoader;
		mOptions = options;
		mLayout = layout;
		this.Util = Util;
	}

	public HomeRecommendAdapter(Activity mActivity, ActivityUtil Util,
			ImageLoader imageLoader, DisplayImageOptions options,
			LinearLayout layout) {
		super();

		mContext = mActivity;
		mImageLoader = imageLoader;
		mOptions = options;
		mLayout = layout;
		this.Util = Util;
	}

	/**
	 * Fills up to three slots, since counts is the list size capped at 3: five recommends give 3
	 * and two give 2. Slot i of mList receives the i-th recommend after Save is called with
	 * Util.getDao(). mList must hold at least counts layouts.
	 */
	public void load() {

		int counts;

		if (recommends.size() > 2)

			counts = 3;
		else
			counts = recommends.size();

		for (int i = 0; i < counts; i++) {

			Recommend recommend = recommends.get(i);
			recommend.Save(Util.getDao());
			RecommendItem item = new RecommendItem(mContext, mOptions,
					mImageLoader);
			item.setProduct(i, recommend);
			// Clearing the slot first means a repeated load replaces the previous RecommendItem
			// instead of adding a second one.
			mList.get(i).removeAllViews();
			mList.get(i).addView(item);

		}

	}

	/**
	 * Rebuilds mLayout with at most three exercise rows. Clearing it first makes repeated calls
	 * replace the rows rather than append to them.
	 */
	public void load2() {

		mLayout.removeAllViews();

        int size = exercise.size();
        if (size>3)
            size=3;

        for (int i = 0; i < size; i++) {


			final Exercise special = exercise.get(i);

			special.Save(Util.getDao());

			final View view = mContext.getLayoutInflater().inflate(
					R.layout.item_index_02, null);

			holder = new ViewHolder();

			holder.view = ((RelativeLayout) view);

			holder.image = ((ImageView) tang.basic.util.ViewHolder.get(view, R.id.image));

			// The holder is stored on the image under R.id.image so that onLoadingComplete, which
			// only receives the view, can find this row's holder. The plain tag holding the index
			// i is a separate slot and does not overwrite it.
			holder.image.setTag(R.id.image, holder);

			holder.image.setTag(i + "");

			// The click listener reads this Exercise back from the row root and passes it on as
			// "Exercise".
			view.setTag(special);

			mImageLoader.displayImage(special.special_image, holder.image, mOptions,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							super.onLoadingCancelled(imageUri, view);
						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

							switch (failReason.getType()) {

							default:
								break;
							}
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {

							// The row keeps the bitmap's aspect ratio at nearly full screen width.
							// w is the window width minus 10dp, and the height is w divided by the
							// bitmap width, times the bitmap height. For example, a 1080px window
							// with 10dp = 30px gives w 1050, and a 700x350 bitmap then gives a
							// 1050x525 row with a 5dp top margin.
							if (loadedImage != null) {

								ViewHolder holder = (ViewHolder) view
										.getTag(R.id.image);
								
								double w;
								
							    w= ViewHelper.getWindowWidth(mContext)-ViewHelper.dip2px(mContext,10f);
								
								LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
										(int) w,
										(int) (w / loadedImage.getWidth() * loadedImage
												.getHeight()));
								params.topMargin=ViewHelper.dip2px(mContext,5f);
								holder.view.setLayoutParams(params);
								
								// The image then fills the row, and FIT_XY stretches it to the
								// row's exact size, which already matches the bitmap's ratio.
								RelativeLayout.LayoutParams mParams = new RelativeLayout.LayoutParams(
										RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
								mParams.addRule(RelativeLayout.ALIGN_PARENT_TOP,RelativeLayout.TRUE);
								holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
								holder.image.setLayoutParams(mParams);
								
							}

						}
					}, new ImageLoadingProgressListener() {
						@Override
						public void onProgressUpdate(String imageUri, View progressView,
								int current, int total) {

						}

					});

			// Clicks open ActivitySubjectList through the activity, so mContext must be an
			// ActivityIndex.
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View clicked) {
					Exercise exercise = (Exercise) clicked.getTag();
					Bundle bundle = new Bundle();
					bundle.putSerializable("Exercise", exercise);
					((ActivityIndex) mContext).doActivity(
							ActivitySubjectList.class, bundle);

				}
			});

			mLayout.addView(view);

		}

	}



    /**
     * The loader and options parameters hide the fields with the same names. This method uses only
     * what it is given and needs no constructor fields.
     */
    public void loadBanner(Banner banner, ImageView bannerImage, ImageLoader mImageLoader,
                            DisplayImageOptions mOptions) {


        mImageLoader.displayImage(banner.image, bannerImage, mOptions,
                new SimpleImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        super.onLoadingCancelled(imageUri, view);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {

                        switch (failReason.getType()) {

                            default:
                                break;
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {


                    }
                }, new ImageLoadingProgressListener() {
                    @Override
                    public void onProgressUpdate(String imageUri, View view,
                                                 int current, int total) {

                    }
                });
        bannerImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clicked) {


            }
        });

    }



    /**
	 * 分类
	 * 
	 * @param menu
	 */
	public void LoadMenu(final IndexMenu menu) {
		// Each call adds one category icon and its caption to mLayout. The IndexMenu is stored on
		// the root under the layout's id for the click handler.
		final View view = mContext.getLayoutInflater().inflate(
				R.layout.item_index_menu, null);

		view.setTag(R.layout.item_index_menu, menu);

		holder = new ViewHolder();

		holder.blurred_image_header = ((LinearLayout) view);

		holder.image = (ImageView) view.findViewById(R.id.chinese_lnk);

		// As in load2, the holder is stored on the image's keyed tag so the completion callback
		// can reach this item's container and image.
		holder.image.setTag(R.id.chinese_lnk, holder);

		holder.score = (TextView) view.findViewById(R.id.txt_lnk);

		holder.score.setText(menu.gc_name);

		mImageLoader.displayImage(menu.img, holder.image, mOptions,
				new SimpleImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						super.onLoadingCancelled(imageUri, view);
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {

						switch (failReason.getType()) {

						default:
							break;
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {

						ViewHolder holder = (ViewHolder) view
								.getTag(R.id.chinese_lnk);

						double scrW = ViewHelper.getWindowWidth(mContext);

						// screen_width_px must be integer text, otherwise parseInt throws.
						double w = Integer.parseInt(mContext
								.getResources().getString(
										R.string.screen_width_px));

						
						// scale the icon from the design width to the actual screen width
						double ImW = loadedImage.getWidth()/(w/scrW)+ ViewHelper.dip2px(mContext,12f);
						

						// Four icons share a row with five equal gaps, and each item carries only
						// a left margin. For example, design width 720, screen 1080 and an 80px
						// bitmap give ImW = 80/(720/1080) = 120, plus 12dp (36px at density 3) =
						// 156. The margin is then (1080-624)/5 = 91.2, truncated to 91.
						double margin = (scrW - 4 * ImW) / 5;

						LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) ImW,
								(int) ImW);

						layoutParams.gravity = Gravity.CENTER_HORIZONTAL;

						holder.image
								.setScaleType(ImageView.ScaleType.FIT_XY);
						holder.image.setLayoutParams(layoutParams);

						// The container is as wide as the icon and wraps its height. The 10dp
						// margins above and below separate it from the items around it.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) ImW,
								LinearLayout.LayoutParams.WRAP_CONTENT);

						params.leftMargin =  (int)margin;

						params.topMargin = ViewHelper.dip2px(mContext,10f);

						params.bottomMargin = ViewHelper.dip2px(mContext,10f);

						

						holder.blurred_image_header.setLayoutParams(params);

					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View progressView,
							int current, int total) {

					}

				});

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clicked) {
				// The click builds a ClassSon from the menu's name and id, sets ClassType to
				// "farther", and starts ActivitySubjectList2 with a plain Intent rather than
				// through ActivityIndex.doActivity.
				IndexMenu clickedMenu = (IndexMenu) clicked
						.getTag(R.layout.item_index_menu);

				ClassSon classSon = new ClassSon();

				classSon.gc_name = clickedMenu.gc_name;
				classSon.gc_id = clickedMenu.gc_id;

				Bundle bundle = new Bundle();

				bundle.putSerializable("ClassSon", classSon);

				bundle.putString("ClassType", "farther");

				Intent intent = new Intent();

				intent.putExtras(bundle);

				intent.setClass(mContext, ActivitySubjectList2.class);

				mContext.startActivity(intent);
			}
		});

		mLayout.addView(view);
	}
}
