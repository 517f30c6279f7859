/*
 * Assembles a styled one-line arrival description from the public fields: a colored title, the
 * label, and then either a relative time or the fallback text, with links detected in the result.
 */
package com.talrelin.android.model;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.DateUtils;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;

public final class ArrivalText {

    public String name;
    public String title;
    public String subtitle;
    public String direction;
    public String track;
    public String platform;
    public String fallbackText;
    public String label;
    public long timestamp;
    public boolean realtime;

    /**
     * Appends text in the given color, preceded by a space only when the builder already holds
     * text. The span starts after that space, and a null text leaves the builder unchanged.
     */
    private static SpannableStringBuilder appendSpan(SpannableStringBuilder output,
                                                     CharSequence text, int foregroundColor) {

        if (text != null) {
            int start = output.length();
            if (text != null) {
                if (start > 0) {
                    output.append(' ');
                    start++;
                }
                output.append(text);
                output.setSpan(new ForegroundColorSpan(foregroundColor), start,
                        start + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
        return output;
    }

    public final CharSequence buildText() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendSpan(builder, title, 0xff5ea9dd);
        builder.append(' ');
        builder.append(label);
        // timestamp is taken as seconds and scaled to milliseconds. Zero or a negative value falls
        // back to fallbackText, which appendSpan skips if it is null.
        CharSequence time = timestamp > 0
                ? DateUtils.getRelativeTimeSpanString(1000 * timestamp)
                : this.fallbackText;
        appendSpan(builder, time, 0xa0ffffff);
        Linkify.addLinks(builder, Linkify.ALL);
        return builder;
    }

}
