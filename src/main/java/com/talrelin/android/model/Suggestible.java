/*
 * Implemented by models that can turn themselves into a bookmark for suggestions.
 */
package com.talrelin.android.model;

public interface Suggestible {
    Bookmark toSuggestion();
}
