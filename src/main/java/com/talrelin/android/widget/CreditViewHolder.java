/*
 * Caches the title, author, description, link and license views of a credits entry. Taps on the
 * license view, when the layout has one, are routed to the root view.
 */
package com.talrelin.android.widget;

import android.widget.TextView;

import com.talrelin.android.R;

final class CreditViewHolder {
	public final TextView title;
	public final TextView author;
	public final TextView description;
	public final TextView url;
	public final TextView license;

	CreditViewHolder(CreditView rootView) {
		title = (TextView) rootView.findViewById(R.id.credit_title);
		author = (TextView) rootView.findViewById(R.id.credit_author);
		description = (TextView) rootView.findViewById(R.id.credit_description);
		url = (TextView) rootView.findViewById(R.id.credit_url);
		license = (TextView) rootView.findViewById(R.id.credit_license);

		if (license != null) {
			license.setOnClickListener(rootView);
		}
	}
}
