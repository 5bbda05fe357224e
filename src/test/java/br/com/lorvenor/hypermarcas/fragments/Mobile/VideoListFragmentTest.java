/*
 * Tests the video feature of module 14. It covers the channel list, a channel's video list, and
 * how a video tap chooses between an app for vnd.youtube and a browser for the https link. answer
 * registers package-manager entries so intent resolution has something to find, and
 * checkActivities makes unresolved starts fail. Other tests cover paging, where more videos load
 * only once the last row is selected. They also cover a single channel, where module 14 shows the
 * videos screen directly. tap waits for the VideosFragment and returns its list, and text reads a
 * row through the adapter.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.NavigationView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.AppTestBase;
import br.com.lorvenor.hypermarcas.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

public class VideoListFragmentTest extends AppTestBase {

    @Test
    public void aChannelListsItsVideosAndAVideoOpensYouTubeOrElseTheBrowser() {
        startApp();
        ListView channels = (ListView) open(14, VideoListFragment.class).getView().findViewById(R.id.videolist_listview);
        await(() -> channels.getAdapter() != null);
        assertEquals(2, channels.getAdapter().getCount());
        assertEquals("Entrevistas", text(channels, 1, R.id.menu_row_txt_title));

        ListView videos = tap(channels, 0);
        // A hidden progress dialog marks the end of loading; channel 0 must then hold three
        // videos.
        await(() -> videos.getAdapter() != null && videos.getAdapter().getCount() == 3 && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Abertura", text(videos, 0, R.id.videos_row_txt_title));

        // With checkActivities on, starting an intent nobody answers fails. The app's choice
        // therefore depends on which answer entries exist.
        shadowOf(activity.getApplication()).checkActivities(true);
        // With only a browser for https, the tap falls back to the watch URL.
        answer("com.example.browser", "https");
        tap(videos, 1);
        assertEquals("https://www.youtube.com/watch?v=palestra-2", shadowOf(activity).getNextStartedActivity().getDataString());

        // Once a vnd.youtube handler exists too, the same tap uses the vnd.youtube URI and also
        // puts the id in the VIDEO_ID extra.
        answer("com.example.youtube", "vnd.youtube");
        tap(videos, 1);
        Intent youtube = shadowOf(activity).getNextStartedActivity();
        assertEquals("vnd.youtube:palestra-2", youtube.getDataString());
        assertEquals("palestra-2", youtube.getStringExtra("VIDEO_ID"));

        // Home from the drawer, then back: the channel's videos are listed again.
        ((NavigationView) activity.findViewById(R.id.navigation)).getMenu().performIdentifierAction(0, 0);
        await(() -> screen() instanceof HomeFragment);
        activity.onBackPressed();
        ListView again = (ListView) screen().getView().findViewById(R.id.videos_listview);
        await(() -> again.getAdapter() != null && again.getAdapter().getCount() == 3);
    }

    @Test
    public void theNextPageIsAskedForOnlyAtTheEndOfTheList() {
        StringBuilder list = new StringBuilder();
        for (int i = 1; i <= 30; i++) {
            list.append(i == 1 ? "" : ",").append("{\"VideoId\":\"v").append(i).append("\",\"Title\":\"Vídeo ").append(i)
                    .append("\",\"Url\":\"https://www.youtube.com/watch?v=v").append(i).append("\"}");
        }
        server.update("/Video", "{\"Name\":\"Palestras\",\"FlagDeleted\":0,\"Videos\":[" + list + "]}");
        startApp();
        ListView channels = (ListView) open(14, VideoListFragment.class).getView().findViewById(R.id.videolist_listview);
        await(() -> channels.getAdapter() != null);
        ListView videos = tap(channels, 0);

        await(() -> videos.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
        int shown = videos.getAdapter().getCount();
        // The first page holds more than 2 and fewer than 30 rows, and its last row is not yet
        // visible. So far only one page has loaded.
        assertTrue(shown > 2 && shown < 30);
        assertTrue(videos.getLastVisiblePosition() < shown - 1);

        // Selecting the last row reaches the end of the list and brings more rows. The count still
        // stays under 30, so a single further page was loaded.
        videos.setSelection(shown - 1);
        await(() -> videos.getAdapter().getCount() > shown && !ShadowDialog.getLatestDialog().isShowing());
        assertTrue(videos.getAdapter().getCount() < 30);
    }

    @Test
    public void aSingleChannelOpensDirectly() {
        // With one channel deleted, opening module 14 yields VideosFragment. One pop goes straight
        // home, so no channel list sits beneath it.
        server.delete("/Video", "Entrevistas");
        startApp();
        open(14, VideosFragment.class);
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(screen() instanceof HomeFragment);
    }

    /** Makes an app answer VIEW intents of this scheme. */
    private void answer(String packageName, String scheme) {
        // Registers a Viewer activity in the package with a VIEW/DEFAULT filter for the scheme.
        // addActivityIfNotPresent keeps a repeated call for the same package from adding it twice.
        ComponentName viewer = new ComponentName(packageName, packageName + ".Viewer");
        ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
        packageManager.addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        packageManager.addIntentFilterForActivity(viewer, filter);
    }

    /** Taps a row; returns the video list of the screen shown next. */
    private ListView tap(ListView list, int position) {
        // getView with null builds the row passed as the clicked view, with the position and id 0
        // passed along.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        await(() -> screen() instanceof VideosFragment && screen().getView() != null);
        return (ListView) screen().getView().findViewById(R.id.videos_listview);
    }

    private static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
