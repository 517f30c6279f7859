/*
 * Shows the credits: start launches the activity, and on first creation it adds a CreditsFragment
 * and starts a CreditsLoadTask that reads the raw credits resource for that fragment through
 * TaskExecutor.
 */
package com.talrelin.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.talrelin.android.R;
import com.talrelin.android.fragment.CreditsFragment;
import com.talrelin.android.util.TaskExecutor;

import java.io.InputStream;

public class CreditsActivity extends BaseActivity {

    public static void start(final Context context) {
        context.startActivity(
                new Intent(context, CreditsActivity.class));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.main);

        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        // This check guards both the fragment and the load, so neither repeats when a content
        // fragment already exists.
        if (fragmentManager.findFragmentById(R.id.content) == null) {

            final CreditsFragment fragment = new CreditsFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.content, fragment)
                    .commit();

            final InputStream creditsStream = this.getResources()
                    .openRawResource(R.raw.credits);
            // The stream is not closed here; it is passed to the task as its only input.
            if (creditsStream != null) {
                TaskExecutor.executeTask(
                        new CreditsLoadTask(this, fragment),
                        new InputStream[]{creditsStream}
                );
            }
        }
    }
}
