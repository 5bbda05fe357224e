package br.com.lorvenor.hypermarcas.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Patterns;

import br.com.lorvenor.hypermarcas.R;

/**
 * Small static helpers shared by activities, fragments and adapters.
 */
public class Utils {

    /**
     * A large or extra-large screen counts as a tablet.
     */
    public static boolean isTablet(Context context) {
        int screenSize = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Parses a colour such as "#RRGGBB". An empty or unreadable value gives the primary colour,
     * the same one used when there is no colour at all.
     */
    public static int getColor(Context context, String colorString) {
        if (!TextUtils.isEmpty(colorString)) {
            try {
                return Color.parseColor(colorString);
            } catch (IllegalArgumentException e) {
                // falls through to the primary colour
            }
        }
        return context.getResources().getColor(R.color.colorPrimary);
    }

    /**
     * Whole minutes from start to end, both in milliseconds.
     */
    public static long getDifMinutes(long start, long end) {
        return (end - start) / (60 * 1000);
    }

    /**
     * The sign-up and profile screens store the user's name under LOGGED_USER; a stored name
     * means a logged user.
     */
    public static boolean isUserLogged(Context context) {
        return !TextUtils.isEmpty(MySharedPreferences.retrieve(context, Constants.LOGGED_USER, ""));
    }

}
