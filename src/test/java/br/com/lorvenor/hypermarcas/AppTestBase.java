package br.com.lorvenor.hypermarcas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.activities.SplashActivity;
import br.com.lorvenor.hypermarcas.entities.Setup.Modules;

import com.activeandroid.query.Select;

import eventapi.EventApiServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the local event API server, points the app's address settings at it, and drives the app
 * from SplashActivity the way a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected EventApiServer server;
    protected NavigationActivity activity;

    @Before
    public void startServer() throws Exception {
        server = new EventApiServer();
        server.start();
        System.setProperty("hypermarcas.endpoint", server.url("/Api"));
        System.setProperty("hypermarcas.newsUrl", server.url("/news/"));
        System.setProperty("hypermarcas.linkedinUrl", server.url("/linkedin"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The splash, its 1.5 s, then NavigationActivity until the setup sync has shown home. */
    protected NavigationActivity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        activity = Robolectric.buildActivity(NavigationActivity.class, next).setup().get();
        await(() -> screen() != null);
        return activity;
    }

    /**
     * Runs the main looper, its clock moving on in small steps (Picasso hands images over in timed
     * batches), while background work (HTTP, downloads) goes on, until the condition holds.
     */
    protected void await(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        assertTrue("condition not reached", condition.getAsBoolean());
    }

    /** Puts the screen in and leaves it before its reply arrives: back closes the loading dialog, a second back the screen. */
    protected void leaveBeforeItsReply(Fragment screen) {
        activity.changeFragment(screen);
        activity.getSupportFragmentManager().executePendingTransactions();
        ShadowDialog.getLatestDialog().cancel();
        activity.onBackPressed();
    }

    /** The screen shown in the activity's container. */
    protected Fragment screen() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Taps the home list item of the module with this type and waits for the screen it opens. */
    @SuppressWarnings("unchecked")
    protected <T extends Fragment> T open(int type, Class<T> screenClass) {
        String title = new Select().from(Modules.class).where("Type = ?", type).<Modules>executeSingle().getTitle();
        ListView list = (ListView) screen().getView().findViewById(R.id.home_listview);
        ListAdapter adapter = list.getAdapter();
        for (int position = 0; position < adapter.getCount(); position++) {
            View row = adapter.getView(position, null, list);
            if (title.equals(((TextView) row.findViewById(R.id.home_row_txt_title)).getText().toString())) {
                list.performItemClick(row, position, adapter.getItemId(position));
                await(() -> screenClass.isInstance(screen()) && screen().getView() != null);
                return (T) screen();
            }
        }
        throw new AssertionError("no home item of type " + type);
    }
}
