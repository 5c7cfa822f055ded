/*
 * Base for list and grid screens that use the same title bar and content-container scheme, adding
 * swipe-back closing, Umeng page analytics, a city label and a back action that closes the screen.
 * While it is resumed, it registers itself with BaseApplication so network connect and disconnect
 * events reach it. Subclasses must supply onWindowScrollToClose, which runs when a swipe-back
 * gesture closes the page. The SwipeBackHelper calls in onCreate, onPostCreate and onDestroy
 * belong together, one for each lifecycle step.
 */
package tang.huayizu.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import tang.basic.baseactivity.AbsListViewBaseActivity;
import tang.basic.swipbackhelper.SwipeBackHelper;
import tang.basic.swipbackhelper.SwipeListener;
import tang.basic.view.FlipImageView;

import www.huayizu.R;

public abstract class ActivityGridBase extends AbsListViewBaseActivity implements ActivityBarBase {
	/**
	 * Name reported to Umeng in onPageStart and onPageEnd; every subclass reports under this same
	 * name.
	 */
	private final String mPageName = "ActivityGridBase";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentView(R.layout.fragment_base_list);
		MobclickAgent.setDebugMode( true );
		// With automatic activity tracking turned off, the manual onPageStart and onPageEnd calls
		// in onResume and onPause are what record the page.
		MobclickAgent.openActivityDurationTrack(false);
		MobclickAgent.updateOnlineConfig( this );
        SwipeBackHelper.onCreate(this);
        // Swipe edge, sensitivity and close threshold are each set to 0.5; only onScrollToClose
        // acts, and the other listener callbacks are empty.
        SwipeBackHelper.getCurrentPage(this)
                .setSwipeBackEnable(true)
                .setSwipeEdgePercent(0.5f)
                .setSwipeSensitivity(0.5f)
                .setClosePercent(0.5f)
                .addListener(new SwipeListener() {

					@Override
					public void onScroll(float percent, int px) {

					}

					@Override
					public void onScrollToClose() {

						onWindowScrollToClose();

					}

					@Override
					public void onEdgeTouch() {
					}
				});
		inload();
	}

	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		 SwipeBackHelper.onPostCreate(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		SwipeBackHelper.onDestroy(this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		((BaseApplication) getApplication()).onActivityBarCreated(this);
		MobclickAgent.onPageStart( mPageName ); //统计页面
	    MobclickAgent.onResume(this);          //统计时长
	}
	@Override
	public void onPause() {
		super.onPause();
		// Pairs with onPageStart in onResume so that each visit gets an end.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
	}
	/**
	 * 滑动返回关闭页面时回调
	 */
	protected abstract void onWindowScrollToClose();

	public void setVisibleSearch(){
		Get_search().setVisibility(View.VISIBLE);
	}
	
	private LinearLayout Get_t3content(){
		return (LinearLayout) findViewById(R.id.t3content);
	}

	private LinearLayout Get_search(){
		return (LinearLayout) findViewById(R.id.search);
	}

	private FlipImageView Get_back(){
		return (FlipImageView) findViewById(R.id.back);
	}

	private TextView Get_title_bar(){
		return (TextView) findViewById(R.id.title_bar);		
	}
	
	private ImageView Get_logo(){
		return (ImageView) findViewById(R.id.logo);		
	}
	
	private TextView Get_local_city(){
		return (TextView) findViewById(R.id.local_city);		
	}
	
	/**
	 * Unlike the private getters, this one is protected so subclasses can reach the city image.
	 */
	protected ImageView image_city(){
		return (ImageView) findViewById(R.id.image_city);		
	}
	
    public void setBarTitle(String value){
    	Get_title_bar().setText(value);
    }
	/**
	 * 设置搜索按钮不可见
	 */
	public void setInVisibleSearch(){
		Get_search().setVisibility(View.GONE);
	}
	
	public void setLocalCity(String city){
		Get_local_city().setText(city);
	}
	
	public void setVisibleLogo(){
		Get_logo().setVisibility(View.VISIBLE);
		Get_back().setVisibility(View.GONE);
	}
	
	public void setVisibleBack(){
		Get_back().setVisibility(View.VISIBLE);
		Get_logo().setVisibility(View.GONE);
	}
	
	/**
	 * 隐藏搜索按钮
	 */
	public void setGoneSearch(){
		Get_search().setVisibility(View.GONE);
	}
	
	@Override
	protected int layoutID() {
		return 0;
	}

	@Override
	protected View layoutView() {
		return null;
	}

	@Override
	public void setContentView(int layoutResID) {
		
		View inflate =LayoutInflater.from(this).inflate(layoutResID, null);
		LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		inflate.setLayoutParams(layoutParams);
		
		Get_t3content().removeAllViews();
		Get_t3content().addView(inflate);
	}
	
	@Override
	public void setContentView(View view) {
		LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		view.setLayoutParams(layoutParams);
		
		Get_t3content().removeAllViews();
		Get_t3content().addView(view);
	}

	@Override
	protected void focusChange() {
		
	}
	
	private void inload(){
		Get_search().setOnClickListener(this);
		Get_back().setOnFlipListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// A click on the view with id back finishes the activity; every click, back included, is
		// then passed on to super.onClick.
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		default:
			break;
		}
		super.onClick(v);
	}
}
