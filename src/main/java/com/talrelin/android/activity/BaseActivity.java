/*
 * Base for the app's activities: it wires the up button to a parent activity, keeps title,
 * subtitle, colors and a loading flag across recreation, reports enter, exit, tap and navigation
 * events, and lets registered callbacks veto the back key. Content sits inside a shared loading
 * layout, and loading or focus changes post an ActivityRefreshRunnable on the UI thread. showError
 * fills R.id.error and hides favorite actions until hideError. On first creation onPostCreate
 * replays the launch intent through onNewIntent, so subclasses handle both in one place.
 */
package com.talrelin.android.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.talrelin.android.R;
import com.talrelin.android.Titled;
import com.talrelin.android.analytics.Analytics;
import com.talrelin.android.fragment.ErrorFragment;
import com.talrelin.android.listener.ActivityCallbacks;
import com.talrelin.android.listener.FragmentHost;
import com.talrelin.android.util.FragmentUtils;
import com.talrelin.android.util.Logger;

import java.util.HashSet;
import java.util.Set;

public abstract class BaseActivity extends FragmentActivity implements FragmentHost, Titled {

    /**
     * Kept so onSaveInstanceState can store it; null until set, and the setters ignore null.
     */
    private CharSequence title;
    private CharSequence subtitle;
    private Logger logger;
    /**
     * Saved and restored, but only the background color is applied, to the action bar.
     */
    private int foregroundColor;
    private int backgroundColor;
    /**
     * True while the activity is loading.
     */
    private boolean loading;
    /**
     * Read by onCreateOptionsMenu to hide the favorite actions; showError and hideError set it and
     * rebuild the menu.
     */
    private boolean errorShown;

    /**
     * ActivityCallbacks added through register; a HashSet, so registering the same callback twice
     * keeps one entry.
     */
    private final Set<ActivityCallbacks> backPressHandlers = new HashSet<ActivityCallbacks>();

    /**
     * Returns null when the package manager does not know this component.
     */
    private ActivityInfo loadActivityInfo() {
        try {
            return this.getPackageManager().getActivityInfo(this.getComponentName(), 0);
        }
        catch (final PackageManager.NameNotFoundException nnfe) {
            return null;
        }
    }

