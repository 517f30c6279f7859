package com.talrelin.android.fragment;

/**
 * Pager fragment for a trip.
 */

public class TripPagerFragment extends PagerFragment {
}
