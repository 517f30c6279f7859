/*
 * Place-suggestion handler that sends a submitted query to the pick-location activity's search. A
 * picked suggestion is handled exactly as in PlaceSuggestions.
 */
package com.talrelin.android.activity;

import android.database.Cursor;

import com.talrelin.android.search.PlaceSuggestions;

final class PickLocationSearchHandler extends PlaceSuggestions {
  final PickLocationActivity activity;
  PickLocationSearchHandler(PickLocationActivity activity, BaseActivity baseActivity) {
    super(baseActivity);
    this.activity = activity;
  }
  
  @Override
  public final void submitQuery(String rawQuery) {
    this.activity.performSearch(rawQuery);
  }
  @Override
  public final boolean onSuggestionPicked(Cursor keysAndValues) {
    return super.onSuggestionPicked(keysAndValues);
  }
}
