/*
 * Builds a WebView in code with content, file, database, DOM storage and JavaScript access turned
 * off. It reads the "url" argument in onCreate and loads it in onViewCreated. Because onCreate
 * runs before the view callbacks, url is already set when onViewCreated checks it. With no
 * arguments, or no "url" entry, getString yields null and the view stays blank.
 */
package com.talrelin.android.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Shows the page given by the "url" argument in a restricted web view.
 */

public class WebFragment extends BaseFragment {

    private String url;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState) {
        // Turn off content, file, storage and script access
        Context context = inflater.getContext();
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setAllowContentAccess(false);
        settings.setAllowFileAccess(false);
        // The two file-URL settings exist from API 16 (Jelly Bean) on, so older devices skip them.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.JELLY_BEAN) {
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
        }
        settings.setDatabaseEnabled(false);
        settings.setDomStorageEnabled(false);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setJavaScriptEnabled(false);
        return webView;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);
        // Load the page only when no saved state is being restored
        if ((savedState == null) && (url != null)) {
            // The cast needs unwrapStateFrame to return the WebView built in onCreateView.
            WebView webView = (WebView) unwrapStateFrame(view);
            webView.loadUrl(url);
        }
    }

    @Override
    public final void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString("url");
        }
    }
}
