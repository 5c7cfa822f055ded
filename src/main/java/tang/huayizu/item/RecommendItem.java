/*
 * Shows one home-screen recommendation tile: a type label, HTML text and an image loaded through
 * Universal Image Loader, and on tap opens a screen chosen by the recommendation's type.
 * setProduct must follow construction; it registers a broadcast receiver, tags the view with a
 * holder and the Recommend, and starts the image load. When the image at position 0 finishes
 * loading, its aspect ratio sets the static HomeRecommendAdapter.height, which is saved to shared
 * storage and broadcast. Each registered tile then resizes itself by index: 0 takes two fifths of
 * the usable width, 1 and 2 take three fifths at half height.
 */
package tang.huayizu.item;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import tang.basic.common.ActivityUtil;
import tang.basic.common.StringUtil;
import tang.basic.model.Exercise;
import tang.basic.model.Recommend;
import tang.basic.util.ViewHelper;
import tang.huayizu.activity.ActivityIndex;
import tang.huayizu.activity.ActivitySubjectDetailed;
import tang.huayizu.activity.ActivitySubjectList;
import tang.huayizu.activity.ActivitySubjectList2;
import tang.huayizu.model.GoodsNew;
import tang.huayizu.model.ViewHolder;
import tang.huayizu.widget.AlertPrompt;
import tang.huayizu.widget.HomeRecommendAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import www.huayizu.R;

public class RecommendItem extends RelativeLayout {
	private Context mContext;
	private View view;
	private ActivityUtil Util;
	private ViewHolder holder;
	private DisplayImageOptions options;
	private ImageLoader imageLoader;

	public RecommendItem(Context context, DisplayImageOptions option,
			ImageLoader loader) {
		super(context);
		this.mContext = context;
		this.options = option;
		this.imageLoader = loader;
		this.Util = new ActivityUtil(mContext);
		render(context);
	}

	private void render(Context context) {
		// Inflating with this as root attaches the layout and returns this RelativeLayout itself,
		// which is why view can be cast to RelativeLayout below.
		view = LayoutInflater.from(context).inflate(
				R.layout.item_index_01, this);
	}

