package com.talrelin.android.model;

/**
 * License kind with its name, version, link and full text.
 */
public final class LicenseInfo {

    public LicenseType license;
    public String version;
    public String name;
    public String url;
    public String text;

}
