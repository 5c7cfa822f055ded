/*
 * Drives the address screens under Robolectric and checks each job both in the views and in the
 * address list fetched directly through app.call. Every test logs in first, so UserInfo.key holds
 * the session key used by the direct calls. Screens are chained: a click starts an intent, the
 * intent is taken from the screen's shadow, checked for the expected class and built into the next
 * activity. Results that arrive later are awaited with idleUntil rather than fixed sleeps. Tests
 * that need an existing row seed one by direct call before the list opens, so the first row is
 * that address.
 */
package tang.huayizu.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;

import java.util.function.BooleanSupplier;

import tang.huayizu.AppTestSupport;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.OrderDetailsResponse;
import www.huayizu.R;

/** Address jobs through the screens against the stand-in server: add via the picker, edit, swipe-delete, checkout choice. */
@RunWith(RobolectricTestRunner.class)
public class AddressJobsTest {
	/**
	 * The rule supplies login and direct server calls, used to set up and check state outside the
	 * screens.
	 */
	@Rule
	public AppTestSupport app = new AppTestSupport();

	@Before
	public void logIn() {
		// Stored in the static UserInfo.key, which the helpers pass to each direct call; no intent
		// in these tests carries a key.
		UserInfo.key = app.login("13800001111");
	}

	private String addresses() {
		// Raw reply text; tests check it with substring matches, so they depend on the reply's
		// exact JSON spelling.
		return app.call("act", "member_address", "op", "address_list", "key", UserInfo.key);
	}

	private void seedAddress() {
		// Seeds one address so the list starts with a row; its phone 13900002222 is later looked
		// for in the reply to tell whether it survived.
		app.call("act", "member_address", "op", "address_add", "key", UserInfo.key, "true_name", "李四",
				"mob_phone", "13900002222", "city_id", "3301", "area_id", "330106", "address", "湖边路2号");
	}

