package com.talrelin.android.fragment;

import android.os.AsyncTask;

import com.talrelin.android.R;
import com.talrelin.android.util.ToastRunnable;

/**
 * A {@link Car2GoAuthorizationFragment} token fetch task
 * used to fire and resolve car2go token requests.
 */
final class Car2GoAuthTask extends AsyncTask {

    /**
     * Container reference
     */
    final Car2GoAuthorizationFragment fragment;

    /**
     * Cached error reference
     */
    private IllegalStateException error;

    /**
     * Constructor
     */
    Car2GoAuthTask(Car2GoAuthorizationFragment fragment) {
        this.fragment = fragment;
    }


    /**
     * Requests the car2go access token
     *
     * @param params The first entry is passed to the token request
     * @return The token, or null on failure
     */
    private org.scribe.model.Token fetchAuthorization(String... params) {
        org.scribe.model.Token authorization = null;

        try {
            // Only the first parameter is used; with no parameters this throws out of range.
            authorization = fragment.getAuthorization().verifyAccessToken(params[0]);
        } catch (IllegalStateException exception) {
            // Only this exception is kept; it is read later on the main thread in onPostExecute.
            error = exception;
        }

        return authorization;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected final Object doInBackground(Object[] params) {
        return fetchAuthorization((String[]) params);
    }

    /**
     * Processes a car2go authorization task result
     *
     * @param result The car2go authorization task result
     */
    @Override
    protected final void onPostExecute(Object result) {

        // A fragment in that state is left untouched, so no toast or save follows.
        if (fragment.isDetached()) {
            return;
        }

        // Show an error message if authorization failed
        if (error != null) {
            // The authorize button is enabled again so the user can retry.
            fragment.findContentView(R.id.action_authorize_car2go).setEnabled(true);
            ToastRunnable.showText(fragment.getActivity(), error.getLocalizedMessage());
        }

        // Notify the listener if authorization succeeded
        else {
            // Success is assumed when no error was stored, even if the token came back null.
            fragment.saveAuthorization();
            fragment.notifyAuthorized();
        }
    }
}
