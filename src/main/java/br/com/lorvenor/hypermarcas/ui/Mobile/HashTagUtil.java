package br.com.lorvenor.hypermarcas.ui.Mobile;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns every #tag of a text into a link. The view that shows the result needs a
 * LinkMovementMethod for the links to take clicks.
 */
public class HashTagUtil {

    private static final Pattern HASH_TAG = Pattern.compile("#[\\p{L}\\p{N}_]+");

    public interface TagClick {
        void clickedTag(String tag);
    }

    /**
     * Each tag, with its '#', is drawn in the given colour, underlined only when underline is true,
     * and handed to tagClick when clicked.
     */
    public static SpannableStringBuilder getClickablePart(String text, final TagClick tagClick, final boolean underline, final int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        Matcher matcher = HASH_TAG.matcher(text);

        while (matcher.find()) {
            final String tag = matcher.group();
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    tagClick.clickedTag(tag);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setColor(color);
                    ds.setUnderlineText(underline);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return builder;
    }

}
