/*
 * Fills in the about screen. onCreate sets up the title bar with back enabled, the given title and
 * search hidden. Each focus change then calls load, which reads the version name from the
 * application helper and writes it into the version view.
 */
package tang.huayizu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import tang.basic.common.StringUtil;
import tang.huayizu.common.ActivityGridBase;

import www.huayizu.R;

/**
 * About screen. Its only content is the app version label, which is filled in when the window
 * first has focus.
 */
public class ActivityAbout extends ActivityGridBase
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		QueryPower();

		setVisibleBack();
	
		setBarTitle("关于示例应用");
		setGoneSearch();
	}

	@Override
	protected int layoutID()
	{
		return R.layout.activity_about;
	}

	@Override
	protected void focusChange()
	{
		super.focusChange();
		load();
	}

	@Override
	public void onClick(View v)
	{
		super.onClick(v);

	}

	@Override
	protected void onWindowScrollToClose()
	{

	}

	private void load()
	{
		// An empty version name leaves the label blank rather than showing a bare "v". Otherwise
		// "1.2" would show as "v1.2".
		version().setText( StringUtil.isEmpty( Util.getApplicationHelper().getVersionName() ) ? "" : ("v" + Util.getApplicationHelper().getVersionName()) );

	}

	private TextView version()
	{
		return (TextView) findViewById(R.id.version);
	}
}
