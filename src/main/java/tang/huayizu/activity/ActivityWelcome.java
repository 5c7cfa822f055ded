package tang.huayizu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import tang.basic.common.ActivityUtil;
import tang.huayizu.fragment.FragmentGuide_3;

/**
 * The launcher: shows the guide on the first start of a version, otherwise opens the main screen.
 */
public class ActivityWelcome extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Holds the version name the guide was last shown for. A new version name shows the guide
		// again.
		String seen = getSharedPreferences("Welcome", MODE_PRIVATE).getString("haveGuideEdition", "");
		if (seen.equals(new ActivityUtil(this).getApplicationHelper().getVersionName())) {
			startActivity(new Intent(this, ActivityIndex.class));
			finish();
		} else if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(android.R.id.content, new FragmentGuide_3()).commit();
		}
	}
}
