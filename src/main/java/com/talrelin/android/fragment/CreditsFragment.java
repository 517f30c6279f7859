/*
 * List page whose rows use the credit item layout.
 */
package com.talrelin.android.fragment;

import com.talrelin.android.R;

public class CreditsFragment extends ListFragment {
	@Override
	protected final int getItemLayout() {
		return R.layout.credit;
	}
}