	private <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup runs create, start and resume; windowFocusChanged(true) then gives the window
		// focus as a shown screen would have.
		return Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
	}

	private <T extends Activity> T next(Activity from, Class<T> cls) {
		// Takes and removes the intent last started; callers must have started it synchronously,
		// since with no intent the next line throws.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return open(cls, intent);
	}

	private void waitFor(BooleanSupplier done) {
		// Every wait in this class passes the same label to AppTestSupport.idleUntil.
		AppTestSupport.idleUntil("the screen's state", done);
	}

	private String rowText(Activity screen, int id) {
		ListView list = screen.findViewById(R.id.listView);
		// Reads only the first row; an empty list yields "" so wait conditions can poll before
		// rows exist.
		return list.getChildCount() == 0 ? "" : ((TextView) list.getChildAt(0).findViewById(id)).getText().toString();
	}

	private void pickRow(Activity screen, String name) {
		ListView list = screen.findViewById(R.id.area_list);
		// The list fills after the screen opens, so clicking at once could hit an empty list or a
		// row from an earlier state.
		waitFor(() -> list.getChildCount() > 0 && ((TextView) list.getChildAt(0)).getText().toString().equals(name));
		// Always picks position 0, so the expected name must be the first row.
		list.performItemClick(list.getChildAt(0), 0, 0);
	}

	private ActivityAddress listShown(Intent intent) {
		ActivityAddress screen = open(ActivityAddress.class, intent);
		// Non-empty name and phone text in the first row means the list reply has been shown.
		waitFor(() -> !rowText(screen, R.id.name_phone).isEmpty());
		return screen;
	}

	@Test
	public void addThroughTheAreaPickerShowsInTheList() throws Exception {
		// Starts from the profile screen so the whole route to the edit screen is exercised.
		ActivityMaterial profile = open(ActivityMaterial.class, new Intent());
		profile.findViewById(R.id.addressUs).performClick();
		ActivityAddress list = next(profile, ActivityAddress.class);
		list.findViewById(R.id.Newly_build).performClick();
		ActivityAddressEdit edit = next(list, ActivityAddressEdit.class);
		((TextView) edit.findViewById(R.id.name)).setText("张三");
		((TextView) edit.findViewById(R.id.phone)).setText("13800001111");
		((TextView) edit.findViewById(R.id.address)).setText("某路1号");
		// The area is chosen through three picker levels, each started by the one before.
		edit.findViewById(R.id.layout_diqu).performClick();
		ActivityAreaProvince province = next(edit, ActivityAreaProvince.class);
		pickRow(province, "北京");
		ActivityAreaCity city = next(province, ActivityAreaCity.class);
		pickRow(city, "北京市");
		ActivityAreaCounty county = next(city, ActivityAreaCounty.class);
		pickRow(county, "东城区");
		// The county pick flows back to the edit screen, which shows the three names joined by two
		// spaces.
		waitFor(() -> ((TextView) edit.findViewById(R.id.diqu)).getText().toString().equals("北京  北京市  东城区"));
		edit.findViewById(R.id.buy).performClick();
		// Saving returns to the list still open; the row shows the area text, one space, then the
		// street.
		waitFor(() -> rowText(list, R.id.address).equals("北京  北京市  东城区 某路1号"));
		// The phone is masked as first three digits, four stars, last four: 13800001111 becomes
		// 138****1111.
		assertEquals("张三      138****1111", rowText(list, R.id.name_phone));
		// The city id is matched unquoted and followed by a comma, exactly as the reply spells it.
		assertTrue(addresses().contains("\"city_id\":1101,"));
	}

	@Test
	public void editChangesTheListedAddress() throws Exception {
		seedAddress();
		ActivityAddress list = listShown(new Intent());
		ListView rows = list.findViewById(R.id.listView);
		// The first row's edit button opens the edit screen filled from that row, which the name
		// check confirms.
		rows.getChildAt(0).findViewById(R.id.edit).performClick();
		ActivityAddressEdit edit = next(list, ActivityAddressEdit.class);
		assertEquals("李四", ((TextView) edit.findViewById(R.id.name)).getText().toString());
		((TextView) edit.findViewById(R.id.name)).setText("王五");
		edit.findViewById(R.id.buy).performClick();
		// The list reloads after saving, so the first row's name changes from the seeded one.
		waitFor(() -> rowText(list, R.id.name_phone).startsWith("王五"));
		assertTrue(addresses().contains("王五"));
	}

	@Test
	public void badPhoneIsRefusedBeforeAnyRequest() throws Exception {
		seedAddress();
		ActivityAddress list = listShown(new Intent());
		((ListView) list.findViewById(R.id.listView)).getChildAt(0).findViewById(R.id.edit).performClick();
		ActivityAddressEdit edit = next(list, ActivityAddressEdit.class);
		((TextView) edit.findViewById(R.id.phone)).setText("12345678");
		edit.findViewById(R.id.buy).performClick();
		// The toast is checked right after the click, before any idling, so the refusal happens
		// synchronously.
		assertEquals("手机格式不正确", ShadowToast.getTextOfLatestToast());
		// Sleeping then draining the looper gives any started save a chance to finish the screen;
		// it must still be open.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(edit.isFinishing());
		// The seeded phone is unchanged in the server list, so nothing was saved.
		assertTrue(addresses().contains("13900002222"));
	}

	@Test
	public void swipeDeleteRemovesTheAddress() throws Exception {
		seedAddress();
		ActivityAddress list = listShown(new Intent());
		ListView rows = list.findViewById(R.id.listView);
		ViewGroup row = (ViewGroup) rows.getChildAt(0);
		// The drag runs along the vertical middle of the first row, from 90% to 10% of the list
		// width, that is leftward.
		float y = row.getTop() + row.getHeight() / 2f, w = rows.getWidth();
		// All three events share down time t, with event times t, t+50 and t+100 ms.
		long t = SystemClock.uptimeMillis();
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, w * 0.5f, y, 0));
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
		// A positive scrollX means the row has slid left to uncover its second child.
		waitFor(() -> row.getScrollX() > 0);
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		// The delete button is the first view of that uncovered child; success is known from the
		// toast.
		waitFor(() -> ShadowToast.showedToast("删除成功"));
		assertEquals(0, rows.getCount());
		// The seeded phone is gone from the server list too.
		assertFalse(addresses().contains("13900002222"));
	}

	@Test
	public void choosingAnAddressAtCheckoutAnswersTheCheckoutScreen() throws Exception {
		// A cart line and a step-one reply are made by direct calls; the reply is parsed into the
		// JieSuan extra the checkout screen receives.
		app.call("act", "member_cart", "op", "cart_add", "key", UserInfo.key, "goods_id", "1", "quantity", "1");
		String step1 = app.call("act", "member_buy", "op", "buy_step1", "key", UserInfo.key, "cart_id", "1|1");
		seedAddress();
		ActivityAccounts checkout = open(ActivityAccounts.class,
				new Intent().putExtra("JieSuan", new Gson().fromJson(step1, OrderDetailsResponse.class)));
		checkout.findViewById(R.id.my_address).performClick();
		ActivityAddress list = next(checkout, ActivityAddress.class);
		waitFor(() -> !rowText(list, R.id.name_phone).isEmpty());
		ListView rows = list.findViewById(R.id.listView);
		// Tapping the row itself, not its edit button, picks it; the list must finish and the
		// checkout must show the seeded name.
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		waitFor(list::isFinishing);
		waitFor(() -> ((TextView) checkout.findViewById(R.id.address_name)).getText().toString().equals("李四"));
	}
}
