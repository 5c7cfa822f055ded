/*
 * Routes one Universal Image Loader display call so that a single listener hears every loading
 * stage. Load passes the caller's ImageLoader and options a URI and two anonymous listeners. Each
 * of their callbacks checks the public loaderInterface field and, when it is set, forwards its own
 * arguments unchanged. The context is used only to read a stored setting through
 * ViewHelper.readShare, and when that returns 1 the path is replaced by an empty URI.
 */
package tang.basic.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import tang.basic.util.ViewHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

//使用第三方框架
public class UniversalImageLoader {
	/**
	 * Null when the object is built with the no-argument constructor. In that case Load skips the
	 * setting check and always displays path.
	 */
	private Context mContext;//上下文
	
	
	public UniversalImageLoader(){}
	
	public UniversalImageLoader(Context context) {
		mContext = context;
	}
	
	/**
	 * 
	 *  回调处理
	 * 
	 */
	public OnUniversalImageLoaderListener loaderInterface;
	
	/**
	 * 
	 *  设置监听
	 * 
	 */
	public void setOnUniversalImageLoaderListener(OnUniversalImageLoaderListener listener){
		// The callbacks read this field when they fire, not when Load is called, so a listener set
		// or replaced after Load still gets the later stages of that load.
		loaderInterface = listener;
	}
	
	/**
	 * 
	 * 
	 * 加载图片
	 * 
	 */
	public void Load(final String path,ImageView iv,DisplayImageOptions options,ImageLoader imageLoader){
		// 设置中"Internet"/"shown"为1时不加载网络图片
		imageLoader.displayImage((mContext != null && 
				ViewHelper.readShare(mContext, "Internet", "shown") == 1) ?
				"" : path, iv, options,
				new SimpleImageLoadingListener(){
					//开始加载
					@Override
					public void onLoadingStarted(String imageUri, View view) {
						// Every callback null-checks loaderInterface, so loading still runs when
						// no listener was ever set.
						if(loaderInterface != null){
							loaderInterface.onStarted(imageUri, view);
						}
					}
					//取消加载
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						if(loaderInterface != null){
							loaderInterface.onCancelled(imageUri, view);
						}
						// The listener is told of the cancel before the superclass handler runs.
						super.onLoadingCancelled(imageUri, view);
					}
					//加载失败
					@Override
					public void onLoadingFailed(final String imageUri, View iv,
							FailReason r) {
						if(loaderInterface != null){
							loaderInterface.onFailed(imageUri, iv, r);
						}
						switch (r.getType()) {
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
					//加载完成
					@Override
					public void onLoadingComplete(String imageUri, View iv,
							Bitmap bitMap) {
						if(loaderInterface != null){
							loaderInterface.onComplete(imageUri, iv, bitMap);
						}
					}
				},
				new ImageLoadingProgressListener(){

					// The values current and total are passed to onUpdate unchanged; for example,
					// 512 of 2048 arrives as current=512, total=2048.
					@Override
					public void onProgressUpdate(String imageUri, View iv,int current, int total) {
						if(loaderInterface != null){
							loaderInterface.onUpdate(imageUri, iv, current, total);
						}
					}
				});
	}

	
	/**
	 * 
	 *  用于图片加载的各个阶段标识，
	 *  用于客户端对每个阶段要做的处理
	 * 
	 */
	public interface OnUniversalImageLoaderListener{
		//加载开始
		void onStarted(String imageUri, View view);
		//加载失败
		void onFailed(String imageUri, View iv,FailReason r);
		//取消加载
		void onCancelled(String imageUri, View view);
		//加载完成
		void onComplete(String imageUri, View iv,Bitmap bitMap);
		//加载更新
		void onUpdate(String imageUri, View iv, int current, int total);
	}
}
