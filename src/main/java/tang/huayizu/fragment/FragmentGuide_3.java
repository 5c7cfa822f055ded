/*
 * Shows the final guide page, whose goway control starts the app. Tapping it first checks the
 * network. Then it stores the current version name under "haveGuideEdition" in the "Welcome"
 * preferences, opens the index activity and closes the host activity.
 */
package tang.huayizu.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import tang.basic.baseactivity.TANGV4Fragment;
import tang.basic.common.NetBrowse;
import tang.basic.util.ViewHelper;
import tang.basic.view.FlipImageView;
import tang.huayizu.activity.ActivityIndex;
import tang.huayizu.widget.AlertPrompt;

import www.huayizu.R;

public class FragmentGuide_3 extends TANGV4Fragment{

	private View view;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Inflated against the container for correct layout params but not attached, because the
		// fragment manager attaches the returned view.
		view = inflater.inflate(R.layout.fragment_guide_3,container, false);
		init();
		return view;
	}
	
	private void init(){
		// The flip listener is this fragment, and clicks on goway arrive in onClick.
		Get_goway().setOnFlipListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goway:
			// A result of -1 is treated as no connection, so the user stays on the guide and no
			// version is recorded.
			if (NetBrowse.isNetType(this.getActivity()) == -1) {
				AlertPrompt.promptShow(this.getActivity(), "无法连接网络");
				break;
			}
			//记录已显示引导页的应用版本
			ViewHelper.writeShare(getActivity(), "Welcome", "haveGuideEdition", Util.getApplicationHelper().getVersionName());
			//实现页面打开
			doActivity(ActivityIndex.class);
			// Finishing after the index starts removes the guide from the back stack.
			getActivity().finish();
			break;
		default:
			break;
		}
	}
	
	/**
	 * @return the Get_goway
	 */
	private FlipImageView Get_goway() {
		return (FlipImageView) view.findViewById(R.id.goway);
	}

}
