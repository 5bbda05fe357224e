/*
 * Covers the maps module. Tapping a map in the list opens it in a WebView with zoom, and the next
 * sync updates a stored map in place. When only one map is stored, the module opens that map
 * directly. The last test also leaves the list before the server replies, then reads the
 * ActiveAndroid table to show the reply was stored anyway.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.AppTestBase;
import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Map.Map;

import com.activeandroid.query.Select;

import org.junit.Test;

public class MapListFragmentTest extends AppTestBase {

    @Test
    public void aMapShowsItsImageWithZoom() {
        startApp();
        ListView maps = (ListView) open(3, MapListFragment.class).getView().findViewById(R.id.maplist_list);
        await(() -> maps.getAdapter() != null);
        assertEquals(2, maps.getAdapter().getCount());
        View second = maps.getAdapter().getView(1, null, maps);
        // Row 1 is the map whose image is map2.png, as the WebView check below confirms.
        assertEquals("Primeiro andar", ((TextView) second.findViewById(R.id.menu_row_txt_title)).getText().toString());

        maps.performItemClick(second, 1, 0);
        await(() -> screen() instanceof MapFragment && screen().getView() != null);
        View map = screen().getView();
        assertEquals("Primeiro andar", ((TextView) map.findViewById(R.id.map_txt_title)).getText().toString());
        WebView webView = (WebView) map.findViewById(R.id.map_webview);
        assertEquals(server.url("/img/map2.png"), shadowOf(webView).getLastLoadedUrl());
        assertTrue(webView.getSettings().getBuiltInZoomControls());
        // The zoom buttons have no assertion; the test only needs their clicks to run without
        // throwing.
        map.findViewById(R.id.map_btn_zoom_in).performClick();
        map.findViewById(R.id.map_btn_zoom_out).performClick();
    }

    @Test
    public void theNextSyncUpdatesMapsInPlaceAndInOrder() {
        startApp();
        ListView maps = (ListView) open(3, MapListFragment.class).getView().findViewById(R.id.maplist_list);
        await(() -> maps.getAdapter() != null);
        // Returning home before the server data changes makes the next open of the module fetch
        // again and see the change.
        activity.onBackPressed();
        // The {server} placeholder stands for the local server's address. Map 1 gets Order 3,
        // which places it after map 2.
        server.update("/Eventmap", "{\"Id\": 1, \"Title\": \"Térreo e praça\", \"UrlImage\": \"{server}/img/map3.png\", \"Order\": 3, \"FlagDeleted\": 0}");

        ListView again = (ListView) open(3, MapListFragment.class).getView().findViewById(R.id.maplist_list);
        await(() -> again.getAdapter() != null);
        // There are still two rows, so map 1 was updated rather than added a second time. With
        // Order 3 it is now the last row.
        assertEquals(2, again.getAdapter().getCount());
        View last = again.getAdapter().getView(1, null, again);
        assertEquals("Térreo e praça", ((TextView) last.findViewById(R.id.menu_row_txt_title)).getText().toString());
    }

    @Test
    public void aSingleMapOpensDirectly() {
        // Deleting map 1 before the app starts leaves one map, so opening the module lands on
        // MapFragment instead of the list.
        server.delete("/Eventmap", 1);
        startApp();
        open(3, MapFragment.class);
        assertEquals(server.url("/img/map2.png"), shadowOf((WebView) screen().getView().findViewById(R.id.map_webview)).getLastLoadedUrl());
        activity.getSupportFragmentManager().popBackStackImmediate();
        assertTrue(screen() instanceof HomeFragment);

        // Left before its reply arrives: the reply is still stored.
        server.update("/Eventmap", "{\"Id\": 2, \"Title\": \"Mezanino\", \"UrlImage\": \"{server}/img/map2.png\", \"Order\": 2, \"FlagDeleted\": 0}");
        leaveBeforeItsReply(new MapListFragment());
        // Polls the stored map 2 until its title is the updated one, which shows the reply was
        // saved after the screen had gone.
        await(() -> "Mezanino".equals(new Select().from(Map.class).where("MapId = ?", 2).<Map>executeSingle().getTitle()));
    }
}
