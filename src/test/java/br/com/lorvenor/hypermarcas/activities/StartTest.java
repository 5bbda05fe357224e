/*
 * Covers the app's start. The first run builds the drawer and home list from the server's modules,
 * and a large landscape screen gets the tablet home with its tiles. A splash stored by the first
 * run is shown with its image on the next start. A restart with the server stopped still shows
 * what the first run stored. Each test runs startApp first, so the local database holds the synced
 * setup before anything is checked.
 */
package br.com.lorvenor.hypermarcas.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.AppTestBase;
import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Splash.Splash;
import br.com.lorvenor.hypermarcas.fragments.Mobile.HomeFragment;
import br.com.lorvenor.hypermarcas.fragments.Tablet.HomeTabletFragment;

import com.activeandroid.query.Select;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

public class StartTest extends AppTestBase {

    @Test
    public void splashOpensTheDrawerAndHomeBuiltFromTheServerModules() {
        startApp();
        assertTrue(screen() instanceof HomeFragment);

        Menu menu = ((NavigationView) activity.findViewById(R.id.navigation)).getMenu();
        // The drawer has 21 entries against 20 home rows. INÍCIO comes first in the drawer, and
        // the first home row matches drawer item 1.
        assertEquals(21, menu.size());
        assertEquals("INÍCIO", menu.getItem(0).getTitle().toString());
        assertEquals("CONTEÚDO DO EVENTO", menu.getItem(1).getTitle().toString());
        assertEquals("Programação", menu.getItem(2).getTitle().toString());

        ListView home = (ListView) screen().getView().findViewById(R.id.home_listview);
        assertEquals(20, home.getAdapter().getCount());
        View first = home.getAdapter().getView(0, null, home);
        assertEquals("CONTEÚDO DO EVENTO", ((TextView) first.findViewById(R.id.home_row_txt_title)).getText().toString());
    }

    @Test
    @Config(qualifiers = "large-land")
    public void tabletShowsTheTabletHome() {
        // With the large-land qualifier the app shows the tablet home, and that home hides the
        // action bar.
        startApp();
        assertTrue(screen() instanceof HomeTabletFragment);
        View grid = screen().getView().findViewById(R.id.home_tablet_container);
        assertTrue(((android.view.ViewGroup) grid).getChildCount() > 0);
        assertFalse(activity.getSupportActionBar().isShowing());

        ((android.view.ViewGroup) ((android.view.ViewGroup) grid).getChildAt(0)).getChildAt(0).performClick();
        await(() -> !(screen() instanceof HomeTabletFragment) && screen().getView() != null);
        assertTrue("the screen a tile opens has its toolbar", activity.getSupportActionBar().isShowing());
    }

    @Test
    public void aStoredImageSplashShowsItsImage() {
        startApp();
        // startApp returns once home is shown, but the splash row and its file location can arrive
        // later. The test waits for both before starting a second splash.
        await(() -> {
            Splash splash = new Select().from(Splash.class).executeSingle();
            return splash != null && splash.getResourceLocation() != null;
        });

        // This second SplashActivity finds the stored splash, so its image view is visible and
        // holds a drawable.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ImageView image = (ImageView) splash.findViewById(R.id.splash_img_bg);
        assertEquals(View.VISIBLE, image.getVisibility());
        assertNotNull(image.getDrawable());
        // After 1.5 s the splash hands over. getNextStartedActivity removes each intent it
        // returns, so the null from the second call proves there was exactly one start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNotNull(shadowOf(splash).getNextStartedActivity());
        assertNull("one hand-over per start", shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withTheServerDownTheAppShowsWhatItStored() {
        startApp();
        // Stopping the server after the first run leaves the database filled. The new
        // NavigationActivity, built with no intent, must therefore build its drawer and home from
        // the stored setup.
        server.stop();

        activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        await(() -> screen() instanceof HomeFragment);
        assertEquals(21, ((NavigationView) activity.findViewById(R.id.navigation)).getMenu().size());
    }
}
