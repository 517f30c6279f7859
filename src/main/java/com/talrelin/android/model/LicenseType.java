/*
 * Lists the bundled licenses and finds one by its key.
 */
package com.talrelin.android.model;

import com.talrelin.android.R;

/**
 * Known licenses, each with a key, a title resource and a text resource.
 *
 */
public enum LicenseType {

    APACHE2("apache2", R.string.license_title_apache2,
            R.raw.license_text_apache2),
    MIT("mit", R.string.license_title_mit,
            R.raw.license_text_mit);


    /**
     * Uses an exact, case-sensitive key match. An unknown or null key returns null rather than
     * throwing.
     */
    public static LicenseType fromKey(String key) {
        for (LicenseType licenseType : values()) {
            if (licenseType.key.equals(key)) {
                return licenseType;
            }
        }
        return null;
    }

    /**
     * key is the text matched by fromKey. The two resource ids point to the title string and the
     * raw license text.
     */
    public final String key;
    public final int titleRes;
    public final int textRes;

    private LicenseType(String key, int titleRes, int textRes) {
        this.key = key;
        this.titleRes = titleRes;
        this.textRes = textRes;
    }


}
