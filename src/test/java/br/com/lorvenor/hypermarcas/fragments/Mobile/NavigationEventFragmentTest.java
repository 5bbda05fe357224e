/*
 * Checks the venue navigation screen: the stored venue points and the two navigation buttons. The
 * test registers a launcher activity for the com.waze package in Robolectric's package manager, so
 * the app can resolve that app and shows its button. Each button click then starts an intent built
 * from the venue coordinates.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import br.com.lorvenor.hypermarcas.AppTestBase;
import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.EventMap.EventMap;

import com.activeandroid.query.Select;

import org.junit.Test;
import org.robolectric.shadows.ShadowPackageManager;

public class NavigationEventFragmentTest extends AppTestBase {

    @Test
    public void theVenueIsStoredAndGoogleMapsAndWazeNavigateToIt() {
        startApp();
        ComponentName waze = new ComponentName("com.waze", "com.waze.Main");
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        // The activity alone is not enough. The MAIN/LAUNCHER filter added below is what lets a
        // launch intent for the package resolve.
        packageManager.addActivityIfNotPresent(waze);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packageManager.addIntentFilterForActivity(waze, launcher);

        View screen = open(7, NavigationEventFragment.class).getView();
        View googleMaps = screen.findViewById(R.id.navigationevent_popup_btn_googlemaps);
        View wazeButton = screen.findViewById(R.id.navigationevent_popup_btn_waze);
        // The stored rows are read only after this wait, once the screen has shown its second
        // button.
        await(() -> wazeButton.getVisibility() == View.VISIBLE);
        EventMap stored = new Select().from(EventMap.class).where("EventMapId = ?", 2).executeSingle();
        assertEquals("Hotel parceiro", stored.getTitle());
        // Two EventMap rows are stored, and row 2 is the partner hotel.
        assertEquals(2, new Select().from(EventMap.class).execute().size());

        googleMaps.performClick();
        assertEquals("google.navigation:q=-23.5534,-46.6543", shadowOf(activity).getNextStartedActivity().getDataString());
        wazeButton.performClick();
        Intent toWaze = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.waze", toWaze.getComponent().getPackageName());
        // The Waze intent names the package explicitly. It passes the same latitude and longitude
        // as ll, together with navigate=yes.
        assertEquals("waze://?ll=-23.5534,-46.6543&navigate=yes", toWaze.getDataString());
    }
}
