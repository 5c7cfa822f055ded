/*
 * Starts app-wide services and relays network state changes to the bar activity and bar fragment
 * that registered last. onCreate initializes the Baidu map SDK, sets the clear-button drawable,
 * loads Resources and configures the image loader. Activities call onActivityBarCreated from
 * onResume and fragments call onFragmentBarCreated, each replacing the previous holder. Connect
 * and disconnect events are then forwarded to whichever holders are set.
 */
package tang.huayizu.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.SDKInitializer;

import tang.basic.exception.ExceptionApplication;
import tang.basic.model.ClearEditTextBean;
import tang.basic.netstate.TANGNetWorkUtil;
import tang.huayizu.activity.ActivityWelcome;
import tang.huayizu.model.Resources;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import www.huayizu.R;

public class BaseApplication extends ExceptionApplication{

	/**
	 * Only one activity and one fragment are held at a time; each is null until its first
	 * registration.
	 */
	private ActivityBarBase       mActivity;
	private FragmentBarBase       mFragment;

	@Override
	public void onCreate() {
		super.onCreate();
		//在使用 SDK 各组件之前初始化 context 信息
		SDKInitializer.initialize(this);
		ClearEditTextBean.delete_selector = R.drawable.delete_selector;
		Resources.Get();
		initImageLoader(getApplicationContext());
	}
	
	public static void initImageLoader(Context context) {
		// Loader threads run below normal priority, disk-cached files are named by MD5, and the
		// newest queued request loads first (LIFO).
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		ImageLoader.getInstance().init(config);
	}

	@Override
	public void onDisConnect() {
		super.onDisConnect();
		if(mActivity!=null)
			mActivity.onDisConnect();
		if(mFragment != null)
			mFragment.onDisConnect();
	}

	@Override
	protected void onConnect(TANGNetWorkUtil.netType type) {
		super.onConnect(type);
		if(mActivity!=null){
			// Both the typed and the untyped onConnect are called, the typed one first.
			mActivity.onConnect(type);
			mActivity.onConnect();
		}
		if(mFragment != null){
			mFragment.onConnect(type);
			mFragment.onConnect();
		}
	}
	
	public void onActivityBarCreated(ActivityBarBase activity){
		mActivity = activity;
	}

	public void onFragmentBarCreated(FragmentBarBase fragment){
		mFragment = fragment;
	}
	
	@Override
	public void onSystemExit() {
		// Schedules ActivityWelcome to start one second from now through AlarmManager before the
		// superclass exit runs, so the app comes back at the welcome screen.
		Intent _Intent = new Intent(getApplicationContext(),ActivityWelcome.class);
		PendingIntent _PendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, _Intent, PendingIntent.FLAG_CANCEL_CURRENT);
		AlarmManager mgr = (AlarmManager) getSystemService(ALARM_SERVICE);   
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, _PendingIntent);
		super.onSystemExit();
	}
}
