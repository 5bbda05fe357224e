/*
 * Translates a numeric module type code, or a Modules value carrying one, into a newly created
 * fragment for that screen. The int overload holds the whole mapping; the other two overloads only
 * unwrap the code and delegate, so all three give the same result for the same code. Code 0 is the
 * only case that depends on the device, choosing a tablet or phone home screen.
 */
package br.com.lorvenor.anpocs.core;

import android.content.Context;
import android.support.v4.app.Fragment;

import br.com.lorvenor.anpocs.entities.Setup.Modules;
import br.com.lorvenor.anpocs.fragments.Mobile.CheckinFormFragment;
import br.com.lorvenor.anpocs.fragments.Mobile.EventRankingFragment;
import br.com.lorvenor.anpocs.fragments.Mobile.ExhibitorsFragment;
import br.com.lorvenor.anpocs.fragments.Mobile.GalleryListFragment;
import br.com.lorvenor.anpocs.fragments.Mobile.HomeFragment;
import br.com.lorvenor.anpocs.fragments.Mobile.InformationFragment;
import br.com.lorvenor.anpocs.fragments.Mobile.MapListFragment;
import br.com.lorvenor.anpocs.fragments.Mobile.MySchedulesFragment;
import br.com.lorvenor.anpocs.fragments.Mobile.NavigationEventFragment;
import br.com.lorvenor.anpocs.fragments.Mobile.NewsFragment;
import br.com.lorvenor.anpocs.fragments.Mobile.PresentationFragment;
import br.com.lorvenor.anpocs.fragments.Mobile.QuestionnaireFragment;
import br.com.lorvenor.anpocs.fragments.Mobile.ScheduleNotesFragment;
import br.com.lorvenor.anpocs.fragments.Mobile.SchedulesFragment;
import br.com.lorvenor.anpocs.fragments.Mobile.SpeakersFragment;
import br.com.lorvenor.anpocs.fragments.Mobile.SponsorsFragment;
import br.com.lorvenor.anpocs.fragments.Mobile.TakePictureFragment;
import br.com.lorvenor.anpocs.fragments.Mobile.VideoListFragment;
import br.com.lorvenor.anpocs.fragments.Mobile.networking.NetworkProfileConfigurationFragment;
import br.com.lorvenor.anpocs.fragments.Mobile.networking.NetworkSignUpFragment;
import br.com.lorvenor.anpocs.fragments.Tablet.HomeTabletFragment;
import br.com.lorvenor.anpocs.utils.Utils;

public class HomeAndMenuController{

    // Maps a module type code to the fragment that shows it; unknown codes give null
    public static Fragment changeFragment(final Context context, final int type){
        // Stays null when no case matches, for example codes 8, 9, 16, 17, 23 or negative values,
        // so callers must check the result before showing it.
        Fragment fragment = null;

        // Every call builds a fresh fragment; nothing is cached between calls.
        switch(type){
            case 0:
                // Utils.isTablet decides the home layout, so the same code 0 yields
                // HomeTabletFragment on tablets and HomeFragment otherwise.
                if(Utils.isTablet(context))
                    fragment = new HomeTabletFragment();
                else
                    fragment = new HomeFragment();
                break;

            case 1:
                fragment = new CheckinFormFragment();
                break;

            case 2:
                fragment = new ExhibitorsFragment();
                break;

            case 3:
                fragment = new MapListFragment();
                break;

            case 4:
                fragment = new SchedulesFragment();
                break;

            case 5:
                // Code 5 opens the networking sign-up, while code 99 at the end opens the
                // networking profile configuration.
                fragment = new NetworkSignUpFragment();
                break;

            case 6:
                fragment = new PresentationFragment();
                break;

            case 7:
                fragment = new NavigationEventFragment();
                break;

            case 10:
                fragment = new EventRankingFragment();
                break;

            case 11:
                fragment = new SponsorsFragment();
                break;

            case 12:
                fragment = new InformationFragment();
                break;

            case 13:
                fragment = new SpeakersFragment();
                break;

            case 14:
                fragment = new VideoListFragment();
                break;

            case 15:
                fragment = new QuestionnaireFragment();
                break;

            case 18:
                fragment = new TakePictureFragment();
                break;

            case 19:
                fragment = new GalleryListFragment();
                break;

            case 20:
                fragment = new ScheduleNotesFragment();
                break;

            // 21 has no break, so it falls through and shares the NewsFragment branch with 33.
            case 21:
            case 33:
                fragment = new NewsFragment();
                break;

            case 22:
                fragment = new MySchedulesFragment();
                break;

            case 99:
                fragment = new NetworkProfileConfigurationFragment();
                break;
        }

        return fragment;
    }

    /**
     * Uses the enum's getValue code, so a type whose value is 4 gives SchedulesFragment; a null
     * type throws NullPointerException.
     */
    public static Fragment changeFragment(final Context context, final Modules.Type type){
        return changeFragment(context, type.getValue());
    }

    /**
     * Hands the module's type on to the matching overload, so a module's screen depends only on
     * its type; a null module throws NullPointerException.
     */
    public static Fragment changeFragment(final Context context, final Modules module){
        return changeFragment(context, module.getType());
    }
}
