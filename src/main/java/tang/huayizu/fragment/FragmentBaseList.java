/*
 * Builds a base fragment with a shared title bar and an empty content area, and lets subclasses
 * fill it through load. onCreateView inflates the common layout, hands the inflater and root view
 * to the abstract load, attaches the bar listeners, and then notifies the application that the bar
 * was created. The application is notified again each time the fragment becomes visible. Every
 * helper looks views up by id under the stored root, so they can only be called once onCreateView
 * has run. onResume and onPause report page start and end to Umeng analytics.
 */
package tang.huayizu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import tang.basic.baseactivity.TANGFragment;
import tang.huayizu.common.BaseApplication;
import tang.huayizu.common.FragmentBarBase;
import tang.basic.view.FlipImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import www.huayizu.R;

/**
 * 项目基础Fragment类，继承自TANGFragment
 */
public abstract class FragmentBaseList extends TANGFragment implements FragmentBarBase {

	/**
	 * Root of the common layout, which every lookup helper searches under; it stays null until
	 * onCreateView assigns it.
	 */
	private View view;
	
	
	protected boolean isGetPage = false;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	/**
	 * Fixed and private, so every subclass reports to analytics under this same page name.
	 */
	private final String mPageName = "FragmentBaseList";


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated with no parent, so the view is not attached here; the returned view is attached
		// by the fragment manager.
		view = inflater.inflate(R.layout.fragment_base_list, null);
		// load runs before inload, so subclasses can already set titles and visibility, and the
		// listeners are attached afterwards.
		load(inflater, view);
		inload();
		((BaseApplication) getActivity().getApplication()).onFragmentBarCreated(this);
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Only becoming visible repeats the registration done in onCreateView; hiding sends
		// nothing.
		if (!hidden)
			((BaseApplication) getActivity().getApplication()).onFragmentBarCreated(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume so each visible period is closed under the same
		// name.
		MobclickAgent.onPageEnd(mPageName);
	}
	
	/**
	 * load 根据fragmentname设置具体参数
	 * 
	 * @param inflater
	 * @param view
	 */
	protected abstract void load(LayoutInflater inflater, View view);

	/**
	 * @return the Get_t3content
	 */
	private LinearLayout Get_t3content() {
		return (LinearLayout) view.findViewById(R.id.t3content);
	}

	/**
	 * @return the Get_search
	 */
	private LinearLayout Get_search() {
		return (LinearLayout) view.findViewById(R.id.search);
	}

	/**
	 * @return the Get_back
	 */
	private  FlipImageView Get_back() {
		return (FlipImageView) view.findViewById(R.id.back);
	}

	/**
	 * @return the Get_title_bar
	 */
	private TextView Get_title_bar() {
		return (TextView) view.findViewById(R.id.title_bar);
	}
	
	/**
	 * 获取view的logo
	 * @return
	 */
	protected ImageView Get_logo(){
		return (ImageView) view.findViewById(R.id.logo);
	}
	
	/**
	 * 获取view的city
	 * @return
	 */
	protected TextView Get_local_city(){
		// Returns the same view as local_city(), because both look up R.id.local_city.
		return (TextView) view.findViewById(R.id.local_city);
	}
	
	/**
	 * 获取view的version_new
	 * @return
	 */
	protected View version_new(){
		return view.findViewById(R.id.version_new);
	}

	protected ImageView image_city() {
		return (ImageView) view.findViewById(R.id.image_city);
	}

	protected TextView local_city() {
		return (TextView) view.findViewById(R.id.local_city);
	}

	
	/**
	 * 设置标题
	 * @param value
	 */
	public void setBarTitle(String value) {
		this.Get_title_bar().setText(value);
	}

	/**
	 * 隐藏搜索按钮
	 */
	public void setInVisibleSearch() {
		this.Get_search().setVisibility(View.GONE);
	}
	/**
	 * 显示新版本提示
	 */
	public void setVisibleVersionNew() {
		this.version_new().setVisibility(View.VISIBLE);
	}
	/**
	 * 隐藏新版本提示
	 */
	public void setInVisibleVersionNew() {
		this.version_new().setVisibility(View.GONE);
	}
	/**
	 * 显示搜索按钮
	 */
	public void setVisibleSearch() {
		this.Get_search().setVisibility(View.VISIBLE);
	}

	/**
	 * 显示logo
	 */
	public void setVisibleLogo() {
		this.Get_logo().setVisibility(View.VISIBLE);
		// Logo and back are kept exclusive: showing one hides the other.
		this.Get_back().setVisibility(View.GONE);
	}

	/**
	 * 显示logo
	 */
	public void setVisibleLogo(int resId) {
		this.Get_logo().setVisibility(View.VISIBLE);
		this.Get_back().setVisibility(View.GONE);
		// The image is set after both visibility changes, so the logo shows resId once this
		// returns.
		this.Get_logo().setImageResource(resId);
	}
	
	/**
	 * 显示返回按钮
	 */
	public void setVisibleBack() {
		this.Get_back().setVisibility(View.VISIBLE);
		this.Get_logo().setVisibility(View.GONE);
	}
	
	/**
	 * 设置城市
	 * @param city
	 */
	public void setLocalCity(String city){
		Get_local_city().setText(city);
	}
	/**
	 * 设置布局
	 * 
	 * @param layoutResID
	 */
	public void setContentView(int layoutResID) {
		// Inflating with a null root discards the layout params from the XML root; match_parent
		// params are set below instead.
		View contentView = LayoutInflater.from(this.getActivity()).inflate(
				layoutResID, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT);
		contentView.setLayoutParams(lp);
		// Clearing first keeps the content area to a single child, so repeated calls replace the
		// content rather than stacking it.
		Get_t3content().removeAllViews();
		Get_t3content().addView(contentView);
	}

	/**
	 * 设置布局
	 * 
	 * @param view
	 */
	public void setContentView(View view) {
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT);
		// The given view is added as is; if it already has a parent, addView throws
		// IllegalStateException.
		view.setLayoutParams(lp);
		Get_t3content().removeAllViews();
		Get_t3content().addView(view);
	}

	private void inload() {
		// The fragment itself receives search clicks and back flips.
		Get_search().setOnClickListener(this);
		Get_back().setOnFlipListener(this);
	}
}
