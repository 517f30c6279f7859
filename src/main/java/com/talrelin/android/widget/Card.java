/*
 * RelativeLayout that inflates the layout named by its Card_layout XML attribute as a child, and
 * copies any tag set on it to each direct child. Only the constructors that take attributes
 * inflate anything, so Card(Context) starts empty. Passing the tag on lets a child whose setTag
 * binds data be rebound through the card.
 */
package com.talrelin.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.talrelin.android.R;

public class Card extends RelativeLayout {

    public Card(Context context) {
        super(context);
    }

    public Card(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateFromAttributes(context, attrs);
    }

    public Card(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateFromAttributes(context, attrs);
    }

    private void inflateFromAttributes(Context context, AttributeSet attrs) {

        final LayoutInflater inflater = LayoutInflater.from(context);
        // Only the layout attribute inflates a layout, and that child is added to this
        // card. A resource id of 0 makes inflate throw.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Card);

        final int count = a.getIndexCount();
        int attr;

        // All indexed attributes are scanned, but only Card_layout triggers an inflate.
        for (int index = 0; index < count; index++) {

            attr = a.getIndex(index);

            // first styleable attribute holds the layout to inflate
            if (attr == R.styleable.Card_layout) {
                // Inflating with this card as parent but not attached gives the child
                // RelativeLayout params, and addView then attaches it.
                addView(inflater.inflate(a.getResourceId(attr, 0), this, false));
            }
        }

        // The TypedArray is recycled after the loop and must not be read after this.
        a.recycle();
    }

    @Override
    public void setTag(Object tag) {
        super.setTag(tag);

        final int count = getChildCount();

        // Only children present at this moment receive the tag. Children added later do not.
        for (int index = 0; index < count; index++) {
            getChildAt(index).setTag(tag);
        }
    }
}
