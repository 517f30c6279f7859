/*
 * Puts fragments into a container. getOrAddFragment keeps whatever fragment already occupies the
 * container and only adds the given one when the container is empty. replaceFragment adds to an
 * empty container, and otherwise replaces the current fragment with a fade, with an optional back
 * stack entry. commit only schedules the transaction, so the returned fragment may not be attached
 * yet.
 */
package com.talrelin.android.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public final class FragmentUtils {

	public static Fragment getOrAddFragment(final FragmentManager fragmentManager,
											final int containerId,
											final Fragment fragmentToAdd) {
		// When a fragment is already present, fragmentToAdd is ignored and the existing fragment
		// is returned.
		Fragment theFragment = fragmentManager.findFragmentById(containerId);
		if (theFragment == null) {
			theFragment = replaceFragment(fragmentManager,
				containerId,
				fragmentToAdd,
				false);
		}
		return theFragment;
	}

	public static Fragment replaceFragment(final FragmentManager fragmentManager,
										   final int containerId,
										   final Fragment fragmentToAdd,
										   final boolean addToBackStack) {
		final Fragment oldFragment = fragmentManager.findFragmentById(containerId);
		final FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (oldFragment == null) {
			transaction
				.add(containerId, fragmentToAdd)
				.commit();
		}
		else {
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
			transaction
				.replace(containerId, fragmentToAdd);
			if (addToBackStack) {
				transaction.addToBackStack(null).commit();
			} else {
				transaction.commit();
			}
		}
		// Always returns the new fragment, whether it was added or replaced another.
		return fragmentToAdd;
	}

}
