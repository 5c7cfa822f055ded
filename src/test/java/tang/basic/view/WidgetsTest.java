/*
 * Robolectric tests of the shared widgets on a plain activity: a radio group reaching nested
 * buttons, a swipe-menu list, an animated switch and the crop screen. Listener callbacks go into
 * one list, heard, in arrival order, and each test checks its exact contents.
 */
package tang.basic.view;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tang.basic.camerahead.corp.CropImageActivity;
import tang.basic.model.CameraBean;
import tang.basic.view.materialswitch.MaterialAnimatedSwitch;
import tang.basic.view.swipemenulistview.SwipeMenu;
import tang.basic.view.swipemenulistview.SwipeMenuCreator;
import tang.basic.view.swipemenulistview.SwipeMenuItem;
import tang.basic.view.swipemenulistview.SwipeMenuListView;
import tang.huayizu.model.Resources;

/** The shared widgets keep the rules the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	private Activity activity;
	/**
	 * Emptied for each test because JUnit creates a new instance for each test method.
	 */
	private final List<Object> heard = new ArrayList<Object>();

	@Before
	public void setUp() {
		Resources.Get();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@Test
	public void nestRadioGroupKeepsOneNestedButtonCheckedAndReportsIt() {
		// a and b sit inside a LinearLayout, and c is a direct child, so the group has to find
		// buttons below its direct children.
		NestRadioGroup group = new NestRadioGroup(activity, null);
		LinearLayout nest = new LinearLayout(activity);
		RadioButton a = new RadioButton(activity), b = new RadioButton(activity), c = new RadioButton(activity);
		a.setChecked(true);
		nest.addView(a);
		nest.addView(b);
		group.addView(nest);
		group.addView(c);
		group.setOnCheckedChangeListener(new NestRadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(NestRadioGroup g, int checkedId) {
				heard.add(checkedId);
			}
		});
		b.performClick();
		assertFalse(a.isChecked());
		c.performClick();
		assertFalse(b.isChecked());
		assertTrue(c.isChecked());
		// Only the two clicks are reported; a's initial checked state adds no entry.
		assertEquals(List.of(b.getId(), c.getId()), heard);
	}

	@Test
	public void swipedRowOpensAndItsMenuReportsThatRow() {
		// Each row gets one menu item 90 px wide.
		SwipeMenuListView list = new SwipeMenuListView(activity, null);
		list.setMenuCreator(new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem delete = new SwipeMenuItem(activity);
				delete.setBackground(new ColorDrawable(0xFFE04040));
				delete.setWidth(90);
				menu.addMenuItem(delete);
			}
		});
		list.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				heard.add(position + "/" + index);
				return false;
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "a", "b", "c" }));
		// A fixed 480x800 size gives the rows real positions; idling runs the layout.
		activity.setContentView(list, new ViewGroup.LayoutParams(480, 800));
		shadowOf(Looper.getMainLooper()).idle();
		// The second row, so the reported position must be 1.
		ViewGroup row = (ViewGroup) list.getChildAt(1);
		float y = row.getTop() + row.getHeight() / 2f;
		// A 150 px drag to the left. After settling, the row is expected to scroll by the menu's
		// 90 px, not by the full drag.
		touch(list, MotionEvent.ACTION_DOWN, 400, y);
		touch(list, MotionEvent.ACTION_MOVE, 330, y);
		touch(list, MotionEvent.ACTION_MOVE, 250, y);
		touch(list, MotionEvent.ACTION_UP, 250, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(90, row.getScrollX());
		// With the row scrolled 90 px, its menu covers x 390–480, so x = 440 hits item 0. The
		// listener returns false and the row is expected to close back to 0.
		touch(list, MotionEvent.ACTION_DOWN, 440, y);
		touch(list, MotionEvent.ACTION_UP, 440, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(List.of("1/0"), heard);
		assertEquals(0, row.getScrollX());
	}

	private void touch(ViewGroup view, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are the same, and the event is recycled once dispatched.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	@Test
	public void switchTapTogglesAndTellsTheListener() {
		MaterialAnimatedSwitch look = new MaterialAnimatedSwitch(activity, null);
		look.setOnCheckedChangeListener(new MaterialAnimatedSwitch.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(boolean isChecked, android.view.View v) {
				heard.add(isChecked);
			}
		});
		// Two clicks report true then false. The first check() reports true, and the second adds
		// nothing, so exactly three entries are expected.
		look.performClick();
		look.performClick();
		look.check();
		look.check();
		assertEquals(List.of(true, false, true), heard);
	}

	@Test
	public void cropSavesTheCentreSquareAsData() {
		// A 300x200 photo; save is expected to return a 200x200 bitmap, a square with the shorter
		// side, as the "data" result.
		Intent photo = new Intent(activity, CropImageActivity.class)
				.putExtra("data", Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
		ActivityController<CropImageActivity> crop = Robolectric.buildActivity(CropImageActivity.class, photo).setup();
		crop.get().findViewById(CameraBean.cropimage_save).performClick();
		Intent result = shadowOf(crop.get()).getResultIntent();
		Bitmap head = result.getParcelableExtra("data");
		assertEquals(200, head.getWidth());
		assertEquals(200, head.getHeight());
		assertTrue(crop.get().isFinishing());
	}
}
