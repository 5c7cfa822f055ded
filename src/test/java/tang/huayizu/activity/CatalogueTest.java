/*
 * Drives the catalogue screens inside Robolectric, where a started activity is only recorded as an
 * intent, so each step reads that intent and builds the screen by hand. The helpers build on each
 * other: open builds a screen, loaded also waits until the grid holds an exact row count, and
 * category and detail wrap these for the list and detail screens most tests reach. Waiting is done
 * by AppTestSupport.idleUntil, which runs the main looper until a condition holds. The rule gives
 * logins and direct server calls, and several tests set UserInfo.key, a static the screens under
 * test read.
 */
package tang.huayizu.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.nostra13.universalimageloader.core.ImageLoader;

import tang.basic.common.ActivityUtil;
import tang.basic.http.Jsonhelper;
import tang.basic.image.UniversalImageLoader;
import tang.basic.model.ClassSon;
import tang.basic.model.Exercise;
import tang.basic.util.ViewHelper;
import tang.huayizu.AppTestSupport;
import tang.huayizu.item.FragmentHome02Item;
import tang.huayizu.item.FragmentHome03Item;
import tang.huayizu.item.SubjectListItem;
import tang.huayizu.model.GoodsChild;
import tang.huayizu.model.GoodsNew;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.ClassResponse;
import tang.huayizu.widget.DialogGoods;
import tang.huayizu.widget.TouchImageView;
import www.huayizu.R;

