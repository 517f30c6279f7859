package com.talrelin.android.model;

/**
 * License kind with its name, author, link and full text.
 */
public final class LicenseInfo {

    public LicenseType license;
    public String author;
    public String name;
    public String url;
    public String text;

}
