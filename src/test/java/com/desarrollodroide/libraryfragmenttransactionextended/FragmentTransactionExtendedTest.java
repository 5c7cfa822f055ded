package com.desarrollodroide.libraryfragmenttransactionextended;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Tabs swap in the container; a tab that comes back keeps the view it made the first time. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FragmentTransactionExtendedTest {

	public static class Tab extends Fragment {
		int views;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
			views++;
			return new TextView(getActivity());
		}
	}

	private void swap(Activity activity, Fragment from, Fragment to, int container) {
		FragmentTransactionExtended swap = new FragmentTransactionExtended(activity,
				activity.getFragmentManager().beginTransaction(), from, to, container);
		swap.addTransition(3);
		swap.commit();
		activity.getFragmentManager().executePendingTransactions();
	}

	@Test
	public void swapsTheTwoFragmentsInTheContainer() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FrameLayout content = new FrameLayout(activity);
		content.setId(View.generateViewId());
		activity.setContentView(content);
		Tab home = new Tab();
		Tab cart = new Tab();
		activity.getFragmentManager().beginTransaction().add(content.getId(), home).commit();
		activity.getFragmentManager().executePendingTransactions();

		swap(activity, home, cart, content.getId());
		assertTrue(cart.isVisible());
		assertFalse(home.isVisible());
		assertSame(content, cart.getView().getParent());

		swap(activity, cart, home, content.getId());
		assertTrue(home.isVisible());
		assertFalse(cart.isVisible());
		assertEquals(1, home.views);
	}
}
