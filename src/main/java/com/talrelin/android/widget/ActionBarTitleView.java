/*
 * LinearLayout whose tag doubles as its title. A String tag is written into the title view of an
 * ActionBarTitleHelper, which is created on attach or on the first setTag, whichever comes first.
 * A tag of any other type is stored but changes nothing on screen.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ActionBarTitleView extends LinearLayout {

    private ActionBarTitleHelper titleHelper;

    public ActionBarTitleView(Context context) {
        super(context);
    }

    public ActionBarTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ActionBarTitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ActionBarTitleHelper getTitleHelper() {

        // The helper is built once and reused for the life of the view.
        if (titleHelper == null) {
            titleHelper = new ActionBarTitleHelper(this);
        }

        return titleHelper;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getTitleHelper();
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);

        final ActionBarTitleHelper titleHelper = getTitleHelper();

        // Only String tags update the text. super.setTag has already stored the tag either way.
        if (tag instanceof String) {
            titleHelper.title.setText(String.valueOf(tag));
        }
    }
}
