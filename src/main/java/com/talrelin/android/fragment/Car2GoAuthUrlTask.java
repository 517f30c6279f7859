package com.talrelin.android.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

/**
 * A {@link Car2GoAuthorizationFragment} URL fetch task
 * that opens the car2go authorization page.
 */
final class Car2GoAuthUrlTask extends AsyncTask {

    /**
     * Container reference
     */
    final Car2GoAuthorizationFragment fragment;

    /**
     * Constructor
     */
    Car2GoAuthUrlTask(Car2GoAuthorizationFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Returns the car2go authorization URL
     *
     * @return The authorization URL, or null on failure
     */
    private String fetchAuthorizationUrl() {
        String authorizationUrl = null;

        try {
            authorizationUrl = fragment.getAuthorization().getRequestToken();
        } catch (org.scribe.exceptions.OAuthException exception) {
            // Ignore; just return null
        }

        return authorizationUrl;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object doInBackground(Object[] args) {
        return fetchAuthorizationUrl();
    }

    /**
     * Processes a car2go authorization URL task result
     *
     * @param result The car2go authorization URL task result
     */
    @Override
    protected final void onPostExecute(Object result) {
        String authorizationUrl = (String) result;

        // Ignore if no URL was fetched or the fragment was unloaded
        if ((authorizationUrl == null) || fragment.isDetached()) {
            return;
        }

        // Saved before the browser opens so the state is kept when the user returns.
        fragment.saveAuthorization();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(authorizationUrl));
        fragment.startActivity(intent);
    }
}
