/*
 * Builds one page view for a banner carousel. It inflates a layout, loads the banner's image into
 * it through Universal Image Loader, and attaches a click handler that routes the user according
 * to the banner's type. The Banner is stored on the ImageView under the R.id.cycleImage key, and
 * the click handler reads it back from there. Screens are opened through the context cast to
 * ActivityIndex, so callers must pass that activity.
 */
package tang.huayizu.viewpager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import tang.basic.common.StringUtil;
import tang.basic.model.Banner;
import tang.basic.model.Exercise;
import tang.huayizu.activity.ActivityIndex;
import tang.huayizu.activity.ActivitySubjectDetailed;
import tang.huayizu.activity.ActivitySubjectList;
import tang.huayizu.activity.ActivitySubjectList2;
import tang.huayizu.model.GoodsNew;
import tang.huayizu.widget.AlertPrompt;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import www.huayizu.R;

@SuppressLint("InflateParams")
public class ViewFactory {

    /**
     * Returns the inflated root rather than the ImageView, so the caller adds the whole layout as
     * the page. banner.image is the URI handed to displayImage, and loading may finish after this
     * method returns.
     */
    public static View getImageView(final Context context, Banner banner, ImageLoader mImageLoader,
                                    DisplayImageOptions mOptions) {
        // Inflating with a null parent means the root's layout parameters from XML are not applied
        // until the caller adds v to a container.
        View v = LayoutInflater.from(context).inflate(R.layout.cycleviewpager_textview,
                null);
        ImageView imageView = (ImageView) v.findViewById(R.id.cycleImage);
        imageView.setTag(R.id.cycleImage, banner);
        mImageLoader.displayImage(banner.image, imageView, mOptions,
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
        imageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View clicked) {
                // The banner comes from the clicked view's keyed tag, which is the one set above.
                // The click therefore acts on the banner this view was built for.
                Banner banner = (Banner) clicked.getTag(R.id.cycleImage);

                if (banner != null) {
                    // An empty data field means there is no target, so the user only sees a toast
                    // and no screen opens.
                    if (StringUtil.isEmpty(banner.data)) {
                        AlertPrompt.promptShow(context, "遇到问题了,小易不知道怎么处理");
                    }

                    else

                    {

                        // type must be non-null, since equals is called on it. A type other than
                        // keyword, special, goods or url matches no branch, and the click does
                        // nothing. For keyword, data becomes the "searchKey" for
                        // ActivitySubjectList2.
                        if (banner.type.equals("keyword")) {
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("searchKey", banner.data);
                            ((ActivityIndex) context).doActivity(
                                    ActivitySubjectList2.class, bundle);
                        }



                        else if (banner.type.equals("special")) {

                            // For special, data becomes the special_id of a new Exercise. It is
                            // passed under the same "Exercise" key that HomeRecommendAdapter.load2
                            // uses to open ActivitySubjectList.
                            Exercise exercise = new Exercise();
                            exercise.special_id = banner.data;
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Exercise", exercise);
                            ((ActivityIndex) context).doActivity(
                                    ActivitySubjectList.class, bundle);
                        }

                        else if (banner.type.equals("goods")) {


                            GoodsNew goods = new GoodsNew();
                            // data must be decimal integer text here. For example, "1024" gives
                            // goods_id 1024, while non-numeric text makes parseInt throw
                            // NumberFormatException inside the click.
                            goods.goods_id = Integer.parseInt(banner.data);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("Goods", goods);
                            ((ActivityIndex) context).doActivity(
                                    ActivitySubjectDetailed.class, bundle);
                        }


                       else if (banner.type.equals("url")) {

                            // For url, data is parsed as a URI and sent out with ACTION_VIEW, so
                            // whichever app handles that URI's scheme opens it.
                            Intent intent = new Intent();
                            intent.setAction(Intent.ACTION_VIEW);
                            Uri content_url = Uri.parse(banner.data);
                            intent.setData(content_url);
                            ((ActivityIndex) context).startActivity(intent);
                        }


                    }
                }
            }
        });
        return v;
    }
}
