/*
 * Drives cart, checkout, voucher, invoice and payment screens under Robolectric, checking results
 * both in the views and in replies fetched directly through app.call. member logs in, stores the
 * key, optionally adds a default address and adds cart lines from id and quantity pairs; most
 * tests call it first. The cart is reached through the main screen's tab tagged "3", and checkout
 * is either reached by settling there or opened directly with a step-one reply as the JieSuan
 * extra. Screen changes are followed with next, which waits for the started intent before building
 * the activity. Totals are compared as strings in the screens' own format.
 */
package tang.huayizu.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tang.basic.http.Jsonhelper;
import tang.basic.image.UniversalImageLoader;
import tang.huayizu.AppTestSupport;
import tang.huayizu.item.ShopCartItem;
import tang.huayizu.model.GoodsCart;
import tang.huayizu.model.PayOrder;
import tang.huayizu.model.UserInfo;
import tang.huayizu.model.ViewHolder;
import tang.huayizu.net.OrderDetailsResponse;
import tang.huayizu.net.PayResponse;
import tang.huayizu.pay.PayService;

import www.huayizu.R;

/** Cart, checkout and payment jobs through the app's screens against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CartJobsTest {

	@Rule
	public AppTestSupport app = new AppTestSupport();

	/**
	 * Session key of the member logged in by member; must be set before any helper that sends it.
	 */
	private String key;

	/**
	 * goodsYears holds goods id then quantity pairs; an odd-length array throws on the last pair's
	 * quantity.
	 */
	private void member(boolean withAddress, String... goodsYears) {
		// Both fields get the key: this class's direct calls read key, while UserInfo.key is the
		// static field shared with the app code.
		key = UserInfo.key = app.login("13900003333");
		// The address is added with is_default 1 and a full area_info, which the checkout shows.
		if (withAddress)
			app.call("act", "member_address", "op", "address_add", "key", key, "true_name", "李四", "mob_phone", "13900002222",
					"city_id", "3301", "area_id", "330106", "area_info", "浙江 杭州 西湖区", "address", "湖边路2号", "is_default", "1");
		for (int i = 0; i < goodsYears.length; i += 2)
			app.call("act", "member_cart", "op", "cart_add", "key", key, "goods_id", goodsYears[i], "quantity", goodsYears[i + 1]);
	}

	/**
	 * Opens the main screen, clicks the tab tagged "3" and waits until the cart grid's adapter
	 * holds exactly lines entries.
	 */
	private ActivityIndex cartTab(int lines) {
		ActivityIndex main = Robolectric.buildActivity(ActivityIndex.class).setup().windowFocusChanged(true).get();
		main.findViewById(R.id.rg_tab).findViewWithTag("3").performClick();
		AppTestSupport.idleUntil("cart rows", () -> rows(main).getCount() == lines);
		return main;
	}

	private GridView rows(Activity main) {
		// The pull-to-refresh wrapper holds the GridView; getCount on it counts adapter lines,
		// getChildCount the rows laid out.
		return ((PullToRefreshGridView) main.findViewById(R.id.grid_view)).getRefreshableView();
	}

	private String cart() {
		return app.call("act", "member_cart", "op", "cart_list", "key", key);
	}

	private <T extends Activity> T next(Activity from, Class<T> cls) {
		// Peeking leaves the intent queued while waiting, so screens that start the next one only
		// after a reply are handled.
		AppTestSupport.idleUntil(cls.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
	}

	private void yes() {
		// Confirms the latest dialog with its yes button; callers use it right after the click
		// that shows the dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.message_alert_yes).performClick();
	}

	private String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Needs exactly one cart line: selects all, settles, confirms the dialog and follows to
	 * checkout.
	 */
	private ActivityAccounts checkout() {
		ActivityIndex main = cartTab(1);
		main.findViewById(R.id.radio_yes).performClick();
		main.findViewById(R.id.jiesuan).performClick();
		yes();
		return next(main, ActivityAccounts.class);
	}

	private boolean paySuccessSent() {
		// Searches every broadcast the application sent during the test for the pay.success
		// action.
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "pay.success".equals(i.getAction()));
	}

	/** The total line for the server's whole cart. */
	private String cartTotal() {
		// Sums each line's quoted goods_sum in the server cart and appends it as a double: lines
		// of 300 and 600 give 合计：￥900.0.
		long sum = 0;
		for (Matcher m = Pattern.compile("\"goods_sum\":\"(\\d+)\"").matcher(cart()); m.find();)
			sum += Long.parseLong(m.group(1));
		return "合计：￥" + (double) sum;
	}

	private View cartTabView(Activity main) {
		View tab = rows(main);
		// Climbs from the grid to the nearest ancestor containing the search view, so lookups stay
		// inside the cart tab rather than the whole main screen.
		while (tab.findViewById(R.id.search) == null)
			tab = (View) tab.getParent();
		return tab;
	}

	@Test
	public void theCartTabListsTheServersCartWithItsTotal() {
		member(false, "1", "1", "2", "2");
		ActivityIndex main = cartTab(2);
		// The tab's list_view grid stays empty while the cart grid holds two lines.
		assertEquals(0, ((GridView) cartTabView(main).findViewById(R.id.list_view)).getAdapter().getCount());
		main.findViewById(R.id.radio_yes).performClick();
		String total = cartTotal();
		// Selecting all makes the total line show the whole server cart's sum.
		AppTestSupport.idleUntil(total, () -> text(main, R.id.heji).equals(total));
	}

	@Test
	public void selectingAllAfterADeleteCountsOnlyTheLinesLeft() {
		member(false, "1", "1", "2", "2");
		ActivityIndex main = cartTab(2);
		main.findViewById(R.id.radio_yes).performClick();
		main.findViewById(R.id.radio_yes).performClick();
		rows(main).getChildAt(1).findViewById(R.id.delete).performClick();
		yes();
		// Waits until both adapter count and laid-out rows are one, so the next click acts on the
		// refreshed grid.
		AppTestSupport.idleUntil("one line", () -> rows(main).getCount() == 1 && rows(main).getChildCount() == 1);
		main.findViewById(R.id.radio_yes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The total after the last select-all must equal the server's remaining cart, so the
		// deleted line is no longer counted.
		assertEquals(cartTotal(), text(main, R.id.heji));
	}

	@Test
	public void onlyALineWithAnAddTimeCanBeChosen() {
		member(false, "1", "1");
		ActivityIndex main = cartTab(1);
		// A hand-made line with a rent time but no add_time, used to test the row view alone.
		GoodsCart line = new GoodsCart();
		line.rent_time = 1;
		ShopCartItem row = new ShopCartItem(main, new UniversalImageLoader(main), null, ImageLoader.getInstance());
		((ViewGroup) cartTabView(main)).addView(row);
		row.setProduct(line, new ViewHolder(), 5);
		// After the select-all-off broadcast the row's choose button must stay disabled while
		// add_time is unset.
		main.sendBroadcast(new Intent("all.choose.money.nochock"));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(row.findViewById(R.id.radio_now).isEnabled());
		line.add_time = 1;
		// Refilling the same row after setting add_time enables the button without any broadcast.
		row.setProduct(line, new ViewHolder(), 5);
		assertTrue(row.findViewById(R.id.radio_now).isEnabled());
	}

	@Test
	public void changingYearsAndDeletingReachTheServerAndTheBadge() {
		member(false, "1", "1", "2", "2");
		ActivityIndex main = cartTab(2);
		TextView badge = (TextView) main.findViewById(R.id.cart_count);
		View row = rows(main).getChildAt(0);
		row.findViewById(R.id.jian_years).performClick();
		// Decreasing from one year is refused with a toast; idling one second lets queued work run
		// first.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("租赁时间至少一年", ShadowToast.getTextOfLatestToast());

		row.findViewById(R.id.add_years).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		AppTestSupport.idleUntil("2 years", () -> ((TextView) row.findViewById(R.id.years)).getText().toString().equals("2"));
		// The increase sends exactly one alone-change broadcast, and the server line then shows
		// rent_time 2.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "shop.cart.alone.change.mList".equals(i.getAction())).count());
		assertTrue(cart().contains("\"goods_id\":1,\"goods_name\":\"湖畔晨雾\",\"goods_price\":\"300\"")
				&& cart().contains("\"rent_time\":2,\"is_discount\":0"));

		row.findViewById(R.id.delete).performClick();
		yes();
		// Deleting the first line must drop the badge to 1 and remove the goods from the server
		// cart.
		AppTestSupport.idleUntil("badge 1", () -> "1".equals(badge.getText().toString()) && rows(main).getCount() == 1);
		assertTrue(cart().contains("\"sum\":\"1\"") && !cart().contains("湖畔晨雾"));

		// The remaining line is then removed by the bulk delete after selecting all, which hides
		// the badge's parent and empties the server cart.
		cartTabView(main).findViewById(R.id.search).performClick();
		main.findViewById(R.id.radio_yes).performClick();
		main.findViewById(R.id.delete_product).performClick();
		yes();
		AppTestSupport.idleUntil("empty cart", () -> ((View) badge.getParent()).getVisibility() != View.VISIBLE && rows(main).getCount() == 0);
		assertTrue(cart().contains("\"cart_list\":[]"));
	}

	private String orders() {
		// Raw order list reply, checked by substring.
		return app.call("act", "api", "op", "get_order_list", "key", key, "page", "5", "curpage", "1");
	}

	private void chooseVoucher(ActivityAccounts accounts, int row) {
		accounts.findViewById(R.id.get_youhui).performClick();
		ActivityVoucher vouchers = next(accounts, ActivityVoucher.class);
		ListView list = ((PullToRefreshListView) vouchers.findViewById(R.id.list_view)).getRefreshableView();
		// Waits until the wanted row is laid out, since childCount must exceed its position before
		// it can be tapped.
		AppTestSupport.idleUntil("vouchers", () -> list.getChildCount() > row);
		list.performItemClick(list.getChildAt(row), row, 0);
		// Newly_build confirms the tapped voucher.
		vouchers.findViewById(R.id.Newly_build).performClick();
	}

	@Test
	public void checkoutWithFreightAVoucherChosenTwiceAndAnInvoiceShowsTheServersOrderAmount() {
		member(true, "3", "1");
		ActivityAccounts accounts = checkout();
		assertEquals("浙江 杭州 西湖区 湖边路2号", text(accounts, R.id.address));
		chooseVoucher(accounts, 1);
		// The second choice replaces the first; the final total must still equal the server's
		// order amount.
		chooseVoucher(accounts, 2);

		accounts.findViewById(R.id.update_fapiao).performClick();
		ActivityReceipt receipt = next(accounts, ActivityReceipt.class);
		RadioGroup contents = (RadioGroup) receipt.findViewById(R.id.group_2);
		// The contents group fills from a reply; three options must exist before one is chosen.
		AppTestSupport.idleUntil("invoice contents", () -> contents.getChildCount() == 3);
		((RadioGroup) receipt.findViewById(R.id.group_1)).getChildAt(2).performClick();
		((TextView) receipt.findViewById(R.id.clearText)).setText("某公司");
		contents.getChildAt(1).performClick();
		receipt.findViewById(R.id.buy).performClick();
		AppTestSupport.idleUntil("invoice", () -> text(accounts, R.id.fapiao_taitou).equals("某公司"));
		// Captured before paying so it can be compared with the amount of the order the server
		// creates.
		String total = text(accounts, R.id.heji);

		accounts.findViewById(R.id.buy_pay).performClick();
		PayOrder order = (PayOrder) next(accounts, ActivityPayChoose.class).getIntent().getSerializableExtra("modelAlone.pay_sn");
		// Parsing the amount as a double gives the screen's format: "5330" is shown as 合计：5330.0.
		assertEquals("5330", order.order_amount);
		assertEquals("合计：" + Double.parseDouble(order.order_amount), total);
		assertTrue(orders().contains("\"order_sn\":\"" + order.order_sn + "\"") && orders().contains("\"order_amount\":\"" + order.order_amount + "\""));
		// Placing the order also empties the server cart.
		assertTrue(cart().contains("\"cart_list\":[]"));
	}

	@Test
	public void settlingInTheCartScreenWithTheCartTabShownStartsOneCheckout() {
		member(true, "1", "1");
		// The cart tab is opened first and left alive, so settling in the separate cart screen
		// must still start exactly one checkout.
		cartTab(1);
		ActivityShoppingCart cart = Robolectric.buildActivity(ActivityShoppingCart.class).setup().windowFocusChanged(true).get();
		AppTestSupport.idleUntil("cart line", () -> rows(cart).getCount() == 1);
		cart.findViewById(R.id.radio_yes).performClick();
		cart.findViewById(R.id.jiesuan).performClick();
		yes();
		AppTestSupport.idleUntil("checkout", () -> shadowOf(cart).peekNextStartedActivity() != null);
		shadowOf(Looper.getMainLooper()).idle();
		int checkouts = 0;
		// Drains every queued started intent and counts only checkout ones.
		for (Intent i; (i = shadowOf(cart).getNextStartedActivity()) != null;)
			checkouts += ActivityAccounts.class.getName().equals(i.getComponent().getClassName()) ? 1 : 0;
		assertEquals(1, checkouts);
	}

	@Test
	public void checkoutWithoutAnAddressAsksForOne() {
		member(false, "1", "1");
		ActivityAccounts accounts = checkout();
		// With no address the checkout shows its address prompt, and paying is refused with a
		// toast, no screen and no server order.
		assertEquals(View.VISIBLE, accounts.findViewById(R.id.address_msg).getVisibility());
		accounts.findViewById(R.id.buy_pay).performClick();
		assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(accounts).getNextStartedActivity());
		assertTrue(orders().contains("\"datas\":[]"));
	}

	private OrderDetailsResponse step1(String cartIds) {
		// ifcart "1" is sent with the ids; the reply is parsed with the app's Jsonhelper into the
		// checkout extra.
		return Jsonhelper.parseObject(app.call("act", "member_buy", "op", "buy_step1", "key", key, "cart_id", cartIds, "ifcart", "1"),
				OrderDetailsResponse.class);
	}

	private ActivityAccounts checkout(OrderDetailsResponse order) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityAccounts.class).putExtra("JieSuan", order);
		return Robolectric.buildActivity(ActivityAccounts.class, intent).setup().windowFocusChanged(true).get();
	}

	@Test
	public void theCheckoutTotalCountsTheFreightOfEveryGoods() {
		member(true, "1", "1", "2", "1", "4", "1", "12", "1");
		// Four lines of different goods; the screen total must match the amount the server
		// charges, freight included.
		ActivityAccounts accounts = checkout(step1("1|1,2|1,3|1,4|1"));
		String total = text(accounts, R.id.heji);
		accounts.findViewById(R.id.buy_pay).performClick();
		PayOrder order = (PayOrder) next(accounts, ActivityPayChoose.class).getIntent().getSerializableExtra("modelAlone.pay_sn");
		assertEquals("合计：" + Double.parseDouble(order.order_amount), total);
	}

	@Test
	public void aVoucherRefusedForTheTotalIsNotSentBackAsChosen() {
		member(true, "10", "1");
		ActivityAccounts accounts = checkout(step1("1|1"));
		chooseVoucher(accounts, 2);
		// The refused voucher leaves no code shown and the total unchanged.
		assertEquals("租赁金额必须大于2000才能够使用!", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(accounts, R.id.show_youhui));
		assertEquals("合计：960.0", text(accounts, R.id.heji));
	}

	@Test
	public void anOrderAddressWithoutAMobileNumberShowsNone() {
		member(true, "1", "1");
		OrderDetailsResponse order = step1("1|1");
		// Blanking mob_phone in the parsed reply makes the screen show its no-phone text.
		order.datas.address_info.mob_phone = "";
		assertEquals("暂无手机号", text(checkout(order), R.id.address_mobile));
	}

	@Test
	public void checkoutWithoutAnOrderOpensNeitherTheAddressNorTheVoucherScreen() {
		// With a null extra both buttons show the same failure toast and start nothing.
		ActivityAccounts accounts = checkout((OrderDetailsResponse) null);
		accounts.findViewById(R.id.my_address).performClick();
		accounts.findViewById(R.id.get_youhui).performClick();
		assertEquals("获取商品列表失败", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(accounts).getNextStartedActivity());
	}

	@Test
	public void anEnteredCouponCodeMustBeOneOfTheMembersVouchers() {
		member(true, "1", "1");
		ActivityAccounts accounts = checkout(step1("1|1"));
		accounts.findViewById(R.id.get_youhui).performClick();
		ActivityVoucher vouchers = next(accounts, ActivityVoucher.class);
		ListView list = ((PullToRefreshListView) vouchers.findViewById(R.id.list_view)).getRefreshableView();
		AppTestSupport.idleUntil("vouchers", () -> list.getChildCount() > 1);
		vouchers.findViewById(R.id.enter_coupon).performClick();
		ActivityEnterCoupon enter = next(vouchers, ActivityEnterCoupon.class);

		TextView code = (TextView) enter.findViewById(R.id.clearText);
		// A code not among the member's vouchers is refused at once in the tishi text.
		code.setText("000");
		enter.findViewById(R.id.look).performClick();
		assertEquals("优惠码无效", text(enter, R.id.tishi));

		// The first voucher_code from the member's list with voucher_state 1 is entered next.
		Matcher voucher = Pattern.compile("\"voucher_code\":\"(\\w+)\"").matcher(
				app.call("act", "member_voucher", "op", "voucher_list", "key", key, "voucher_state", "1"));
		assertTrue(voucher.find());
		code.setText(voucher.group(1));
		enter.findViewById(R.id.look).performClick();
		// Accepting it carries the code back to checkout with its discount.
		AppTestSupport.idleUntil("voucher on the order", () -> text(accounts, R.id.show_youhui).equals(voucher.group(1)));
		assertEquals("- ￥50", text(accounts, R.id.money_youhui));
	}

	private ActivityPayChoose payChoose(PayOrder order) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityPayChoose.class).putExtra("modelAlone.pay_sn", order);
		return Robolectric.buildActivity(ActivityPayChoose.class, intent).setup().windowFocusChanged(true).get();
	}

	/**
	 * Creates an order with a direct step-two call, opens the pay choice on it and follows its buy
	 * button to the Alipay screen.
	 */
	private ActivityAlipay alipay() {
		member(true, "1", "1");
		String reply = app.call("act", "member_buy", "op", "buy_step2", "key", key, "cart_id", "1|1", "address_id", "1",
				"pay_name", "online", "ifcart", "1");
		ActivityPayChoose choose = payChoose(Jsonhelper.parseObject(reply, PayResponse.class).datas.order);
		choose.findViewById(R.id.buy).performClick();
		return next(choose, ActivityAlipay.class);
	}

	@Test
	public void paymentAnswersUnpaidAndTheOrderStaysAwaitingPayment() {
		// Unless setPaid is used, paying reports unfinished, sends no pay.success and leaves
		// order_state 10.
		alipay().findViewById(R.id.buy).performClick();
		assertEquals("支付未完成，订单待付款", ShadowToast.getTextOfLatestToast());
		assertFalse(paySuccessSent());
		assertTrue(orders().contains("\"order_state\":10"));
	}

	@Test
	public void aPaymentTheTestSetsPaidSendsPaySuccess() {
		ActivityAlipay alipay = alipay();
		// setPaid is static, so finally resets it to keep it from reaching later tests.
		PayService.setPaid(true);
		try {
			alipay.findViewById(R.id.buy).performClick();
		} finally {
			PayService.setPaid(false);
		}
		assertTrue(paySuccessSent());
	}

	@Test
	public void theBankCardChoiceSaysItIsNotOpen() {
		// A blank PayOrder is enough, since choosing the bank card is refused before any next
		// screen starts.
		ActivityPayChoose choose = payChoose(new PayOrder());
		((RadioGroup) choose.findViewById(R.id.group_1)).getChildAt(1).performClick();
		choose.findViewById(R.id.buy).performClick();
		assertEquals("银行卡支付尚未开通", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(choose).getNextStartedActivity());
	}
}
