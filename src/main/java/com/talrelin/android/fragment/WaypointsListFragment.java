/*
 * Shows waypoints in a list without dividers, with a footer below the list that holds the
 * waypoints joined by line breaks followed by a note. Either setter stores its value and rebuilds
 * the footer through updateList. Before onCreateView the footer is null, so the text step is
 * skipped.
 */
package com.talrelin.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talrelin.android.R;
import com.talrelin.android.util.ListUtils;
import com.talrelin.android.widget.ListView;

import java.util.List;

public class WaypointsListFragment extends ListFragment {
	private List waypoints;
	private String note;
	
	/**
	 * The footer showing the waypoints and the note
	 */
	private TextView footer;
	

	@Override
	protected final void bindListView(ListView listView) {
		super.bindListView(listView);
		if (listView != null) {
			listView.setDividerHeight(0);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
		View view = super.onCreateView(inflater, container, savedState);
		ListView list = (ListView) view.findViewById(R.id.list_items);
		// Inflated with the list as parent but not attached, so addFooterView adds it once with
		// the list's layout params.
		footer = (TextView) inflater.inflate(R.layout.list_footer, list, false);
		list.addFooterView(footer);
		return view;
	}

	@Override
	protected final int getItemLayout() {
		return R.layout.list_item_waypoint;
	}

	public final void setNote(String note) {
		this.note = note;
		updateList();
	}

	public final void setWaypoints(List waypoints) {
		this.waypoints = waypoints;
		updateList();
	}

	@Override
	protected final void updateList() {
		super.updateList();
		if (footer != null) {
			StringBuilder builder = new StringBuilder();

			if (waypoints != null) {
				builder.append(ListUtils.join(waypoints, "\n"));
			}
			if (note != null) {
				// A break goes in only between the two parts, so a note alone has no leading blank
				// line.
				if (builder.length() > 0) {
					builder.append("\n");
				}
				builder.append(note);
			}
			// With no waypoints and no note, or both empty, the footer is hidden rather than left
			// as an empty row.
			if (builder.length() > 0) {
				footer.setText(builder);
				footer.setVisibility(View.VISIBLE);
			}
			else {
				footer.setVisibility(View.GONE);
			}
		}
	}
}
