package com.talrelin.android.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.ad;
import android.support.v4.app.t;

public final class FragmentUtils {

	/**
	 * Returns the fragment already in the container; only adds the given one when the container is
	 * empty.
	 */
	public static Fragment getOrAddFragment(final t fragmentManager,
											final int containerId,
											final Fragment fragmentToAdd) {
		Fragment theFragment = fragmentManager.a(containerId);
		if (theFragment == null) {
			theFragment = replaceFragment(fragmentManager,
				containerId,
				fragmentToAdd,
				false);
		}
		return theFragment;
	}

	public static Fragment replaceFragment(final t fragmentManager,
										   final int containerId,
										   final Fragment fragmentToAdd,
										   final boolean addToBackStack) {
		final Fragment oldFragment = fragmentManager.a(containerId);
		final ad transaction = fragmentManager.a();
		// Empty container: add and commit, never on the back stack.
		if (oldFragment == null) {
			transaction
				.a(containerId, fragmentToAdd)
				.b();
		}
		else {
			transaction.a();
			transaction
				.b(containerId, fragmentToAdd);
			// The back stack flag applies only when a fragment is being replaced.
			if (addToBackStack) {
				transaction.c();
			} else {
				transaction.b();
			}
		}
		return fragmentToAdd;
	}

}
