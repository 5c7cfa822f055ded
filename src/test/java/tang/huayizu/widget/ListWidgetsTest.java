/*
 * Checks small shared UI parts against a plain Activity: ProductAdapter handing row building to
 * its caller, ProgressActivity's empty state, MessageAlertDialog's answers, SmsCountTimer on a
 * button and FileUtil.getFolderSize on a temporary folder tree. Each test builds its own views and
 * needs no server.
 */
package tang.huayizu.widget;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import tang.basic.common.ProductAdapter;
import tang.basic.util.FileUtil;
import tang.basic.util.SmsCountTimer;
import www.huayizu.R;

/** The shared list adapter, the empty state, the confirm dialog and the SMS button countdown. */
@RunWith(RobolectricTestRunner.class)
public class ListWidgetsTest {

	/**
	 * JUnit makes a new instance for each test, so each test gets its own activity.
	 */
	private Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void adapterMakesRowsThroughTheCallerFromItsList() {
		List<String> list = new ArrayList<String>(Arrays.asList("a", "b"));
		// The adapter reads from the list passed in, so the item added later shows after
		// notifyDataSetChanged.
		ProductAdapter<String> adapter = new ProductAdapter<String>(list) {
			@Override
			public View getProductView(int position, View convertView, ViewGroup parent, String t) {
				TextView row = convertView == null ? new TextView(activity) : (TextView) convertView;
				row.setText(position + t);
				return row;
			}
		};
		ListView listView = new ListView(activity);
		listView.setAdapter(adapter);
		assertEquals(2, adapter.getCount());
		// Position 1 and item "b" give "1b".
		assertEquals("1b", ((TextView) adapter.getView(1, null, listView)).getText().toString());
		list.add("c");
		adapter.notifyDataSetChanged();
		assertEquals(3, listView.getCount());
		assertEquals("c", adapter.getItem(2));
	}

	@Test
	public void emptyStateShowsIconAndTextsAndHidesOtherChildren() {
		ProgressActivity progress = new ProgressActivity(activity, null);
		View kept = new View(activity);
		kept.setId(7);
		View other = new View(activity);
		progress.addView(kept);
		progress.addView(other);
		ColorDrawable icon = new ColorDrawable(0xFFE04040);
		// Views whose ids are in the list stay visible; here id 7 keeps one view while the other
		// is set to GONE.
		progress.showEmpty(icon, "购物车空空的", "请添加商品到购物车", Arrays.asList(7));
		assertEquals(View.VISIBLE, kept.getVisibility());
		assertEquals(View.GONE, other.getVisibility());
		assertSame(icon, ((android.widget.ImageView) progress.findViewById(R.id.progress_empty_image)).getDrawable());
		assertEquals("购物车空空的", ((TextView) progress.findViewById(R.id.progress_empty_title)).getText().toString());
		// An empty id list keeps no other view; only the texts are checked on this call.
		progress.showEmpty(icon, "没有找到数据", "请返回继续其他操作", new ArrayList<Object>());
		assertEquals("请返回继续其他操作", ((TextView) progress.findViewById(R.id.progress_empty_content)).getText().toString());
	}

	@Test
	public void dialogAnswersReachTheCallerWithItsView() {
		final List<String> answers = new ArrayList<String>();
		final View clear = new View(activity);
		MessageAlertDialog dialog = new MessageAlertDialog(activity);
		dialog.setMessageClick(new MessageAlertDialog.MessageClick() {
			public void YesClick(View v) {
				answers.add("yes" + (v == clear));
			}

			public void NoClick(View v) {
				answers.add("no" + (v == clear));
			}
		});
		// The view set here is handed back to both answers, so each entry ends in true.
		dialog.setView(clear);
		dialog.setTitle("确定清除缓存？");
		dialog.setLookText("清除");
		dialog.PromptInternet();
		assertSame(dialog, ShadowDialog.getLatestDialog());
		assertEquals("确定清除缓存？", ((TextView) dialog.findViewById(R.id.message_alert_title)).getText().toString());
		Button yes = (Button) dialog.findViewById(R.id.message_alert_yes);
		assertEquals("清除", yes.getText().toString());
		yes.performClick();
		// The yes answer also dismisses the dialog, so it is shown again before the no answer.
		assertFalse(dialog.isShowing());
		dialog.PromptInternet();
		dialog.findViewById(R.id.message_alert_no).performClick();
		assertEquals(Arrays.asList("yestrue", "notrue"), answers);
	}

	@Test
	public void smsButtonIsOffDuringTheCountdownThenBack() {
		Button button = new Button(activity);
		button.setText("获取验证码");
		new SmsCountTimer(button).start();
		// Running the looper once lets the first tick disable the button and show 60 seconds.
		ShadowLooper.idleMainLooper();
		assertFalse(button.isEnabled());
		assertEquals("60秒后重新获取", button.getText().toString());
		// 61 seconds takes the countdown past its 60, so the button is enabled again with its
		// first text back.
		ShadowLooper.idleMainLooper(61, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(button.isEnabled());
		assertEquals("获取验证码", button.getText().toString());
	}

	@Test
	public void folderSizeCountsNestedFiles() throws Exception {
		File dir = Files.createTempDirectory("cache").toFile();
		new File(dir, "sub").mkdir();
		Files.write(new File(dir, "a").toPath(), new byte[300]);
		Files.write(new File(dir, "sub/b").toPath(), new byte[700]);
		// The 300 bytes at the top and the 700 in the subfolder add up to 1000.
		assertEquals(1000, FileUtil.getFolderSize(dir));
	}
}
