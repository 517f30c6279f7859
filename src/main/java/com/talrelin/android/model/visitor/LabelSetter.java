/*
 * Overwrites zone on each ServiceAlert visited with a fixed text, even when one is set; a null
 * alert passes through.
 */
package com.talrelin.android.model.visitor;

import com.talrelin.android.model.ServiceAlert;

public final class LabelSetter extends Visitor {
    private final String text;

    public LabelSetter(String text) {
        this.text = text;
    }

    @Override
    public Object apply(Object o) {
        ServiceAlert a = (ServiceAlert) o;
        if (a != null) {
            a.zone = text;
        }
        return a;
    }
}