    /**
     * On API 16 and later the platform resolves the parent; earlier versions read the support
     * library's PARENT_ACTIVITY meta-data. CLEAR_TOP is added so navigating up returns to an
     * existing parent instance instead of stacking a new one.
     */
    private Intent resolveParentIntent() {

        final Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            intent = this.getParentActivityIntent();
        }
        else {
            intent = this.readParentFromMetadata();
        }

        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        return intent;
    }

    /**
     * Any failure, such as missing activity info, meta-data or parent entry, is caught and logged;
     * null is then returned and the up button stays hidden.
     */
    private Intent readParentFromMetadata() {

        Intent intent = null;
        try {

            final String parentClassName = this.loadActivityInfo().metaData
                    .getString("android.support.PARENT_ACTIVITY");
            intent = new Intent();
            intent.setClassName(getPackageName(), parentClassName);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.getPackageManager().resolveActivity(intent, 0);
            this.getLogger().debug("Resolved parent from activity metadata: %s", parentClassName);

        }
        catch (final Throwable throwable) {
            this.getLogger().debug("Failed to resolve parent from activity metadata");
            intent = null;
        }

        return intent;
    }

    /**
     * Runs the refresh on the UI thread, immediately when already there and posted otherwise;
     * loading and focus changes all funnel through here.
     */
    private void applyExtras() {
        this.runOnUiThread(new ActivityRefreshRunnable(this));
    }

    /**
     * Tracks a tap event that includes some target.
     *
     * @param targetId    identifier of the target of the tap event
     */
    protected final void trackTap(final int targetId) {
        // The string resource's text, not its id, becomes the event target.
        Analytics.getInstance().trackTargetEvent("tap", this.getString(targetId));
    }

    /**
     * Called from onCreate only when there is saved state, with keys mirroring
     * onSaveInstanceState. A missing color reads as 0, which leaves the action bar background
     * untouched.
     */
    protected void restoreState(final Bundle savedInstanceState) {

        this.setTitle(savedInstanceState.getCharSequence(Intent.EXTRA_TITLE));
        this.setSubtitle(savedInstanceState
                .getCharSequence("com.talrelin.extra.SUBTITLE"));
        final int backgroundColor = savedInstanceState.getInt("com.talrelin.extra.BACKGROUND_COLOR");
        final int foregroundColor = savedInstanceState.getInt("com.talrelin.extra.FOREGROUND_COLOR");
        this.backgroundColor = backgroundColor;
        this.foregroundColor = foregroundColor;
        final ActionBar actionBar = this.getActionBar();
        // Example: a saved 0x80336699 is drawn as 0xff336699.
        if (backgroundColor != 0) {
            // The action bar background is always drawn opaque
            actionBar.setBackgroundDrawable(new ColorDrawable(backgroundColor | 0xff000000));
        }
        // setLoading also triggers a refresh, so the restored loading state is shown.
        this.setLoading(savedInstanceState.getBoolean("com.talrelin.extra.LOADING", false));
    }

    /**
     * Registers a callback to receive the back pressed event.
     *
     * @param callbacks the callbacks to register
     */
    @Override
    public final void register(final ActivityCallbacks callbacks) {
        this.backPressHandlers.add(callbacks);
    }

    /**
     * Sets the subtitle shown below the title.
     *
     * @param subtitle the text of the subtitle
     */
    public final void setSubtitle(final CharSequence subtitle) {

        // A null subtitle is ignored and the previous one stays.
        if (subtitle != null) {
            this.subtitle = subtitle;
            this.getActionBar().setSubtitle(subtitle);
        }
    }

    @Override
    public final CharSequence getTrackingName() {
        // Final, so every activity reports analytics under its class simple name.
        return this.getClass().getSimpleName();
    }


    /**
     * Sets the content of the activity.
     *
     * @param layoutId identifier of the layout in the resources
     */
    public final void setContentLayout(final int layoutId) {

        // The loading layout is set first and the given layout is inflated into its loader_content
        // container, so subclass content always sits inside R.layout.loading.
        super.setContentView(R.layout.loading);
        View.inflate(this, layoutId, (ViewGroup) this.findViewById(R.id.loader_content));
        this.applyExtras();
    }

    /**
     * Unregisters a callback from receiving the back pressed event.
     *
     * @param callbacks the callbacks to unregister
     */
    @Override
    public final void unregister(final ActivityCallbacks callbacks) {
        this.backPressHandlers.remove(callbacks);
    }

    /**
     * Sets the loading state and refreshes the views.
     *
     * @param loading if the activity is loading
     */
    public void setLoading(final boolean loading) {
        this.loading = loading;
        this.applyExtras();
    }

    /**
     * Sets the subtitle shown below the title.
     *
     * @param subtitleId identifier of the subtitle in the resources
     */
    public final void setSubtitleResource(final int subtitleId) {
        // Through setSubtitle, so onSaveInstanceState keeps the shown subtitle.
        this.setSubtitle(this.getString(subtitleId));
    }

    protected final Activity getActivity() {
        return this;
    }

    //
    // Android callbacks
    //

    @Override
    protected void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The up button is enabled only when a parent intent resolves; restoreState runs after the
        // action bar is configured.
        final Intent parentIntent = this.resolveParentIntent();
        if (parentIntent != null) {

            final ActionBar actionBar = this.getActionBar();
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        if (savedInstanceState != null) {
            this.restoreState(savedInstanceState);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Runs on each invalidateOptionsMenu from showError or hideError; a subclass must inflate
        // its menu before calling super for these items to be found.
        if (this.errorShown) {
            // Hide the favorite actions while the error is shown
            final int[] hiddenItems = new int[] {
                    R.id.action_favorite,
                    R.id.action_unfavorite
            };
            if (menu != null) {
                for (final int id : hiddenItems) {
                    final MenuItem item = menu.findItem(id);
                    if (item != null) {
                        item.setVisible(false);
                    }
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Up navigates to the resolved parent and returns true; with no parent the item falls
        // through to the default handling.
        if (android.R.id.home == item.getItemId()) {
            final Intent parentIntent = this.resolveParentIntent();
            if (parentIntent != null) {
                this.startActivity(parentIntent);
                Analytics.getInstance().trackEvent("navigate_up");
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(final Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Only on first creation: after recreation the saved state is used instead, so the launch
        // intent is not applied twice.
        if (savedInstanceState == null) {
            final Intent intent = this.getIntent();
            if (intent != null) {
                this.onNewIntent(intent);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys must match the ones read in restoreState.
        outState.putCharSequence(Intent.EXTRA_TITLE, this.title);
        outState.putCharSequence("com.talrelin.extra.SUBTITLE", this.subtitle);
        outState.putInt("com.talrelin.extra.BACKGROUND_COLOR", this.backgroundColor);
        outState.putInt("com.talrelin.extra.FOREGROUND_COLOR", this.foregroundColor);
        outState.putBoolean("com.talrelin.extra.LOADING", this.loading);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with trackExit in onStop, so each visible period reports both enter and exit.
        Analytics.getInstance().trackEnter(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        Analytics.getInstance().trackExit(this);
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {

        super.onWindowFocusChanged(hasFocus);
        // Refreshes whenever the window regains focus.
        if (hasFocus) {
            this.applyExtras();
        }
    }

    @Override
    public void setTitle(final CharSequence title) {

        // A null title is ignored, so the saved title keeps the last non-null one.
        if (title != null) {
            super.setTitle(title);
            this.title = title;
        }
    }

    /**
     * @return the logger
     */
    protected Logger getLogger() {
        // Created on first use and tagged with the concrete subclass name.
        if (this.logger == null) {
            this.logger = new Logger(this.getClass().getSimpleName());
        }
        return this.logger;
    }

    public final boolean isFinishingOrDestroyed() {
        // isDestroyed exists only from API 17, so older devices rely on isFinishing alone.
        return this.isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && this.isDestroyed();
    }

    /**
     * @return the current loading state
     */
    public final boolean isLoading() {
        return this.loading;
    }

    @Override
    public void onBackPressed() {

        // The event is sent even when a handler then blocks the press. Any registered handler
        // whose isActive returns false cancels the default back behaviour, and the loop stops at
        // the first one.
        Analytics.getInstance().trackEvent("navigate_back");
        boolean canGoBack = true;
        for (final ActivityCallbacks handler : this.backPressHandlers) {
            if (!handler.isActive()) {
                canGoBack = false;
                break;
            }
        }
        if (canGoBack) {
            super.onBackPressed();
        }
    }

    protected final void showError() {

        // The message is always the transit_line_empty string; invalidateOptionsMenu rebuilds the
        // menu so onCreateOptionsMenu can hide the favorite actions.
        final String error = this.getString(R.string.transit_line_empty);
        this.errorShown = true;
        FragmentUtils.replaceFragment(
                this.getSupportFragmentManager(),
                R.id.error,
                ErrorFragment.newInstance(error),
                true);
        this.invalidateOptionsMenu();
    }

    protected final void hideError() {

        // errorShown is cleared first; when a fragment is found for R.id.error it is handed to a
        // transaction, and the menu is rebuilt either way so the favorite actions come back.
        this.errorShown = false;

        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        final Fragment errorFragment = fragmentManager.findFragmentById(R.id.error);
        if (errorFragment != null) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.remove(errorFragment);
            transaction.commit();
        }
        this.invalidateOptionsMenu();
    }
}
