/*
 * Holds the backend server address and turns it into a base URL, from which it derives the
 * Services endpoint, a hash code and a file name used in both the cache and files directories.
 * Only the constructor and loadPreferences rebuild these derived values, so a field changed
 * directly is not reflected until the next loadPreferences call. The address round-trips through
 * SharedPreferences under the talrelin_ keys, and bindPreferences copies the current values into a
 * preference screen.
 */
package com.talrelin.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceScreen;

import com.talrelin.android.http.HttpRequester;
import com.talrelin.android.http.RequestCache;
import com.talrelin.android.c.service.Services;
import com.talrelin.android.util.IoUtils;

import java.io.File;

public final class ServerConfig {

    public final RequestCache requestQueue = new RequestCache();

    private String hostname  = "v2.backend.example";
    private int port = 80;
    public boolean secure = false;
    private int hash;
    private Services endpoint;
    /** File name derived from the base URL of the server. */
    private String cacheFileName;
    public String clientToken;
    public HttpRequester service;

    public ServerConfig() {
        this.updateEndpoint();
    }

    private void updateEndpoint() {

        final StringBuilder buffer = new StringBuilder();
        buffer.append(this.secure ? "https" : "http");
        buffer.append("://");
        buffer.append(this.hostname);
        // The port is only written when it differs from the scheme's default
        if (this.secure ? this.port != 443 : this.port != 80) {
            buffer.append(':').append(Integer.toString(this.port));
        }

        final String url = buffer.toString();
        // hashCode returns this value, so two configs built from the same URL hash equally.
        this.hash = url.hashCode();
        this.cacheFileName = IoUtils.sha1Base64(url);
        this.endpoint = this.service != null ? new Services(this.service, url) : new Services(url);
    }

    public final Services getEndpoint() {
        return this.endpoint;
    }

    /**
     * Returns null when no context is given; the same file name is used here and in getFilesFile,
     * and only the directory differs.
     */
    public final File getCacheFile(final Context context) {
        return context != null ? new File(context.getCacheDir(), this.cacheFileName) : null;
    }

    public final File getFilesFile(final Context context) {
        return context != null ? new File(context.getFilesDir(), this.cacheFileName) : null;
    }

    /**
     * The port is written as a string, matching how loadPreferences reads it through
     * AppComponent.getIntPreference; the client token is not written here.
     */
    public final void savePreferences(final SharedPreferences.Editor editor) {
        editor.putString("talrelin_hostname", this.hostname);
        editor.putString("talrelin_port", Integer.toString(this.port));
        editor.putBoolean("talrelin_secure", this.secure);
    }

    /**
     * Each stored value falls back to the current field value when its key is missing, so an empty
     * preferences store leaves the defaults in place.
     */
    public final void loadPreferences(final SharedPreferences preferences) {
        this.hostname = preferences.getString("talrelin_hostname", this.hostname);
        this.port = AppComponent.getIntPreference(preferences, "talrelin_port", this.port);
        this.secure = preferences.getBoolean("talrelin_secure", this.secure);
        // Must run after the fields are read so the endpoint, hash and file name match the loaded
        // address.
        this.updateEndpoint();
    }

    /**
     * Shows the hostname, the port as text and the client token; the secure flag is not bound
     * here.
     */
    public final void bindPreferences(final PreferenceScreen preferenceScreen) {

        AppComponent.applyPreferenceValue(preferenceScreen.findPreference("talrelin_hostname"),
                this.hostname);
        AppComponent.applyPreferenceValue(preferenceScreen.findPreference("talrelin_port"),
                Integer.toString(this.port));
        AppComponent.applyPreferenceValue(preferenceScreen.findPreference("talrelin_client_token"),
                this.clientToken);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }
}
