/*
 * Drives the personal centre of a member logged in before each test. Setup helpers place cart
 * entries, addresses and orders straight through app.call, and app.server marks orders paid or
 * shipped or sets balances, before any screen opens. Screens are built through open, which keeps
 * each ActivityController so back can take it through pause, stop and destroy; next waits for an
 * intent recorded on one screen and opens it. centre stores the main activity in the main field
 * and entry clicks on it, so centre must run before entry.
 */
package tang.huayizu.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import com.nostra13.universalimageloader.core.ImageLoader;

import tang.basic.image.UniversalImageLoader;
import tang.huayizu.AppTestSupport;
import tang.huayizu.item.GoodsLeaseItem;
import tang.huayizu.model.GoodsNew;
import tang.huayizu.model.PayOrder;
import www.huayizu.R;

/** Orders, rentals, favourites, footprints and the wallet, from the personal centre against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	/**
	 * Used for the login, for setBalance on the server, and as the address phone.
	 */
	private static final String MOBILE = "13900003333";

	@Rule
	public AppTestSupport app = new AppTestSupport();
	/**
	 * Set by the login before each test and passed as "key" in every direct server call.
	 */
	private String key;
	/**
	 * Set only by centre and read by entry and some assertions.
	 */
	private ActivityIndex main;

	@Before
	public void logIn() {
		key = app.login(MOBILE);
	}

	private String find(String json, String field) {
		// The lazy prefix skips to the first "field": and an optional quote, the group takes the
		// word characters after it, and replaceAll swaps the whole text for them; for
		// {"datas":[{"address_id":"7"}]} and address_id it returns "7". (?s) lets the match cross
		// line breaks; if the field is absent the JSON comes back unchanged.
		return json.replaceAll("(?s).*?\"" + field + "\":\"?(\\w+).*", "$1");
	}

	/** Goods 10 for a year in the cart and an address; the address_id. */
	private String cartAndAddress() {
		// Puts goods 10 in the cart for a year, then adds an address, whose id is read back from
		// the address list.
		app.call("act", "member_cart", "op", "cart_add", "key", key, "goods_id", "10", "quantity", "1");
		app.call("act", "member_address", "op", "address_add", "key", key, "true_name", "张三", "mob_phone", "13900003333",
				"city_id", "3301", "area_id", "330106", "address", "湖边路1号");
		return find(app.call("act", "member_address", "op", "address_list", "key", key), "address_id");
	}

	/** A new order of goods 10 for a year, awaiting payment; its order_id. */
	private int order() {
		String address = cartAndAddress();
		String cart = find(app.call("act", "member_cart", "op", "cart_list", "key", key), "cart_id");
		// cart_id is sent as the cart id followed by "|1", and the order id is read from the
		// reply.
		return Integer.parseInt(find(app.call("act", "member_buy", "op", "buy_step2", "key", key, "cart_id", cart + "|1",
				"address_id", address), "order_id"));
	}

	/**
	 * Keyed by the activity, so back works only for screens built through open; any other screen
	 * gives a null controller.
	 */
	private final Map<Activity, ActivityController<?>> screens = new HashMap<>();

	private <T extends Activity> T open(Class<T> cls, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true);
		screens.put(controller.get(), controller);
		return controller.get();
	}

	/** Leaves a screen as the back key does, so its receivers stop listening. */
	private void back(Activity screen) {
		screens.get(screen).pause().stop().destroy();
	}

	private <T extends Activity> T next(Activity from, Class<T> cls) {
		// The start may only follow a server reply, so this waits; peek leaves the intent in place
		// and the get below consumes it.
		AppTestSupport.idleUntil(cls.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return open(cls, intent);
	}

	/** The personal centre, loaded with the member's data. */
	private ActivityIndex centre() {
		main = open(ActivityIndex.class, new Intent());
		main.findViewById(R.id.rg_tab).findViewWithTag("4").performClick();
		// Both conditions must hold: the balance text ends in 元 and the name is no longer 点击头像登录,
		// which together mark the member's data as shown.
		AppTestSupport.idleUntil("personal centre", () -> text(main, R.id.look_all3).endsWith("元")
				&& !text(main, R.id.myname).equals("点击头像登录"));
		return main;
	}

	private <T extends Activity> T entry(int id, Class<T> cls) {
		main.findViewById(id).performClick();
		return next(main, cls);
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	private static String text(Activity screen, int id) {
		// Searches the whole window, so views added by fragments are found.
		return text(screen.getWindow().getDecorView(), id);
	}

	private static GridView grid(Activity screen) {
		return ((PullToRefreshGridView) screen.findViewById(R.id.gridview)).getRefreshableView();
	}

	private static View rowShowing(Activity screen, String what, int id, String value) {
		GridView grid = grid(screen);
		// Only the first row is checked, so a test relies on its target being listed first.
		AppTestSupport.idleUntil(what, () -> grid.getChildCount() > 0 && text(grid.getChildAt(0), id).equals(value));
		return grid.getChildAt(0);
	}

	private static void emptied(Activity screen) {
		// The adapter being empty and the progress view being shown are both required, so a grid
		// emptied without the empty state still waits.
		AppTestSupport.idleUntil("empty list", () -> grid(screen).getAdapter().getCount() == 0
				&& screen.findViewById(R.id.progress).isShown());
	}

	/** Checks the cart out through the cart tab and the order form; the order the form hands to payment. */
	private PayOrder checkout() {
		// Fills the cart and address through the server before the cart tab opens, so it finds one
		// line.
		cartAndAddress();
		ActivityIndex shop = open(ActivityIndex.class, new Intent());
		shop.findViewById(R.id.rg_tab).findViewWithTag("3").performClick();
		// grid_view is absent until the cart fragment has been inflated, hence the null check
		// first.
		AppTestSupport.idleUntil("cart", () -> shop.findViewById(R.id.grid_view) != null
				&& ((PullToRefreshGridView) shop.findViewById(R.id.grid_view)).getRefreshableView().getCount() == 1);
		shop.findViewById(R.id.radio_yes).performClick();
		shop.findViewById(R.id.jiesuan).performClick();
		// Checking out asks for confirmation in a dialog before the order form opens.
		ShadowDialog.getLatestDialog().findViewById(R.id.message_alert_yes).performClick();
		ActivityAccounts form = next(shop, ActivityAccounts.class);
		form.findViewById(R.id.buy_pay).performClick();
		// The form hands its order to the payment chooser under the extra "modelAlone.pay_sn".
		return (PayOrder) next(form, ActivityPayChoose.class).getIntent().getSerializableExtra("modelAlone.pay_sn");
	}

	@Test
	public void anOrderFromCheckoutAwaitsPaymentAndCancellingMovesIt() {
		PayOrder placed = checkout();
		centre();
		ActivityOrderStatus2 awaiting = entry(R.id.fukuan, ActivityOrderStatus2.class);
		// The row's title is 订单编号: followed by the order_sn from checkout, and its buy button
		// reads 去付款.
		View row = rowShowing(awaiting, "awaiting order", R.id.title, "订单编号:" + placed.order_sn);
		assertEquals("去付款", text(row, R.id.buy));
		row.findViewById(R.id.buy).performClick();
		// Paying from the list must pass the same pay_sn that checkout produced.
		assertEquals(placed.pay_sn, ((PayOrder) next(awaiting, ActivityPayChoose.class).getIntent().getSerializableExtra("modelAlone.pay_sn")).pay_sn);

		// Leaving the list stops its receivers before the next list opens.
		back(awaiting);
		ActivityOrderStatus2 all = entry(R.id.all_order, ActivityOrderStatus2.class);
		// The shop button on a pending order cancels it; the row then reads 已取消.
		rowShowing(all, "order", R.id.waite, "待付款...").findViewById(R.id.shop).performClick();
		rowShowing(all, "cancelled order", R.id.waite, "已取消");
		emptied(entry(R.id.fukuan, ActivityOrderStatus2.class));
		// The cancelled order stays on the all-orders list while the awaiting-payment list
		// empties.
		assertEquals(1, grid(all).getAdapter().getCount());
	}

	@Test
	public void aShippedOrderShowsItsRouteIsConfirmedAndDeleted() {
		int id = order();
		app.server.markPaid(id);
		// Marks a carrier, a waybill number and three route entries, in the order given.
		app.server.markShipped(id, "顺丰速运", "SF1001", "已揽收", "运输中", "已签收");
		centre();
		ActivityOrderStatus2 receiving = entry(R.id.shouhuo, ActivityOrderStatus2.class);
		View row = rowShowing(receiving, "shipped order", R.id.waite, "待收货...");
		row.findViewById(R.id.buy).performClick();
		ActivityLogistics logistics = next(receiving, ActivityLogistics.class);
		AppTestSupport.idleUntil("route", () -> text(logistics, R.id.kuaidi).equals("物流公司：顺丰速运"));
		assertEquals("运单编号：SF1001", text(logistics, R.id.dingdan));
		ListView route = logistics.findViewById(R.id.lv_route_list);
		assertEquals(3, route.getAdapter().getCount());
		// The last entry passed to markShipped shows first, so the route is listed newest first.
		assertEquals("已签收", text(route.getChildAt(0), R.id.tv_route_info));

		back(logistics);
		// Confirming receipt removes the order from the awaiting-delivery list.
		row.findViewById(R.id.confirm).performClick();
		emptied(receiving);
		back(receiving);
		ActivityOrderStatus2 all = entry(R.id.all_order, ActivityOrderStatus2.class);
		// A done order is deleted from the all-orders list; the server's order list must then be
		// empty.
		rowShowing(all, "done order", R.id.waite, "已完成").findViewById(R.id.shop).performClick();
		emptied(all);
		assertTrue(app.call("act", "api", "op", "get_order_list", "key", key).contains("\"datas\":[]"));
	}

	@Test
	public void aPaidOrderAwaitsShipmentAndRemindsTheSeller() {
		app.server.markPaid(order());
		centre();
		ActivityOrderStatus2 shipping = entry(R.id.fahuo, ActivityOrderStatus2.class);
		View row = rowShowing(shipping, "paid order", R.id.waite, "待发货...");
		row.findViewById(R.id.buy).performClick();
		// The buy button on an unshipped order sends a reminder, shown only as a toast.
		AppTestSupport.idleUntil("reminder", () -> "提醒成功！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theOrderListPagesFiveAtATime() {
		// Six orders with five per page: the first page holds 5, the second adds 1 to make 6, and
		// a third pull only shows the toast.
		for (int i = 0; i < 6; i++)
			order();
		centre();
		ActivityOrderStatus2 all = entry(R.id.all_order, ActivityOrderStatus2.class);
		AppTestSupport.idleUntil("first page", () -> grid(all).getAdapter().getCount() == 5);
		// Called directly with null in place of the refresh view.
		all.onPullUpToRefresh(null);
		AppTestSupport.idleUntil("second page", () -> grid(all).getAdapter().getCount() == 6);
		all.onPullUpToRefresh(null);
		assertEquals("已经加载完毕", ShadowToast.getTextOfLatestToast());
		assertEquals("我的订单(6)", text(all, R.id.title_bar));
	}

	@Test
	public void rentalsListThePaidGoods() {
		int id = order();
		app.server.markPaid(id);
		centre();
		ActivityOrderStatus rentals = entry(R.id.order, ActivityOrderStatus.class);
		// The rental row shows the order id; its price line starts with 月租￥.
		View row = rowShowing(rentals, "rented goods", R.id.coding, String.valueOf(id));
		assertTrue(text(row, R.id.money).startsWith("月租￥"));

		GoodsNew noPicture = new GoodsNew();
		// An order_id of "0" with no picture must still bind and show "0".
		noPicture.order_id = "0";
		GoodsLeaseItem item = new GoodsLeaseItem(rentals);
		item.setViewLoad(noPicture, null, ImageLoader.getInstance(), new UniversalImageLoader(rentals));
		assertEquals("0", text(item, R.id.coding));
	}

	@Test
	public void rentalsPulledDownAfterTheLastIsDeletedShowTheEmptyView() {
		int id = order();
		app.server.markPaid(id);
		app.server.markShipped(id, "顺丰速运", "SF1001", "已签收");
		centre();
		ActivityOrderStatus rentals = entry(R.id.order, ActivityOrderStatus.class);
		rowShowing(rentals, "rented goods", R.id.coding, String.valueOf(id));
		// The order is moved to state 40 on the server before it is deleted by its pay_sn.
		app.call("act", "api", "op", "set_order_state", "key", key, "order_id", String.valueOf(id), "order_state", "40");
		app.call("act", "api", "op", "del_order", "key", key, "pay_sn", find(app.call("act", "api", "op", "get_order_list", "key", key), "pay_sn"));
		// The pull-down reload then finds nothing: the list empties and the grid itself is hidden.
		rentals.onPullDownToRefresh(null);
		emptied(rentals);
		assertFalse(grid(rentals).isShown());
	}

	@Test
	public void orderAndFavouriteListsOpenWithoutATitle() {
		order();
		centre();
		// Opened with no extras, the favourites screen shows its empty state, while the order list
		// loads one order and titles it 我的租赁(1).
		emptied(open(ActivityOrderStatus4.class, new Intent()));
		ActivityOrderStatus2 orders = open(ActivityOrderStatus2.class, new Intent());
		AppTestSupport.idleUntil("order", () -> grid(orders).getAdapter().getCount() == 1);
		assertEquals("我的租赁(1)", text(orders, R.id.title_bar));
	}

	private ActivitySubjectDetailed detail(int goodsId) {
		GoodsNew goods = new GoodsNew();
		goods.goods_id = goodsId;
		// The title checked later comes from the server's goods, not from this name.
		goods.goods_name = "goods";
		ActivitySubjectDetailed detail = open(ActivitySubjectDetailed.class, new Intent().putExtra("Goods", goods));
		AppTestSupport.idleUntil("detail", () -> detail.findViewById(R.id.have_guanzhu).getTag(R.id.have_guanzhu) != null);
		return detail;
	}

	@Test
	public void aFavouriteShowsUnderFavouritesAndOpensItsDetail() {
		// centre comes first so the main field is set before entry uses it.
		centre();
		ActivitySubjectDetailed detail = detail(2);
		detail.findViewById(R.id.follow).performClick();
		AppTestSupport.idleUntil("favourite", () -> "1".equals(detail.findViewById(R.id.have_guanzhu).getTag(R.id.have_guanzhu)));
		ActivityOrderStatus4 favourites = entry(R.id.guanzhu, ActivityOrderStatus4.class);
		// The favourite row shows the same name as the detail's title.
		View row = rowShowing(favourites, "favourite", R.id.coding, text(detail, R.id.title));
		row.findViewById(22673725).performClick();
		Intent opened = shadowOf(favourites).getNextStartedActivity();
		assertEquals(ActivitySubjectDetailed.class.getName(), opened.getComponent().getClassName());
		// The row opens the detail with the same goods id it was favourited with.
		assertEquals(2, ((GoodsNew) opened.getSerializableExtra("Goods")).goods_id);
	}

	@Test
	public void aViewedGoodsShowsUnderFootprints() {
		centre();
		// Opening a detail records a footprint, so its name must head the footprints list, titled
		// 我的足迹(1).
		String name = text(detail(3), R.id.title);
		ActivityOrderStatus4 footprints = entry(R.id.liulan, ActivityOrderStatus4.class);
		rowShowing(footprints, "footprint", R.id.coding, name);
		assertEquals("我的足迹(1)", text(footprints, R.id.title_bar));
	}

	private ActivityWithdrawEdit withdrawForm(double balance) {
		// The balance is set before centre loads, so the centre and wallet show it.
		app.server.setBalance(MOBILE, balance);
		centre();
		ActivityWithdraw wallet = entry(R.id.withdraw, ActivityWithdraw.class);
		wallet.findViewById(R.id.buy).performClick();
		return next(wallet, ActivityWithdrawEdit.class);
	}

	private void fill(ActivityWithdrawEdit form, String amount, String card) {
		((TextView) form.findViewById(R.id.money)).setText(amount);
		((TextView) form.findViewById(R.id.bank_account)).setText(card);
		((TextView) form.findViewById(R.id.bank_name)).setText("张三");
		((TextView) form.findViewById(R.id.bank)).setText("工商银行");
		// Submits the form after filling the amount, card number, holder and bank.
		form.findViewById(R.id.buy).performClick();
	}

	@Test
	public void aWithdrawalLowersTheBalanceAndShowsInTheRecord() {
		ActivityWithdrawEdit form = withdrawForm(500);
		// A balance of 500 less a withdrawal of 120 leaves 380.00元 in the centre.
		fill(form, "120", "6222000011112222");
		AppTestSupport.idleUntil("withdrawn", form::isFinishing);
		// The record screen only starts once the form has finished.
		ActivityWithdrawRecord record = next(form, ActivityWithdrawRecord.class);
		AppTestSupport.idleUntil("record", () -> record.findViewById(R.id.tv_route_status) != null);
		assertEquals("120.00", text(record, R.id.tv_route_info));
		assertEquals("申请中...", text(record, R.id.tv_route_status));
		centre();
		assertEquals("380.00元", text(main, R.id.look_all3));
	}

	@Test
	public void aBadCardOrAnAmountAboveTheBalanceIsRefusedBeforeAnyRequest() {
		ActivityWithdrawEdit form = withdrawForm(100);
		// A card number of 8 digits is refused; then 100.01 against a balance of 100 is refused
		// for the amount.
		fill(form, "50", "62220000");
		assertEquals("银行帐号不正确", ShadowToast.getTextOfLatestToast());
		fill(form, "100.01", "6222000011112222");
		assertEquals("提现金额必须小于钱包剩余金额", ShadowToast.getTextOfLatestToast());
		// Both refusals leave the button enabled, and the server must hold no withdrawal records.
		assertTrue(form.findViewById(R.id.buy).isEnabled());
		assertTrue(app.call("act", "api", "op", "get_bank_record", "key", key).contains("\"total\":0"));
	}
}
