/*
 * Holds the avatar image and content text of a tweet row, each found by id once.
 */
package com.talrelin.android.widget;

import android.widget.TextView;

import com.talrelin.android.R;

final class TweetViewHolder {
    public final ImageView avatar;
    public final TextView content;

    TweetViewHolder(final TweetView view) {
        avatar = (ImageView)view.findViewById(R.id.tweet_avatar);
        content = (TextView)view.findViewById(R.id.tweet_content);
    }
}
