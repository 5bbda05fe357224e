/*
 * Tilts each ViewPager page about its bottom-centre point by an angle proportional to its scroll
 * offset.
 */
package br.com.lorvenor.anpocs.adapters.PageTransformer.Mobile;

import android.support.v4.view.ViewPager;
import android.view.View;

public class RotateDownTransformer implements ViewPager.PageTransformer{

    private static final float ROT_MOD = -15f;

    @Override
    public void transformPage(View page, float position) {
        final float width = page.getWidth();
        final float height = page.getHeight();
        // -15 times -1.25 gives 18.75 degrees per page of offset, so position 1 turns the page
        // 18.75 degrees.
        final float rotation = ROT_MOD * position * -1.25f;

        page.setPivotX(width * 0.5f);
        page.setPivotY(height);
        page.setRotation(rotation);
    }
}
