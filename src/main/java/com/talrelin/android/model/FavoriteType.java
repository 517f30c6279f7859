/*
 * Enumerates the kinds of favorite places and resolves a stored label back to its kind, defaulting
 * to the starred kind.
 */
package com.talrelin.android.model;

import com.talrelin.android.R;

/**
 * Kinds of favorite places, each with a label, an icon and a title resource.
 *
 */
public enum FavoriteType {
    BUSINESS("Business", R.drawable.ic_shortcut_work, R.string.favorite_work),
    DEFAULT("Starred", R.drawable.ic_shortcut_favorites1, R.string.favorite_starred),
    HOME("Home", R.drawable.ic_shortcut_home, R.string.favorite_home);

    /**
     * The match is exact and case-sensitive, so "home" resolves to DEFAULT rather than HOME. A
     * null label also gives DEFAULT.
     */
    public static FavoriteType fromLabel(String label) {
        if (label != null) {
            for (FavoriteType type : FavoriteType.values()) {
                if (type.label.equals(label)) {
                    return type;
                }
            }
        }
        return DEFAULT;
    }

    private final String label;
    private final int titleRes;
    private final int iconRes;

    /**
     * The third argument is the title string resource and is stored as titleRes, while the icon
     * comes second.
     */
    private FavoriteType(String label, int iconRes, int nameRes) {
        this.label = label;
        this.iconRes = iconRes;
        this.titleRes = nameRes;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final int getTitleRes() {
        return titleRes;
    }

    public final String getLabel() {
        return label;
    }

}
