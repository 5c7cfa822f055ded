package com.desarrollodroide.libraryfragmenttransactionextended;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;

/**
 * Replacement for an animated fragment-transaction library (not served): swaps the first
 * fragment in the container for the second. The first is hidden, not removed, so its view and
 * the receivers it registered are kept for when it comes back.
 */
public class FragmentTransactionExtended {

	private final FragmentTransaction transaction;
	private final Fragment first;
	private final Fragment second;
	private final int containerID;

	public FragmentTransactionExtended(Context context, FragmentTransaction fragmentTransaction,
			Fragment firstFragment, Fragment secondFragment, int containerID) {
		this.transaction = fragmentTransaction;
		this.first = firstFragment;
		this.second = secondFragment;
		this.containerID = containerID;
	}

	/**
	 * Ignores transitionType and always fades, unlike the library's chosen animations.
	 */
	public void addTransition(int transitionType) {
		transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
	}

	public void commit() {
		if (second.isAdded())
			transaction.show(second);
		else
			transaction.add(containerID, second);
		transaction.hide(first).commit();
	}
}