/** The catalogue jobs, from the main screen's tabs to the cart, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

	/**
	 * Must be public for JUnit to apply it as a rule; its login and call methods reach the same
	 * server the screens use, and its server can be stopped to make requests fail.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport();

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup takes the activity through create, start, resume and visible; window focus is then
		// delivered as a separate step.
		return Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
	}

	private static Intent next(Class<?> cls) {
		// Takes the intent off the application's record, so each call consumes it and a second
		// call sees the next one.
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	/**
	 * Depth-first, adding v before its descendants, so the results follow the view tree's order;
	 * index picks such as get(1) depend on that order.
	 */
	private static <V extends View> List<V> all(View v, Class<V> cls, List<V> out) {
		if (cls.isInstance(v))
			out.add(cls.cast(v));
		// The instanceof test sits in the loop condition, so a view that is not a group runs no
		// iterations and the walk ends there.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++)
			all(((ViewGroup) v).getChildAt(i), cls, out);
		return out;
	}

	private static <V extends View> List<V> all(Activity a, Class<V> cls) {
		// Starting at the decor view covers the whole window, including views that fragments add
		// to it.
		return all(a.getWindow().getDecorView(), cls, new ArrayList<V>());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static GridView grid(Activity a) {
		// The id belongs to the pull-to-refresh wrapper; the adapter lives on the inner GridView
		// it wraps.
		return ((PullToRefreshGridView) a.findViewById(R.id.gridview)).getRefreshableView();
	}

	private static int rows(Activity a) {
		// Counts adapter items, which can be non-zero before any row has been laid out as a child.
		return grid(a).getAdapter().getCount();
	}

	private static String name(Activity a, int row) {
		return ((GoodsNew) grid(a).getAdapter().getItem(row)).goods_name;
	}

	private static <T extends Activity> T loaded(Class<T> cls, Intent intent, int rows) {
		T list = open(cls, intent);
		// Needs the exact count plus at least one laid-out child, so a later click on a row finds
		// it; a reply with more rows keeps this waiting until idleUntil gives up.
		AppTestSupport.idleUntil(rows + " goods", () -> rows(list) == rows && grid(list).getChildCount() > 0);
		return list;
	}

	private static ActivitySubjectList2 category(String gcId, String type, int rows) {
		ClassSon son = new ClassSon();
		son.gc_id = gcId;
		// Only gc_id is set on the ClassSon; a null type still puts the "ClassType" extra, with no
		// value.
		return loaded(ActivitySubjectList2.class, new Intent().putExtra("ClassSon", son).putExtra("ClassType", type), rows);
	}

	private static ActivitySubjectDetailed detail(Intent intent) {
		ActivitySubjectDetailed detail = open(ActivitySubjectDetailed.class, intent);
		// The tag on have_guanzhu is unset until the detail has loaded, and later reads "0" or
		// "1", so its presence is the load signal.
		AppTestSupport.idleUntil("detail", () -> detail.findViewById(R.id.have_guanzhu).getTag(R.id.have_guanzhu) != null);
		return detail;
	}

	@Test
	public void categoriesTabListsTheServersCategoriesAndOpensACategorysGoods() {
		ActivityIndex main = open(ActivityIndex.class, new Intent());
		// The tab is found by its view tag, a string, not by id.
		main.findViewById(R.id.rg_tab).findViewWithTag("1").performClick();
		AppTestSupport.idleUntil("categories", () -> all(main, FragmentHome03Item.class).size() == 4);
		List<String> names = new ArrayList<>();
		for (FragmentHome03Item item : all(main, FragmentHome03Item.class))
			names.add(((TextView) item.findViewById(R.id.class_txt)).getText().toString());
		assertEquals(List.of("油画", "国画", "书法", "装饰画"), names);

		// Index 1 is the second category in tree order, so the list it opens must carry the second
		// name, 国画, as its title.
		all(main, FragmentHome03Item.class).get(1).findViewById(R.id.class_rel).performClick();
		ActivitySubjectList2 list = loaded(ActivitySubjectList2.class, next(ActivitySubjectList2.class), 2);
		assertEquals("国画", text(list, R.id.title_bar));
		assertEquals("千里江山（临本）", name(list, 0));
	}

	@Test
	public void aCategoryReplyWithAParentWithoutChildrenIsShownWhole() {
		ActivityIndex main = open(ActivityIndex.class, new Intent());
		main.findViewById(R.id.rg_tab).findViewWithTag("1").performClick();
		AppTestSupport.idleUntil("categories", () -> all(main, FragmentHome03Item.class).size() == 4);
		// One parent entry has no sup array and one has a child, so the fragment's handling of
		// both shapes is exercised.
		ClassResponse reply = Jsonhelper.parseObject("{\"code\":200,\"datas\":[{\"gc_id\":\"9\",\"gc_name\":\"版画\"},"
				+ "{\"gc_id\":\"1\",\"gc_name\":\"油画\",\"sup\":[{\"gc_id\":\"11\",\"gc_name\":\"风景\"}]}]}", ClassResponse.class);
		// The fragment reacts to this exact action, COMPLET plus the response class name plus
		// "_Class", with the reply under "DATA"; the count dropping from 4 to 2 shows the view was
		// rebuilt from it.
		main.sendBroadcast(new Intent(ActivityUtil.COMPLET + ClassResponse.class.getName() + "_Class").putExtra("DATA", reply));
		AppTestSupport.idleUntil("the reply's categories", () -> all(main, FragmentHome03Item.class).size() == 2);
		assertEquals("版画", ((TextView) all(main, FragmentHome03Item.class).get(0).findViewById(R.id.class_txt)).getText().toString());
	}

	@Test
	public void specialsTabOpensASpecialsGoods() {
		ActivityIndex main = open(ActivityIndex.class, new Intent());
		main.findViewById(R.id.rg_tab).findViewWithTag("2").performClick();
		// Assumes the special item sits directly in a GridView, so its parent's adapter can be
		// read; the first condition guards the get(0).
		AppTestSupport.idleUntil("specials", () -> all(main, FragmentHome02Item.class).size() > 0
				&& ((GridView) all(main, FragmentHome02Item.class).get(0).getParent()).getAdapter().getCount() == 3);
		all(main, FragmentHome02Item.class).get(0).performClick();
		ActivitySubjectList list = loaded(ActivitySubjectList.class, next(ActivitySubjectList.class), 4);
		assertEquals("春日风景油画展", text(list, R.id.title_bar));
		assertEquals("湖畔晨雾", name(list, 0));
	}

	@Test
	public void sortingAndAFilterChangeWhatTheListShows() {
		ActivitySubjectList2 list = category("1", "farther", 4);
		assertEquals("湖畔晨雾", name(list, 0));
		// One click sorts by price one way and a second click the other way, each checked by which
		// goods comes first among the same 4 rows.
		list.findViewById(R.id.price).performClick();
		AppTestSupport.idleUntil("cheapest first", () -> rows(list) == 4 && name(list, 0).equals("瓶花与水果"));
		list.findViewById(R.id.price).performClick();
		AppTestSupport.idleUntil("dearest first", () -> rows(list) == 4 && name(list, 0).equals("少女肖像"));

		list.findViewById(R.id.Screening).performClick();
		ActivityScreening screening = open(ActivityScreening.class, next(ActivityScreening.class));
		AppTestSupport.idleUntil("filters", () -> ((ViewGroup) screening.findViewById(R.id.scroll)).getChildCount() == 3);
		// The label is clicked through its parent, the view that takes the click.
		for (TextView chip : all(screening, TextView.class))
			if (chip.getText().toString().equals("小幅"))
				((View) chip.getParent()).performClick();
		screening.findViewById(R.id.buy).performClick();
		// Tapping buy finishes the filter screen; the list, still open behind it, then reloads
		// down to one row.
		assertTrue(screening.isFinishing());
		AppTestSupport.idleUntil("filtered", () -> rows(list) == 1);
		assertEquals("瓶花与水果", name(list, 0));
	}

	@Test
	public void aListRowShowsASaleWithoutDiscountAtADecimalPriceAndNoPicture() {
		ActivitySubjectList2 list = category("11", null, 2);
		GoodsNew goods = new GoodsNew();
		goods.goods_promotion_type = 2;
		goods.discount = new GoodsChild();
		// With promotion type 2 and a discount price of "260.50", the row shows "￥260": the
		// fraction is dropped, not rounded.
		goods.discount.goods_price = "260.50";
		SubjectListItem row = new SubjectListItem(list, true);
		// Passing null where a picture would go checks that a row without one still binds.
		row.setViewLoad(goods, null, ImageLoader.getInstance(), new UniversalImageLoader(list));
		assertEquals("￥260", ((TextView) row.findViewById(R.id.money)).getText().toString());
	}

	@Test
	public void pagingLoadsTheNextPage() {
		// A search key alone gives 8 rows on the first page; pulling up must add exactly one more,
		// making 9.
		ActivitySubjectList2 list = loaded(ActivitySubjectList2.class, new Intent().putExtra("searchKey", "画"), 8);
		// Calls the listener directly, so no touch gesture is needed.
		list.onPullUpToRefresh((PullToRefreshGridView) list.findViewById(R.id.gridview));
		AppTestSupport.idleUntil("second page", () -> rows(list) == 9);
	}

	@Test
	public void tappingGoodsInEachListOpensItsDetail() {
		// findViewById returns the first match in the window, here within the first laid-out row.
		category("11", null, 2).findViewById(22673725).performClick();
		assertEquals("湖畔晨雾", text(detail(next(ActivitySubjectDetailed.class)), R.id.title));

		Exercise special = new Exercise();
		special.special_id = "2";
		loaded(ActivitySubjectList.class, new Intent().putExtra("Exercise", special), 4).findViewById(22673725).performClick();
		assertEquals("千里江山（临本）", text(detail(next(ActivitySubjectDetailed.class)), R.id.title));
	}

	@Test
	public void favouriteOnThenOff() {
		// Set before any screen opens so every request the screens make carries this key.
		UserInfo.key = app.login("13900001111");
		category("11", null, 2).findViewById(22673725).performClick();
		ActivitySubjectDetailed detail = detail(next(ActivitySubjectDetailed.class));
		View icon = detail.findViewById(R.id.have_guanzhu);
		// "0" means not favourited; the same tag flips to "1" after the first tap and back after
		// the second.
		assertEquals("0", icon.getTag(R.id.have_guanzhu));
		detail.findViewById(R.id.follow).performClick();
		AppTestSupport.idleUntil("favourite on", () -> "1".equals(icon.getTag(R.id.have_guanzhu)));
		// Reads the goods straight from the server with the same key, so the server's own record
		// is checked, not just the icon.
		assertTrue(app.call("act", "api", "op", "get_goods_detail", "gid", "1", "key", UserInfo.key).contains("\"user_collect\":1"));
		detail.findViewById(R.id.follow).performClick();
		AppTestSupport.idleUntil("favourite off", () -> "0".equals(icon.getTag(R.id.have_guanzhu)));
		assertTrue(app.call("act", "api", "op", "get_goods_detail", "gid", "1", "key", UserInfo.key).contains("\"user_collect\":0"));
	}

	private static ActivitySubjectDetailed detail(int goodsId) {
		GoodsNew goods = new GoodsNew();
		goods.goods_id = goodsId;
		goods.goods_name = "";
		// The detail is built from a GoodsNew extra holding only the id and name, as an opened
		// list row would pass.
		return detail(new Intent().putExtra("Goods", goods));
	}

	private static long countdownSeconds(Activity a) {
		// Every run of non-digits becomes a space, then the four numbers are read as days, hours,
		// minutes and seconds; "1天2时3分4秒" gives 1 2 3 4, so ((1*24+2)*60+3)*60+4 = 93784. Fewer
		// than four numbers throws on the array index.
		String[] n = text(a, R.id.lasttime).replaceAll("\\D+", " ").trim().split(" ");
		return ((Long.parseLong(n[0]) * 24 + Long.parseLong(n[1])) * 60 + Long.parseLong(n[2])) * 60 + Long.parseLong(n[3]);
	}

	@Test
	public void discountCountdownKeepsItsPaceAfterALoginReloadsTheGoods() {
		ActivitySubjectDetailed detail = detail(2);
		View icon = detail.findViewById(R.id.have_guanzhu);
		UserInfo.key = app.login("13900001111");
		// Favouriting on the server first means the reload after the broadcast shows tag "1",
		// which marks that the reload has finished.
		app.call("act", "api", "op", "fav_add", "goods_id", "2", "key", UserInfo.key);
		// The detail screen reloads its goods on this broadcast.
		detail.sendBroadcast(new Intent("Login.success"));
		AppTestSupport.idleUntil("reloaded", () -> "1".equals(icon.getTag(R.id.have_guanzhu)));
		// One idle second lets the countdown tick once before the first reading.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		long before = countdownSeconds(detail);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
		long ticks = before - countdownSeconds(detail);
		// Ten idle seconds should remove 9 or 10 seconds from the countdown; a second timer left
		// running would roughly double the count and fail here.
		assertTrue(ticks + " ticks in 10 s", ticks >= 9 && ticks <= 10);
	}

	@Test
	public void followWorksAgainAfterARefusalOrANetworkFailure() {
		UserInfo.key = app.login("13900001111");
		ActivitySubjectDetailed detail = detail(1);
		View follow = detail.findViewById(R.id.follow);
		// The goods is already a favourite on the server, so the first tap's request is refused.
		app.call("act", "api", "op", "fav_add", "goods_id", "1", "key", UserInfo.key);
		follow.performClick();
		AppTestSupport.idleUntil("refused", follow::isClickable);
		// With the server stopped, the second tap's request fails; the view must become clickable
		// again both times.
		app.server.stop();
		follow.performClick();
		AppTestSupport.idleUntil("failed", follow::isClickable);
	}

	@Test
	public void aFailedReloadEmptiesTheGrid() {
		Exercise special = new Exercise();
		special.special_id = "2";
		ActivitySubjectList list = loaded(ActivitySubjectList.class, new Intent().putExtra("Exercise", special), 4);
		app.server.stop();
		// The price sort triggers a reload against the stopped server.
		list.findViewById(R.id.price).performClick();
		AppTestSupport.idleUntil("empty grid", () -> grid(list).getChildCount() == 0);
	}

	@Test
	public void aPortraitPictureFitsTheOneColumnFrame() {
		// Stores 1 under "SubjectList" in the preferences named "ActivitySubjectList2" before the
		// list opens, which sets the one-column layout.
		ViewHelper.writeShare(RuntimeEnvironment.getApplication(), "ActivitySubjectList2", "SubjectList", 1);
		ActivitySubjectList2 list = category("11", null, 2);
		View image = grid(list).getChildAt(0).findViewById(R.id.images);
		// A 48 by 64 bitmap is taller than wide; once loaded the picture's height must be 90 dp
		// converted to pixels.
		list.onComplete("", image, Bitmap.createBitmap(48, 64, Bitmap.Config.RGB_565));
		assertEquals(ViewHelper.dip2px(list, 90), image.getLayoutParams().height);
	}

	@Test
	public void rentingForTwoYearsCountsInTheCartAndItsLine() {
		UserInfo.key = app.login("13900001111");
		category("11", null, 2).findViewById(22673725).performClick();
		ActivitySubjectDetailed detail = detail(next(ActivitySubjectDetailed.class));
		detail.findViewById(R.id.buy).performClick();
		ActivityAddCart panel = open(ActivityAddCart.class, next(ActivityAddCart.class));
		// One tap raises the rental from 1 to 2 years.
		panel.findViewById(R.id.add_years).performClick();
		assertEquals("2", text(panel, R.id.years));
		panel.findViewById(R.id.buy).performClick();
		// Moves the clock on 2 seconds so any delayed work the panel posts after the add can run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppTestSupport.idleUntil("added", panel::isFinishing);
		// The detail screen's cart badge must reach "1" after the panel closes.
		AppTestSupport.idleUntil("badge", () -> text(detail, R.id.cart_count).equals("1"));

		detail.findViewById(R.id.ShoppingCart).performClick();
		ActivityShoppingCart cart = open(ActivityShoppingCart.class, next(ActivityShoppingCart.class));
		// The years view only appears once the cart line has loaded.
		AppTestSupport.idleUntil("cart line", () -> cart.findViewById(R.id.years) != null);
		assertEquals("2", text(cart, R.id.years));
	}

	@Test
	public void quickAddFromAListPutsOneYearInTheCart() {
		UserInfo.key = app.login("13900001111");
		ActivitySubjectList2 list = category("11", null, 2);
		list.findViewById(R.id.shop).performClick();
		AppTestSupport.idleUntil("dialog", () -> ShadowDialog.getLatestDialog() instanceof DialogGoods);
		// The server cart already holds the goods with rent_time 1 before the dialog is used.
		assertTrue(app.call("act", "member_cart", "op", "cart_list", "key", UserInfo.key).contains("\"rent_time\":1"));
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.blue).performClick();
		next(ActivityShoppingCart.class);
	}

	@Test
	public void withoutALoginAddOpensTheLoginScreen() {
		// No login is made here, so the add button must send the user to the login screen.
		category("11", null, 2).findViewById(R.id.shop).performClick();
		next(ActivityLogin.class);
	}

	@Test
	public void tappingTheLoadedPictureOpensTheLargeImage() {
		category("11", null, 2).findViewById(22673725).performClick();
		ActivitySubjectDetailed detail = detail(next(ActivitySubjectDetailed.class));
		View picture = detail.findViewById(R.id.images);
		// The picture gets its click listener once it has loaded, so waiting on it avoids clicking
		// too early.
		AppTestSupport.idleUntil("picture", picture::hasOnClickListeners);
		picture.performClick();
		ActivityImagePager pager = open(ActivityImagePager.class, next(ActivityImagePager.class));
		// Waits for exactly one zoomable image that has a drawable, meaning the large image has
		// loaded.
		AppTestSupport.idleUntil("large image", () -> all(pager, TouchImageView.class).size() == 1
				&& all(pager, TouchImageView.class).get(0).getDrawable() != null);
		assertEquals("湖畔晨雾", text(pager, R.id.title_bar));
	}
}
