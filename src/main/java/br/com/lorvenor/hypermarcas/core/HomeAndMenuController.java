/*
 * Maps a module code from the setup data to a new screen fragment with no arguments, so the home
 * screen and menu can open any module by code, by enum or by module object. The two wrapper
 * overloads reduce their input and reach the int version, which picks the fragment in a single
 * switch.
 */
package br.com.lorvenor.hypermarcas.core;

import android.content.Context;
import android.support.v4.app.Fragment;

import br.com.lorvenor.hypermarcas.entities.Setup.Modules;
import br.com.lorvenor.hypermarcas.fragments.Mobile.CheckinFormFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.EventRankingFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.ExhibitorsFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.GalleryListFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.HomeFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.InformationFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.MapListFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.MySchedulesFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.NavigationEventFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.NewsFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.PresentationFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.QuestionnaireFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.ScheduleNotesFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.SchedulesFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.SpeakersFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.SponsorsFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.TakePictureFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.VideoListFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkProfileConfigurationFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSignUpFragment;
import br.com.lorvenor.hypermarcas.fragments.Tablet.HomeTabletFragment;
import br.com.lorvenor.hypermarcas.utils.Utils;

public class HomeAndMenuController {

    /**
     * Uses the enum's numeric value, so the enum and the switch cases must agree on codes.
     */
    public static Fragment changeFragment(Context context, Modules.Type moduleType) {
        return changeFragment(context, moduleType.getValue());
    }


    /**
     * Takes the module's type and passes it on, so a configured module opens the same screen as
     * its code does.
     */
    public static Fragment changeFragment(Context context, Modules module) {
        return changeFragment(context, module.getType());
    }


    /**
     * Returns a new fragment on every call. Codes not listed, such as 8, 9, 16 or 17, match no
     * case and return null, so callers must check the result before showing it.
     */
    public static Fragment changeFragment(Context context, final int moduleType) {

        Fragment fragment = null;

        switch (moduleType) {
            // Code 0 is the home screen, chosen at call time by device type: a tablet gets
            // HomeTabletFragment and a phone gets HomeFragment.
            case 0: //DEFAULT
                if (Utils.isTablet(context)) {
                    fragment = new HomeTabletFragment();
                } else {
                    fragment = new HomeFragment();
                }
                break;
            case 1: //CHECK IN
                fragment = new CheckinFormFragment();
                break;
            case 2: //EXPOSITORES
                fragment = new ExhibitorsFragment();
                break;
            case 3: //MAP
                fragment = new MapListFragment();
                break;
            case 4: //PROGRAMACAO
                fragment = new SchedulesFragment();
                break;
            // Networking starts at the sign-up screen; the profile setup screen is reached
            // separately through code 99.
            case 5:// NETWORKING
                fragment = new NetworkSignUpFragment();
                break;
            case 6: //APRESENTACOES
                fragment = new PresentationFragment();
                break;
            case 7: //NAVIGATION
                fragment = new NavigationEventFragment();
                break;
            case 10: //RANKING
                fragment = new EventRankingFragment();
                break;
            case 11: //SPONSORS
                fragment = new SponsorsFragment();
                break;
            case 12: //INFORMATIONS
                fragment = new InformationFragment();
                break;
            case 13: //SPEAKERS
                fragment = new SpeakersFragment();
                break;
            case 14: //PLAYLIST E VIDEOS
                fragment = new VideoListFragment();
                break;
            case 15: //QUESTIONNAIRE
                fragment = new QuestionnaireFragment();
                break;
            case 18: //TAKE PICTURE
                fragment = new TakePictureFragment();
                break;
            case 19: //GALERIA
                fragment = new GalleryListFragment();
                break;
            case 20: //SCHEDULENOTES
                fragment = new ScheduleNotesFragment();
                break;
            case 21: //NEWS
                fragment = new NewsFragment();
                break;
            case 22: //MYSCHEDULES
                fragment = new MySchedulesFragment();
                break;

            // Code 33 opens the same news screen as code 21.
            case 33: //ALERT
                fragment = new NewsFragment();
                break;

            // Code 99 is reserved for the networking profile configuration screen, which is opened
            // separately from module 5.
            case 99: //NetworkProfileConfigurationFragment
                fragment = new NetworkProfileConfigurationFragment();
                break;
        }
        return fragment;
    }
}
