/*
 * Wraps a shared title-bar layout around each screen's content. onCreate installs
 * fragment_base_list through the superclass's setContentView. The two overridden setContentView
 * methods then put a subclass's layout inside the t3content container instead of replacing the
 * whole window, so the bar stays on screen. The bar helpers look their views up by id on every
 * call, so they work only after onCreate has set the base layout.
 */
package tang.huayizu.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import tang.basic.baseactivity.TANGNoQueryPowerActivity;
import tang.basic.view.FlipImageView;

import www.huayizu.R;

public class ActivityBase extends TANGNoQueryPowerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls super directly because the override below inserts into t3content, which exists
		// only once this base layout is in place.
		super.setContentView(R.layout.fragment_base_list);
		inload();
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
	
	public void setBarTitle(String value){
		Get_title_bar().setText(value);
	}
	
	/**
	 * The logo and back button are shown one at a time: whichever is made visible, the other is
	 * set to GONE.
	 */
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
		
		// Clearing first means a second setContentView call replaces the earlier content rather
		// than adding below it.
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
	
	/**
	 * Routes search clicks and back flips to this activity; it runs once from onCreate, after the
	 * base layout exists.
	 */
	private void inload(){
		Get_search().setOnClickListener(this);
		Get_back().setOnFlipListener(this);
	}

}