	/**
	 * position becomes holder.index, which picks the size rule in the receiver and whether this
	 * tile's image sets the shared height.
	 */
	public void setProduct(int position, final Recommend recommend) {
		Reg();
		TextView textView = (TextView) view.findViewById(R.id.text1);
		TextView textView2 = (TextView) view.findViewById(R.id.text2);
		// Empty fields leave whatever text the layout or an earlier call put there.
		if (!StringUtil.isEmpty(recommend.square_type)) {
			textView.setText(recommend.square_type);
		}
		if (!StringUtil.isEmpty(recommend.square_data)) {
			textView2.setText(Html.fromHtml(recommend.square_data));
		}
		holder = new ViewHolder();
		holder.view = (RelativeLayout) view;
		holder.image = (ImageView) tang.basic.util.ViewHolder.get(view, R.id.image);
		// The holder sits under R.id.image on both the ImageView and the tile: the load listener
		// receives the ImageView, while the receiver reads it from the tile.
		holder.image.setTag(R.id.image, holder);
		view.setTag(R.id.image, holder);
		// The click handler gets its Recommend from this tag, not from the setProduct parameter.
		view.setTag(R.layout.item_index_01, recommend);
		holder.image.setTag(position + "");
		holder.index = position;

		imageLoader.displayImage(recommend.square_image, holder.image, options,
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
						case IO_ERROR:
							break;
						case DECODING_ERROR:
							break;
						case NETWORK_DENIED:
							break;
						case OUT_OF_MEMORY:
							break;
						case UNKNOWN:
							break;
						}
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						if (loadedImage != null) {
							ViewHolder holder = (ViewHolder) view
									.getTag(R.id.image);
							// Usable width is the screen width minus 16dp of side space.
							double width = ViewHelper.getWindowWidth(mContext)
									- ViewHelper.dip2px(mContext, 16);
							// The first item's image sets the shared row height for the others
							if (holder.index == 0) {
								// Scales the image height to a width of two fifths of the usable
								// width. Example: 1032px usable gives 412.8; a 600x900 image gives
								// 900 / (600 / 412.8) = 619.2, stored as 619.
								HomeRecommendAdapter.height = (int) ((loadedImage
										.getHeight()) / (loadedImage.getWidth() / ((width / 5.0) * 2.0)));
								// Saved under Home/RecommendH so that receivers can read it with
								// readShare.
								ViewHelper.writeShare(mContext, "Home",
										"RecommendH",
										HomeRecommendAdapter.height);
								Intent intent = new Intent();
								intent.setAction("Home.Recommend.Adapter");
								// Every tile registered for this action resizes, including this
								// one.
								mContext.sendBroadcast(intent);
							}
						}
					}
				}, new ImageLoadingProgressListener() {
					@Override
					public void onProgressUpdate(String imageUri, View view,
							int current, int total) {

					}
				});

		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Recommend recommend = (Recommend) v
						.getTag(R.layout.item_index_01);
				// With empty data or no type, a prompt is shown and no screen opens.
				if (StringUtil.isEmpty(recommend.square_data) || recommend.square_type == null) {
					AlertPrompt.promptShow(mContext,
							"遇到问题了,小易不知道怎么处理");
				} else {
					// The context is cast to ActivityIndex, so the tile only opens screens when it
					// was built with that activity. A type other than the four handled does
					// nothing.
					if (recommend.square_type.equals("keyword")) {
						Bundle bundle = new Bundle();
						bundle.putSerializable("searchKey",
								recommend.square_data);
						((ActivityIndex) mContext).doActivity(
								ActivitySubjectList2.class, bundle);
					} else if (recommend.square_type.equals("special")) {
						Exercise exercise = new Exercise();
						exercise.special_id = recommend.square_data;
						Bundle bundle = new Bundle();
						bundle.putSerializable("Exercise", exercise);
						((ActivityIndex) mContext).doActivity(
								ActivitySubjectList.class, bundle);
					} else if (recommend.square_type.equals("goods")) {
						GoodsNew goods = new GoodsNew();
						// A square_data that is not an integer makes parseInt throw
						// NumberFormatException.
						goods.goods_id = Integer
								.parseInt(recommend.square_data);
						Bundle bundle = new Bundle();
						bundle.putSerializable("Goods", goods);
						((ActivityIndex) mContext).doActivity(
								ActivitySubjectDetailed.class, bundle);
					} else if (recommend.square_type.equals("url")) {
						Intent intent = new Intent();
						intent.setAction(Intent.ACTION_VIEW);
						// For the url type, square_data is parsed as a URI and handed to whatever
						// app handles ACTION_VIEW.
						Uri content_url = Uri.parse(recommend.square_data);
						intent.setData(content_url);
						((ActivityIndex) mContext).startActivity(intent);
					}
				}
			}
		});
	}

	private void Reg() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("Home.Recommend.Adapter");
		// The action must match the one broadcast after the first image loads.
		mContext.registerReceiver(receiver, filter);
	}

	// Resizes this item once the shared recommend height is known
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(android.content.Context context, Intent intent) {
			if (intent.getAction().equals("Home.Recommend.Adapter")) {
				ViewHolder holder = (ViewHolder) view
						.getTag(R.id.image);
				double width = ViewHelper.getWindowWidth(mContext)
						- ViewHelper.dip2px(mContext, 16);
				if (holder.index == 0) {
					int height = ViewHelper.readShare(mContext, "Home",
							"RecommendH");
					LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
							(int) width / 5 * 2, height);
					holder.view.setLayoutParams(params1);
					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
							LayoutParams.MATCH_PARENT,
							LayoutParams.MATCH_PARENT);
					params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					// FIT_XY stretches the image to fill the tile, ignoring its aspect ratio.
					holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
				} else if (holder.index == 1) {

					// Tiles 1 and 2 each take half of the shared height after 6dp is removed.
					// Example: at 3px per dp, 619 - 18 = 601, then / 2 = 300px each.
					int height = (ViewHelper.readShare(mContext, "Home",
							"RecommendH") - ViewHelper.dip2px(mContext, 6)) / 2;
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							(int) width / 5 * 3, height);
					// Only the upper tile gets a 3dp bottom margin, which separates it from tile
					// 2.
					params.bottomMargin = ViewHelper.dip2px(mContext, 3);
					holder.view.setLayoutParams(params);

					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
							(int) width / 5 * 3, height);
					params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					// The 3dp bottom padding trims the drawn image inside the tile.
					holder.image.setPadding(0, 0, 0,
							ViewHelper.dip2px(mContext, 3));
					holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
					holder.image.setLayoutParams(params2);
				} else if (holder.index == 2) {
					// Same size as tile 1 but with no bottom margin.
					int height = (ViewHelper.readShare(mContext, "Home",
							"RecommendH") - ViewHelper.dip2px(mContext, 6)) / 2;
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							(int) width / 5 * 3, height);
					holder.view.setLayoutParams(params);

					RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
							(int) width / 5 * 3, height);
					params2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
					holder.image.setPadding(0, 0, 0,
							ViewHelper.dip2px(mContext, 3));
					holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
					holder.image.setLayoutParams(params2);
				}
			}
		}
	};
}
