/*
 * Robolectric tests for three list and choice widgets. A bar must keep exactly one choice checked.
 * A row list must reuse its row views and report taps with the list id and position. A shortcut
 * row's icon must follow the bookmark it now holds. Each test inflates or builds its widget in the
 * application context, drives it with clicks or setters, and then checks the view state and any
 * recorded callbacks.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talrelin.android.LocalApp;
import com.talrelin.android.R;
import com.talrelin.android.drawable.RouteBadgeDrawable;
import com.talrelin.android.model.Bookmark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.talrelin.android.LocalApp.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SelectionWidgetsTest {

	/**
	 * The application Robolectric provides: a plain Application by the class-level config, or
	 * LocalApp in the test that overrides it.
	 */
	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void singleChoiceBarKeepsExactlyOneChoiceChecked() {
		// the depart/arrive choice of the directions time dialog
		final View content = LayoutInflater.from(context).inflate(R.layout.dialog_directions_query_options, null);
		final SingleChoiceBar bar = (SingleChoiceBar) content.findViewById(R.id.time_spec);
		final Checkable departing = (Checkable) content.findViewById(R.id.time_spec_departing);
		final Checkable arriving = (Checkable) content.findViewById(R.id.time_spec_arriving);

		// nothing checked in the layout: the first choice is
		assertTrue(departing.isChecked());
		// getCheckedId gives the view id of the checked child, so it is compared with the ids the
		// layout declares.
		assertEquals(R.id.time_spec_departing, bar.getCheckedId());

		// A tap on arriving must also uncheck departing, which the next assert checks; checking
		// arriving alone would leave both checked.
		content.findViewById(R.id.time_spec_arriving).performClick();
		assertTrue(arriving.isChecked());
		assertFalse(departing.isChecked());
		assertEquals(R.id.time_spec_arriving, bar.getCheckedId());

		// a second tap never unchecks
		content.findViewById(R.id.time_spec_arriving).performClick();
		assertEquals(R.id.time_spec_arriving, bar.getCheckedId());

		// Moving the check from code must follow the same one-checked rule as a tap, so arriving
		// loses its check.
		bar.setCheckedId(R.id.time_spec_departing);
		assertTrue(departing.isChecked());
		assertFalse(arriving.isChecked());
	}

	@Test
	public void pseudoListReusesRowsAndReportsTheTappedPosition() {
		final PseudoListView list = new PseudoListView(context, null);
		list.setOrientation(LinearLayout.VERTICAL);
		list.setId(R.id.times);
		// Each callback is recorded as listId, position, item, so the asserts below read them by
		// index 0, 1 and 2.
		final List<Object[]> actions = new ArrayList<Object[]>();
		list.setItemClickListener(new OnContextActionListener() {
			@Override
			public void onContextAction(Context ctx, int listId, int position, Object item) {
				actions.add(new Object[] { listId, position, item });
			}
		});

		list.addItems(Arrays.asList("a", "b", "c"), R.layout.empty_history);
		// Each string gets its own row view, so three items give three children.
		assertEquals(3, list.getChildCount());
		final View second = list.getChildAt(1);
		assertTrue(second instanceof PseudoListItem);
		// vertical rows carry no divider unless the layout names one
		assertEquals(1, ((PseudoListItem) second).getChildCount());

		// fewer items: the first rows are reused for the new items, the rest are dropped
		list.addItems(Arrays.asList("x", "y"), R.layout.empty_history);
		assertEquals(2, list.getChildCount());
		// This compares identity, not equality: the same view object must now hold the second new
		// item, which it exposes as its tag.
		assertTrue(second == list.getChildAt(1));
		assertEquals("y", second.getTag());

		second.performClick();
		assertEquals(1, actions.size());
		// The listener receives the list's own id, as set by setId above.
		assertEquals(R.id.times, actions.get(0)[0]);
		assertEquals(1, actions.get(0)[1]);
		assertEquals("y", actions.get(0)[2]);

		// a view that is not one of the rows is reported at position -1
		list.onClick(new View(context));
		// A detached view passed straight to onClick still reaches the listener, with -1 as its
		// position.
		assertEquals(-1, actions.get(1)[1]);

		// no recent queries: one placeholder row
		list.setItems(Collections.emptyList());
		assertEquals(1, list.getChildCount());
	}

	/**
	 * This test needs LocalApp as the application, in place of the class-level Application.
	 */
	@Test
	@Config(application = LocalApp.class)
	public void aReusedShortcutRowKeepsTheIconOfItsNewBookmark() throws Exception {
		final View row = LayoutInflater.from(context).inflate(R.layout.shortcut_list_item, null);
		// The line bookmark is kept in a variable so the test can wait on its target after the row
		// has moved on to the stop.
		final Bookmark line = new Bookmark("T2", Uri.parse("content://com.talrelin/zone/hv/route/T2"),
				"com.talrelin/transit_line");
		row.setTag(line);
		// the row is reused for a stop before the line's route lookup is back
		row.setTag(new Bookmark("Market Square", Uri.parse("content://com.talrelin/zone/hv/stop/hv2"),
				"com.talrelin/transit_stop"));
		// Waiting for the line's target lets its route lookup finish first, so any late result has
		// already had its chance to touch the row's icon.
		await(() -> line.target != null);
		// A route badge here would mean the late lookup for the line had drawn onto a row that now
		// shows a stop.
		assertFalse(((ImageView) row.findViewById(R.id.icon)).getDrawable() instanceof RouteBadgeDrawable);
	}
}
