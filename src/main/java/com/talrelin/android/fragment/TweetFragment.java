/*
 * Inflates the tweet layout as this fragment's view and returns it hidden, so it shows nothing
 * until made visible.
 */
package com.talrelin.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talrelin.android.R;

/**
 * Shows a single tweet.
 */

public class TweetFragment extends BaseFragment {

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // The tweet view starts hidden
        View view = inflater.inflate(R.layout.tweet, container, false);
        // GONE rather than INVISIBLE, so the hidden tweet takes no space in its container.
        view.setVisibility(View.GONE);
        return view;
    }
}
