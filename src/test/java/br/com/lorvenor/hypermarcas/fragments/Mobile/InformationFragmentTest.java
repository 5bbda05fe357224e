/*
 * Checks the information list: its rows, the link that a tap opens, and how a later sync changes
 * both. Tapping a row starts an ACTION_VIEW intent whose data is a link taken from that entry.
 * After the server deletes one entry and adds two, reopening the module shows the new set with the
 * new links.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.AppTestBase;
import br.com.lorvenor.hypermarcas.R;

import org.junit.Test;

public class InformationFragmentTest extends AppTestBase {

    @Test
    public void listsTheInformationOpensItsFirstLinkAndDropsOneFlaggedDeleted() {
        startApp();
        ListView list = shownList();
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Wi-Fi", ((TextView) row.findViewById(R.id.informations_row_txt_title)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent link = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        // The first fixture entry links to the local server's news page.
        assertEquals(server.url("/news/"), link.getDataString());

        // Deleting entry 1 and adding entries 2 and 3 leaves two rows, so the count below stays 2
        // while the first title changes.
        server.delete("/Informations", 1);
        server.update("/Informations", "{\"Id\": 2, \"Title\": \"Credenciamento\", \"Description\": \"Em https://www.example.com/a ou http://www.example.com/b\", \"Order\": 2, \"FlagDeleted\": 0}");
        server.update("/Informations", "{\"Id\": 3, \"Title\": \"Mapa\", \"Description\": \"Veja www.example.com/mapa\", \"Order\": 3, \"FlagDeleted\": 0}");
        activity.onBackPressed();
        await(() -> screen() instanceof HomeFragment);
        list = shownList();
        assertEquals(2, list.getAdapter().getCount());
        row = list.getAdapter().getView(0, null, list);
        assertEquals("Credenciamento", ((TextView) row.findViewById(R.id.informations_row_txt_title)).getText().toString());
        list.performItemClick(row, 0, 0);
        // A description holding two links opens the first of them, the https one, and not the http
        // link after it.
        assertEquals("https://www.example.com/a", shadowOf(activity).getNextStartedActivity().getDataString());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        assertEquals("http://www.example.com/mapa", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /**
     * Opens the information module and waits for its list to get an adapter. Each call opens the
     * screen anew, so it is called again after the sync.
     */
    private ListView shownList() {
        ListView list = (ListView) open(12, InformationFragment.class).getView().findViewById(R.id.informations_list);
        await(() -> list.getAdapter() != null);
        return list;
    }
}
