/*
 * Describes one saved location as a title, a data URI string and a MIME type, with optional route
 * and flag fields. The URI and MIME type are turned into a VIEW intent, which is used both to test
 * whether an activity can handle it and to start that activity. Favorite state is kept in the
 * shared shortcuts cache, looked up with this bookmark as the key. Bookmarks order by MIME type,
 * then title. Equality and hashing depend only on the data URI.
 */
package com.talrelin.android.model;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talrelin.android.R;
import com.talrelin.android.cache.Cache;
import com.talrelin.android.cache.ShortcutsCacheHolder;
import com.talrelin.android.util.PathParams;

/**
 * Various user bookmarks to locations within the application.
 *
 */
public final class Bookmark implements Comparable {
    
    /**
     * Human-friendly descriptive title.
     */
    public String title;
    
    /**
     * URI which can uniquely identify the location.
     */
    public String dataUri;
    
    /**
     * MIME type for this bookmark.
     */
    public String mimeType;
    
    /**
     * Route information; may be <code>null</code>.
     */
    public Route target;
    
    public boolean starred;
    
    public boolean pinned;
    
    public Bookmark() {
    }
    
    /**
     * Takes the title from EXTRA_TITLE and the data and type from the intent; the intent must
     * carry a data URI, because the next constructor calls toString on it.
     */
    public Bookmark(Intent intent) {
        this(intent.getStringExtra(Intent.EXTRA_TITLE), 
             intent.getData(), intent.getType());
    }
    
    public Bookmark(String title, Uri dataUri, String mimeType) {
        this(title, dataUri.toString(), mimeType);
    }
    
    private Bookmark(String title, String dataUri, String mimeType) {
        this.title = title;
        this.dataUri = dataUri;
        this.mimeType = mimeType;
    }

    /**
     * Checks if a bookmarks is used as a favorite.
     */
    public static boolean isFavorite(Context context, Bookmark suggestion) {
        return ShortcutsCacheHolder.getCache(context).contains(suggestion);
    }
    
    /**
     * Toggles the favorite state of a bookmark. Returns the new state.
     */
    public static boolean toggleFavorite(Context context, Bookmark suggestion) {
        // The same cache instance is used for the check, the change and the final read.
        Cache cache = ShortcutsCacheHolder.getCache(context);
        if (cache.contains(suggestion)) {
            cache.remove(suggestion);
        } else {
            cache.put(suggestion);
        }
        // Returns what the cache reports after the change, not a flag computed locally.
        return cache.contains(suggestion);
    }
    
    /**
     * Returns null when both the data URI and the MIME type are null; canResolve and launch pass
     * that result straight to the platform.
     */
    private Intent buildIntent() {
        Intent intent = null;
        if (dataUri != null || mimeType != null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Data and type are set in one call because setting them separately would let each
            // call clear the other.
            intent.setDataAndType(
                dataUri != null ? android.net.Uri.parse(dataUri) : null, 
                                mimeType);
            intent.putExtra(Intent.EXTRA_TITLE, title);
        }
        return intent;
    }

    /**
     * Gets an icon resource which matches this bookmark. Returns zero if no
     * such icon is available for the MIME type.
     */
    public final int getIconRes() {
        // Every branch below overwrites this value, so an unrecognised MIME type returns 0.
        int resId = R.drawable.ic_favorite_transit_stop;
        if ("com.talrelin/directions".equals(mimeType)) {
            resId = R.drawable.ic_favorite_directions;
        } else if ("com.talrelin/transit_stop".equals(mimeType)) {
            resId = R.drawable.ic_favorite_transit_stop;
        } else if ("com.talrelin/transit_line".equals(mimeType)) {
            resId = R.drawable.ic_favorite_transit_line;
        } else if ("com.talrelin/transit_line_at_stop".equals(mimeType)) {
            // A line at a stop shares the stop icon.
            resId = R.drawable.ic_favorite_transit_stop;
        } else if ("com.talrelin/bike_station".equals(mimeType)) {
            resId = R.drawable.ic_favorite_bike_station;
        } else if ("com.talrelin/car".equals(mimeType)) {
            resId = R.drawable.ic_favorite_car;
        } else {
            resId = 0;
        }
        return resId;
    }

    /**
     * Checks if an intent can be resolved by current environment.
     */
    public final boolean canResolve(Context context) {
        Intent intent = buildIntent();
        return (context.getPackageManager().resolveActivity(intent, 0) != null);
    }

    public final PathParams getLocation() {
        PathParams location = null;
        if (dataUri != null) {
            // Null when the bookmark has no data URI.
            location = PathParams.parseSegments(Uri.parse(dataUri));
        }
        return location;
    }

    public final void launch(Context context) {
        Intent intent = buildIntent();
        context.startActivity(intent);
    }
    
    @Override
    public final int compareTo(Object object) {
        // A null other sorts after this one, and a null MIME type or title sorts after a non-null
        // one; for example, the same MIME type with titles null and "Home" gives 1, so the titled
        // bookmark comes first.
        Bookmark other = (Bookmark) object;
        
        int delta;
        if (other == null) {
            delta = -1;
        } else if (this.mimeType != null) {
            if (other.mimeType == null) {
                delta = -1;
            } else {
                delta = this.mimeType.compareTo(other.mimeType);
            }
        } else {
            if (other.mimeType == null) {
                delta = 0;
            } else {
                delta = 1;
            }
        }
        
        if (delta == 0) {
            if (this.title != null) {
                if (other.title == null) {
                    delta = -1;
                } else {
                    delta = this.title.compareTo(other.title);
                }
            } else {
                if (other.title == null) {
                    delta = 0;
                } else {
                    delta = 1;
                }
            }
        }
        return delta;
    }
    
    @Override
    public final boolean equals(Object object) {
        // Compares only hash codes, so two bookmarks with the same data URI are equal whatever
        // their titles or types.
        return (object != null) && (this.hashCode() == object.hashCode());
    }
    
    /**
     * Gets a unique hashcode which corresponds to this bookmark. Two bookmarks
     * describing the same location will have the same hash code.
     */
    @Override
    public final int hashCode() {
        // A null data URI hashes to 0.
        return (dataUri != null) ? dataUri.hashCode() : 0;
    }
}
