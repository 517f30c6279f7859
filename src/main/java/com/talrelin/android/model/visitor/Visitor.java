/*
 * Base for visitors applied element by element: applyAll walks a collection in iteration order and
 * gives first and last flags to applyAt.
 */
package com.talrelin.android.model.visitor;

import java.util.Collection;

public abstract class Visitor {
    public abstract Object apply(Object o);

    public Object applyAt(Object o, boolean first, boolean last) {
        return apply(o);
    }

    public final Collection applyAll(final Collection xs) {
        // A null collection is returned as null without any visits.
        if (xs != null) {
            final int N = xs.size();
            int i = 0;
            for (Object x :xs) {
                // With three items the flags are (true, false), (false, false), (false, true);
                // results are discarded.
                applyAt(x, i == 0, i == N - 1);
                i++;
            }
        }
        return xs;
    }
}
