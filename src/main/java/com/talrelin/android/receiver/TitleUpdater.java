package com.talrelin.android.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.talrelin.android.activity.BaseActivity;

import java.lang.ref.SoftReference;

/**
 * Set activity titles by broadcasting an intent with {@link android.content.Intent#EXTRA_TITLE} and
 * the new title as extra values.
 */
public class TitleUpdater extends BroadcastReceiver {

    private SoftReference activityRef;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Nothing in this class assigns activityRef. If it is null, this line throws a
        // NullPointerException. If the referent has been cleared, get() returns null and the
        // broadcast is ignored.
        final Activity activity = (Activity) activityRef.get();

        if (activity != null && intent != null) {
            final String title = intent.getStringExtra(Intent.EXTRA_TITLE);
            if (activity != null && title != null) {

                // A BaseActivity also keeps the title for its saved state.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).setTitle(title);
                    return;
                }

                activity.setTitle(title);
            }
        }
    }
}
