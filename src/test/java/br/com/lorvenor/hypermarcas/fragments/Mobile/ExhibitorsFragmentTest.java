/*
 * Tests the exhibitors list opened from home by module type 2. It shows the server's three
 * exhibitors with name and location. After the server flags the first one deleted, reopening the
 * list shows two, with the next one first.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.AppTestBase;
import br.com.lorvenor.hypermarcas.R;

import org.junit.Test;

public class ExhibitorsFragmentTest extends AppTestBase {

    @Test
    public void listsTheServerExhibitorsAndDropsOneFlaggedDeleted() {
        startApp();
        ListView list = shownList();
        assertEquals(3, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Farmácia Central", ((TextView) row.findViewById(R.id.exhibitors_row_txt_name)).getText().toString());
        assertEquals("A1", ((TextView) row.findViewById(R.id.exhibitors_row_txt_location)).getText().toString());

        // Going back to home and opening the list again reads it anew, and the flagged exhibitor
        // is dropped instead of kept from the earlier load.
        server.delete("/Exhibitors", 1);
        activity.onBackPressed();
        await(() -> screen() instanceof HomeFragment);
        list = shownList();
        assertEquals(2, list.getAdapter().getCount());
        row = list.getAdapter().getView(0, null, list);
        assertEquals("Laboratório Vida", ((TextView) row.findViewById(R.id.exhibitors_row_txt_name)).getText().toString());
    }

    private ListView shownList() {
        ListView list = (ListView) open(2, ExhibitorsFragment.class).getView().findViewById(R.id.exhibitors_list);
        // The exhibitors arrive after the view exists, so the adapter is awaited.
        await(() -> list.getAdapter() != null);
        return list;
    }
}
