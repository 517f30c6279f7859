/*
 * Fills a list from its tag. A Task tag is run through TaskExecutor with a LoaderTask bound to
 * this view. A Trip tag replaces the adapter with one listing the trip's stops in the
 * transit_line_stop layout. Other tags are only stored.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.talrelin.android.R;
import com.talrelin.android.loader.LoaderTask;
import com.talrelin.android.loader.Task;
import com.talrelin.android.model.Trip;
import com.talrelin.android.util.TaskExecutor;
import com.talrelin.android.view.SelectableListAdapter;

public class TripView extends ListView {

	@Override
	public void setTag(Object tag) {
		super.setTag(tag);

		if (tag instanceof Task) {
			TaskExecutor.executeTask(new LoaderTask(this), new Task[]{(Task) tag});
		} else if (tag instanceof Trip) {
			Trip trip = (Trip) tag;
			if (trip != null) {
				SelectableListAdapter adapter = new SelectableListAdapter(R.layout.transit_line_stop, trip.stops);
				setAdapter(adapter);
			}
		}
	}

	public TripView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public TripView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TripView(Context context) {
		super(context);
	}

}
