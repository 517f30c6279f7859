/*
 * Pager transform that shrinks and fades pages as they move away from the centre. Position 0 is
 * the centred page, and ±1 is one page to either side. Scale is max(0.85, 1 − |position|). Alpha
 * maps scale from 0.85–1 linearly onto 0.5–1. Pages beyond one page away are made fully
 * transparent.
 */
package com.talrelin.android.view;

import android.support.v4.view.ViewPager;
import android.view.View;

public final class ZoomPageTransformer implements ViewPager.PageTransformer {

    private final float minAlpha;
    private final float minScale;
    private final boolean alphaEnabled;
    private final boolean scaleEnabled;

    public ZoomPageTransformer() {
        this((byte) 0);
    }

    private ZoomPageTransformer(byte locked) {
        // transform properties
        this.minAlpha = 0.5f;
        // These fixed values are the lower bounds for scale and alpha. Both effects are always
        // enabled.
        this.minScale = 0.85f;
        this.alphaEnabled = true;
        this.scaleEnabled = true;
    }

    @Override
    public final void transformPage(View view, float position) {

        // Pages farther than one page away only get alpha 0, and their scale and translation keep
        // their last values.
        if (position < -1 || position > 1) {

            if (alphaEnabled) {
                view.setAlpha(0);
            }

            return;
        }

        final int pageWidth = view.getWidth();
        final int pageHeight = view.getHeight();
        float scale = Math.max(minScale, 1 - Math.abs(position));

        // For example, at position 0.1 with a 1000×1600 page, scale is 0.9. horzMargin is 50,
        // vertMargin is 80, and a positive position translates by −50+40 = −10.
        final float vertMargin = pageHeight * (1 - scale) / 2f;
        final float horzMargin = pageWidth * (1 - scale) / 2.f;

        if (position < 0) {
            view.setTranslationX(horzMargin - vertMargin / 2f);
        } else {
            view.setTranslationX(-horzMargin + vertMargin / 2f);
        }

        if (scaleEnabled) {
            view.setScaleX(scale);
            view.setScaleY(scale);
        }

        if (alphaEnabled) {
            // At scale 0.9, alpha is 0.5 + (0.05/0.15)·0.5 ≈ 0.667. At scale 0.85 it bottoms out
            // at 0.5.
            view.setAlpha(minAlpha + (((scale - minScale) / (1 - minScale)) * (1 - minAlpha)));
        }
    }
}
