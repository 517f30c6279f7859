/*
 * Opens CreditsActivity the way CreditsActivity.start asks to, waits for its list to load from the
 * credits resource, and checks that the second entry's title, author, description, link and
 * licence reach their views. It then taps the licence and checks that a dialog shows the licence
 * text.
 */
package com.talrelin.android.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talrelin.android.R;
import com.talrelin.android.model.LicenseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreditsActivityTest {

	@Test
	public void listsTheCreditsFileAndOpensALicence() throws Exception {
		// A plain activity serves as caller, so the intent that start sends can be captured and
		// replayed.
		final Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
		CreditsActivity.start(caller);
		final Intent intent = shadowOf(caller).getNextStartedActivity();
		final CreditsActivity activity = Robolectric.buildActivity(CreditsActivity.class, intent).setup().get();

		ListView list = null;
		// Up to 500 rounds of 20 ms, about 10 s, re-finding the list each round until its adapter
		// has rows, since loading finishes on the main looper.
		for (int i = 0; i < 500 && (list == null || list.getAdapter() == null || list.getAdapter().getCount() == 0); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			list = (ListView) activity.findViewById(R.id.list_items);
			Thread.sleep(20);
		}
		// the three entries of res/raw/credits, in the file's order
		final ListAdapter adapter = list.getAdapter();
		assertEquals(3, adapter.getCount());
		final View scribe = adapter.getView(1, null, list);
		assertEquals("Scribe", ((TextView) scribe.findViewById(R.id.credit_title)).getText().toString());
		assertEquals("Pablo Fernandez", ((TextView) scribe.findViewById(R.id.credit_author)).getText().toString());
		// the entry's description and link land in their own fields and views
		final LicenseInfo info = (LicenseInfo) adapter.getItem(1);
		assertEquals("https://github.com/scribejava/scribejava", info.url);
		assertEquals("OAuth sign-in for the car sharing account.", info.text);
		assertEquals(info.text, ((TextView) scribe.findViewById(R.id.credit_description)).getText().toString());
		assertEquals(info.url, ((TextView) scribe.findViewById(R.id.credit_url)).getText().toString());
		final TextView licence = (TextView) scribe.findViewById(R.id.credit_license);
		assertEquals("MIT License", licence.getText().toString());

		// Tapping the licence view shows the dialog synchronously, so the latest dialog is the
		// licence one.
		licence.performClick();
		final Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		final TextView text = (TextView) dialog.findViewById(android.R.id.message);
		assertTrue(text.getText().toString().contains("Permission is hereby granted"));
	}
}
