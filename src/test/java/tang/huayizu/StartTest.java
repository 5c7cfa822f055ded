/*
 * Robolectric tests of the app's start against ShopServer: the first-run guide, the home page
 * filled from the server and from what it kept, taps that open specials, the city chooser, each
 * tab's fragment, the cart badge and the update dot. Waiting is done with AppTestSupport.idleUntil
 * on conditions read from the views, since server replies arrive on other threads.
 */
package tang.huayizu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.nostra13.universalimageloader.core.ImageLoader;

import tang.basic.model.Banner;
import tang.basic.model.Exercise;
import tang.basic.model.Recommend;
import tang.huayizu.activity.ActivityChooseCity;
import tang.huayizu.activity.ActivityIndex;
import tang.huayizu.activity.ActivitySubjectList;
import tang.huayizu.activity.ActivityWelcome;
import tang.huayizu.item.RecommendItem;

import www.huayizu.R;

/** The app's start: guide, main screen and its tabs, the home page, the badge and the update dot. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * A fresh server for each test, with Settings pointed at it.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport();

	/**
	 * After setup, the controller also reports that the window gained focus.
	 */
	private ActivityController<ActivityIndex> main() {
		ActivityController<ActivityIndex> controller = Robolectric.buildActivity(ActivityIndex.class).setup();
		controller.windowFocusChanged(true);
		return controller;
	}

	private int count(ActivityIndex main, int id) {
		return ((ViewGroup) main.findViewById(id)).getChildCount();
	}

	/**
	 * Waits for the counts this server's home data produces: 4 menu entries, 3 specials, 1
	 * second-block recommendation and 3 banner pages.
	 */
	private ActivityIndex homeLoaded() {
		ActivityIndex main = main().get();
		AppTestSupport.idleUntil("home data", () -> count(main, R.id.home_menu) == 4
				&& count(main, R.id.home_special) == 3 && count(main, R.id.home_recommend_2) == 1
				&& ((ViewPager) main.findViewById(R.id.home_banner)).getAdapter().getCount() == 3);
		return main;
	}

	private String next(android.app.Activity activity) {
		// Takes the next intent from the shadow's queue of started activities, so each call
		// consumes one.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void firstStartShowsTheGuideAndASecondSkipsIt() {
		Context context = RuntimeEnvironment.getApplication();
		// The launcher intent comes from the manifest and must start at the welcome screen.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertEquals(ActivityWelcome.class.getName(), launch.getComponent().getClassName());

		ActivityWelcome first = Robolectric.buildActivity(ActivityWelcome.class, launch).setup().get();
		assertTrue(first.findViewById(R.id.goway).isShown());
		first.findViewById(R.id.goway).performClick();
		assertEquals(ActivityIndex.class.getName(), next(first));
		assertTrue(first.isFinishing());

		// The second start in the same test is expected to skip the guide: no goway view, and the
		// main screen is started directly.
		ActivityWelcome second = Robolectric.buildActivity(ActivityWelcome.class, launch).setup().get();
		assertNull(second.findViewById(R.id.goway));
		assertEquals(ActivityIndex.class.getName(), next(second));
	}

	@Test
	public void homeShowsTheServersBannersMenuAndRecommendations() {
		ActivityIndex main = homeLoaded();
		// The banner counter starts at the first of three pages.
		assertEquals("1/3", ((TextView) main.findViewById(R.id.home_banner_index)).getText().toString());
		TextView menu = (TextView) ((ViewGroup) main.findViewById(R.id.home_menu)).getChildAt(0).findViewById(R.id.txt_lnk);
		assertEquals("油画", menu.getText().toString());
		TextView recommend = (TextView) main.findViewById(R.id.home_recommend_2).findViewById(R.id.text2);
		assertEquals("油画", recommend.getText().toString());
	}

	@Test
	public void homeShowsWhatItKeptWhenTheServerIsGone() {
		ActivityController<ActivityIndex> first = main();
		homeLoaded();
		// The first screen is destroyed and the server stopped. The new screen is checked right
		// after setup, without waiting, so its contents must come from what the app kept locally.
		first.destroy();
		app.server.stop();
		ActivityIndex main = main().get();
		assertEquals(4, count(main, R.id.home_menu));
		assertEquals(3, count(main, R.id.home_special));
		assertEquals("1/3", ((TextView) main.findViewById(R.id.home_banner_index)).getText().toString());
	}

	@Test
	public void specialTapsOpenTheirSpecial() {
		ActivityIndex main = homeLoaded();
		((ViewGroup) main.findViewById(R.id.home_recommend_1)).getChildAt(0).performClick();
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(ActivitySubjectList.class.getName(), opened.getComponent().getClassName());
		assertEquals("2", ((Exercise) opened.getSerializableExtra("Exercise")).special_id);

		ViewPager banners = (ViewPager) main.findViewById(R.id.home_banner);
		// Clicks every banner image tagged with a "special" Banner. The next started activity is
		// expected to carry special "1".
		for (int i = 0; i < banners.getChildCount(); i++) {
			View image = banners.getChildAt(i).findViewById(R.id.cycleImage);
			if ("special".equals(((Banner) image.getTag(R.id.cycleImage)).type))
				image.performClick();
		}
		opened = shadowOf(main).getNextStartedActivity();
		assertEquals("1", ((Exercise) opened.getSerializableExtra("Exercise")).special_id);

		// A recommendation with no type: the tap must show the error toast and start nothing.
		Recommend untyped = new Recommend();
		untyped.square_data = "2";
		RecommendItem item = new RecommendItem(main, null, ImageLoader.getInstance());
		item.setProduct(0, untyped);
		item.performClick();
		assertEquals("遇到问题了,小易不知道怎么处理", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void theChosenCityShowsInTheBar() {
		ActivityIndex main = main().get();
		TextView city = (TextView) main.findViewById(R.id.local_city);
		// The bar shows the located city before the chooser is opened with it as the "City" extra.
		AppTestSupport.idleUntil("located city", () -> city.getText().toString().equals("杭州市"));
		main.findViewById(R.id.search).performClick();
		Intent choose = shadowOf(main).getNextStartedActivity();
		assertEquals("杭州市", choose.getStringExtra("City"));

		ActivityController<ActivityChooseCity> controller = Robolectric.buildActivity(ActivityChooseCity.class, choose).setup();
		controller.windowFocusChanged(true);
		LinearLayout list = (LinearLayout) controller.get().findViewById(R.id.city_list);
		AppTestSupport.idleUntil("cities", () -> list.getChildCount() > 0);
		// getTouchables() lists the clickable cities. Clicking the one labelled 上海市 must change
		// the bar on the main screen.
		for (View chip : list.getTouchables())
			if ("上海市".equals(((TextView) chip.findViewById(R.id.city_z)).getText().toString()))
				chip.performClick();
		AppTestSupport.idleUntil("city in the bar", () -> city.getText().toString().equals("上海市"));
	}

	@Test
	public void eachTabOpensItsFragment() {
		ActivityIndex main = main().get();
		String[] titles = { "画易租", "分类", "专题活动", "购物车", "个人中心" };
		// Tags are the tab index as text, and the last step returns to the home tab so that tab is
		// also opened by a click.
		for (int tab : new int[] { 1, 2, 3, 4, 0 }) {
			main.findViewById(R.id.rg_tab).findViewWithTag(String.valueOf(tab)).performClick();
			// Waits until the visible title bar in the content area shows the title for that
			// index.
			AppTestSupport.idleUntil("tab " + tab, () -> titles[tab].equals(shownTitle(main.findViewById(R.id.content))));
		}
	}

	/**
	 * Depth-first search for the first title bar that isShown(), which also needs every ancestor
	 * visible, so hidden fragments are skipped. Returns null when none is shown.
	 */
	private String shownTitle(View view) {
		if (view.getId() == R.id.title_bar && view.isShown())
			return ((TextView) view).getText().toString();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			String title = shownTitle(((ViewGroup) view).getChildAt(i));
			if (title != null)
				return title;
		}
		return null;
	}

	@Test
	public void aLoggedInMembersBadgeShowsTheServersCartCount() {
		String key = app.login("13900001111");
		// Two goods with quantities 1 and 2; the badge is expected to show 2, the number of goods,
		// not the total quantity 3.
		app.call("act", "member_cart", "op", "cart_add", "key", key, "goods_id", "1", "quantity", "1");
		app.call("act", "member_cart", "op", "cart_add", "key", key, "goods_id", "2", "quantity", "2");
		ActivityIndex main = main().get();
		TextView badge = (TextView) main.findViewById(R.id.cart_count);
		// The badge is shown by making its parent visible.
		AppTestSupport.idleUntil("badge", () -> ((View) badge.getParent()).getVisibility() == View.VISIBLE);
		assertEquals("2", badge.getText().toString());
	}

	@Test
	public void theUpdateDotShowsWhenTheServersVersionIsNewer() {
		ActivityIndex main = main().get();
		// Passes only if the server's reported version is newer than the app's.
		AppTestSupport.idleUntil("update dot", () -> main.findViewById(R.id.new_msg).getVisibility() == View.VISIBLE);
	}
}
