/*
 * Tilts each ViewPager page about the middle of its bottom edge in proportion to its offset from
 * the current page.
 */
package br.com.lorvenor.hypermarcas.adapters.PageTransformer.Mobile;

import android.support.v4.view.ViewPager;
import android.view.View;

public class RotateDownTransformer implements ViewPager.PageTransformer {
    private static final float ROT_MOD = -15f;

    @Override
    public void transformPage(View page, float position) {
        final float width = page.getWidth();
        final float height = page.getHeight();
        // Equals 18.75 times position, so a page one slot to the right turns 18.75 degrees.
        final float rotation = ROT_MOD * position * -1.25f;

        page.setPivotX(width * 0.5f);
        page.setPivotY(height);
        page.setRotation(rotation);
    }
}
