/*
 * Applies one font, loaded from the app's assets, to a single text view, a button, or every text
 * view inside a view tree.
 */
package br.com.lorvenor.anpocs.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class MWGTypeface {
    public static void setTypeface(Context context, TextView textView) {
        // The typeface is created from the asset anew on every call; none is cached.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/homizio_nova/regular.ttf");
        textView.setTypeface(typeface);
    }

    public static void setTypeface(Context context, Button button) {
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/homizio_nova/regular.ttf");
        button.setTypeface(typeface);
    }

    /**
     * Walks the container's children depth-first; buttons and edit fields are TextView subclasses,
     * so they get the font too, while any other view that is not a group is skipped. A null
     * context or container returns at once.
     */
    public static final void setViewFont(Context context, ViewGroup mContainer) {

        if (context == null || mContainer == null) return;
        Typeface mFont = Typeface.createFromAsset(context.getAssets(), "fonts/homizio_nova/regular.ttf");

        if (mContainer == null || mFont == null) return;

        final int mCount = mContainer.getChildCount();

        // Loop through all of the children.
        for (int i = 0; i < mCount; ++i) {

            // Get the widget.
            final View mChild = mContainer.getChildAt(i);

            if (mChild instanceof TextView) {
                // Assign the typeface to the view.
                ((TextView) mChild).setTypeface(mFont);

            } else if (mChild instanceof ViewGroup) {

                // Recursively attempt another ViewGroup.
                setViewFont(context, (ViewGroup) mChild);
            }
        }
    }
}
