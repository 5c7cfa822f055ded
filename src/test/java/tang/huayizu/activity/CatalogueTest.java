package tang.huayizu.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import tang.basic.model.ClassSon;
import tang.basic.model.Exercise;
import tang.huayizu.host.ShopServer;
import tang.huayizu.item.FragmentHome02Item;
import tang.huayizu.item.FragmentHome03Item;
import tang.huayizu.model.GoodsNew;
import tang.huayizu.model.UserInfo;
import tang.huayizu.net.Settings;
import www.huayizu.R;

/** The catalogue jobs from the main screen's tabs to the cart, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {

	private ShopServer server;

	@Before
	public void startServer() {
		server = ShopServer.start();
		Settings.NetUrl = Settings.InterFaceUrl = server.baseUrl();
		UserInfo.key = null;
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private static void waitUntil(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	private static <T extends Activity> T open(Class<T> cls, Intent intent) {
		T a = Robolectric.buildActivity(cls, intent).setup().windowFocusChanged(true).get();
		ShadowLooper.idleMainLooper();
		return a;
	}

	private static Intent next(Class<?> cls) {
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(cls.getName(), i.getComponent().getClassName());
		return i;
	}

	private static <V extends View> List<V> all(View v, Class<V> cls, List<V> out) {
		if (cls.isInstance(v)) out.add(cls.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), cls, out);
		return out;
	}

	private static <V extends View> List<V> all(Activity a, Class<V> cls) {
		return all(a.getWindow().getDecorView(), cls, new ArrayList<V>());
	}

	private static GridView grid(Activity a) {
		return ((PullToRefreshGridView) a.findViewById(R.id.gridview)).getRefreshableView();
	}

	private static int rows(Activity a) {
		return grid(a).getAdapter().getCount();
	}

	private static GoodsNew goods(Activity a, int row) {
		return (GoodsNew) grid(a).getAdapter().getItem(row);
	}

	private static ActivitySubjectList2 category(String gcId, String type) throws InterruptedException {
		ClassSon son = new ClassSon();
		son.gc_id = gcId;
		ActivitySubjectList2 list = open(ActivitySubjectList2.class, new Intent().putExtra("ClassSon", son).putExtra("ClassType", type));
		waitUntil(() -> rows(list) > 0);
		return list;
	}

	@Test
	public void categoriesTabListsTheServersCategoriesAndOpensACategorysGoods() throws Exception {
		ActivityIndex index = open(ActivityIndex.class, new Intent());
		index.findViewById(R.id.rg_tab).findViewWithTag("1").performClick();
		waitUntil(() -> all(index, FragmentHome03Item.class).size() == 4);
		List<String> names = new ArrayList<>();
		for (FragmentHome03Item item : all(index, FragmentHome03Item.class))
			names.add(((TextView) item.findViewById(R.id.class_txt)).getText().toString());
		assertEquals(List.of("油画", "国画", "书法", "装饰画"), names);

		all(index, FragmentHome03Item.class).get(1).findViewById(R.id.class_rel).performClick();
		ActivitySubjectList2 list = open(ActivitySubjectList2.class, next(ActivitySubjectList2.class));
		waitUntil(() -> rows(list) == 2);
		assertEquals("千里江山（临本）", goods(list, 0).goods_name);
	}

	@Test
	public void specialsTabOpensASpecialsGoods() throws Exception {
		ActivityIndex index = open(ActivityIndex.class, new Intent());
		index.findViewById(R.id.rg_tab).findViewWithTag("2").performClick();
		waitUntil(() -> all(index, FragmentHome02Item.class).size() == 3);
		all(index, FragmentHome02Item.class).get(2).performClick();
		ActivitySubjectList list = open(ActivitySubjectList.class, next(ActivitySubjectList.class));
		waitUntil(() -> rows(list) == 4);
		assertEquals("几何之光", goods(list, 0).goods_name);
	}

	@Test
	public void sortingAndAFilterChangeWhatTheListShows() throws Exception {
		ActivitySubjectList2 list = category("1", "farther");
		assertEquals("湖畔晨雾", goods(list, 0).goods_name);
		list.findViewById(R.id.price).performClick();
		waitUntil(() -> rows(list) == 4 && "瓶花与水果".equals(goods(list, 0).goods_name));
		list.findViewById(R.id.price).performClick();
		waitUntil(() -> rows(list) == 4 && "少女肖像".equals(goods(list, 0).goods_name));

		list.findViewById(R.id.Screening).performClick();
		ActivityScreening screening = open(ActivityScreening.class, next(ActivityScreening.class));
		waitUntil(() -> ((ViewGroup) screening.findViewById(R.id.scroll)).getChildCount() == 3);
		for (TextView chip : all(screening, TextView.class))
			if (chip.getText().toString().equals("小幅")) ((View) chip.getParent()).performClick();
		screening.findViewById(R.id.buy).performClick();
		assertTrue(screening.isFinishing());
		waitUntil(() -> rows(list) == 1);
		assertEquals("瓶花与水果", goods(list, 0).goods_name);
	}

	@Test
	public void pagingLoadsTheNextPage() throws Exception {
		ActivitySubjectList2 list = open(ActivitySubjectList2.class, new Intent().putExtra("searchKey", "画"));
		waitUntil(() -> rows(list) == 8);
		list.onPullUpToRefresh((PullToRefreshGridView) list.findViewById(R.id.gridview));
		waitUntil(() -> rows(list) == 9);
	}

	private static ActivitySubjectDetailed detail(Intent intent) throws InterruptedException {
		ActivitySubjectDetailed detail = open(ActivitySubjectDetailed.class, intent);
		waitUntil(() -> detail.findViewById(R.id.have_guanzhu).getTag(R.id.have_guanzhu) != null);
		return detail;
	}

	@Test
	public void tappingGoodsInEachListOpensItsDetail() throws Exception {
		ActivitySubjectList2 list = category("11", null);
		list.findViewById(22673725).performClick();
		ActivitySubjectDetailed detail = detail(next(ActivitySubjectDetailed.class));
		assertEquals("湖畔晨雾", ((TextView) detail.findViewById(R.id.title)).getText().toString());

		Exercise special = new Exercise();
		special.special_id = "2";
		ActivitySubjectList list2 = open(ActivitySubjectList.class, new Intent().putExtra("Exercise", special));
		waitUntil(() -> rows(list2) == 4);
		list2.findViewById(22673725).performClick();
		detail = detail(next(ActivitySubjectDetailed.class));
		assertEquals("千里江山（临本）", ((TextView) detail.findViewById(R.id.title)).getText().toString());
	}
}
