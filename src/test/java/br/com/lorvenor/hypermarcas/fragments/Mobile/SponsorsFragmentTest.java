/*
 * Checks the sponsors list of module 11 against the test server. Three sponsors are grouped by
 * quota, and only the first row of each quota shows its label. A row click starts a VIEW intent
 * for the sponsor's site. A server delete, a quota change and a delete without quota data show up
 * each time the screen is reopened from home. A second test puts the tablet fragment into the
 * activity and checks that its three sponsors fill one table row. shownList reopens the screen and
 * waits for the adapter before returning it.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.AppTestBase;
import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.fragments.Tablet.SponsorsTabletFragment;

import org.junit.Test;

public class SponsorsFragmentTest extends AppTestBase {

    @Test
    public void listsTheSponsorsByQuotaOpensTheSiteAndFollowsADeleteAndAQuotaChange() {
        startApp();
        ListView list = shownList();
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Ouro", quota(list, 0));
        // Row 1 hides its label because it shares the quota of row 0; the label only heads the
        // first row of a quota group.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.lbl_sponsor_quota).getVisibility());
        assertEquals("Prata", quota(list, 2));

        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
        // Robolectric records started activities instead of launching them, so the intent is read
        // back from the shadow.
        Intent site = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.example.com/prata1", site.getDataString());

        // Sponsor 1 is deleted and sponsor 2 moves to quota level 2 with a new site. The list is
        // checked again only after going home and reopening it.
        server.delete("/Sponsors", 1);
        server.update("/Sponsors", "{\"Id\": 2, \"UrlLogo\": \"{server}/img/sponsor2.png\", \"Site\": \"https://www.example.com/ouro2\","
                + " \"Order\": 2, \"FlagDeleted\": 0, \"Quota\": {\"Id\": 2, \"Name\": \"Prata\", \"Level\": 2}, \"Quota.Level\": 2}");
        activity.onBackPressed();
        await(() -> screen() instanceof HomeFragment);
        list = shownList();
        assertEquals(2, list.getAdapter().getCount());
        // Both remaining sponsors now share one quota, so only row 0 has a label. The updated
        // sponsor sits in row 1 and opens its new site.
        assertEquals("Prata", quota(list, 0));
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.lbl_sponsor_quota).getVisibility());
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        assertEquals("https://www.example.com/ouro2", shadowOf(activity).getNextStartedActivity().getDataString());

        // A deleted sponsor may come without its quota.
        server.update("/Sponsors", "{\"Id\": 3, \"FlagDeleted\": 1}");
        activity.onBackPressed();
        await(() -> screen() instanceof HomeFragment);
        assertEquals(1, shownList().getAdapter().getCount());
    }

    /** Nothing in the app opens the tablet screen, so the test puts it into the activity. */
    @Test
    public void theTabletScreenLaysTheSponsorsOutInAGrid() {
        startApp();
        SponsorsTabletFragment sponsors = new SponsorsTabletFragment();
        activity.changeFragment(sponsors);
        await(() -> sponsors.getView() != null);
        TableLayout table = (TableLayout) sponsors.getView().findViewById(R.id.sponsors_table);
        // Waits until the table has its single row, then checks that the three sponsors all sit in
        // it.
        await(() -> table.getChildCount() == 1);
        assertEquals(3, ((TableRow) table.getChildAt(0)).getChildCount());
    }

    /**
     * Builds the row at position and returns the text of its quota label.
     */
    private String quota(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.lbl_sponsor_quota)).getText().toString();
    }

    private ListView shownList() {
        // Module 11 is reopened on every call, so each call reads the list as rebuilt from current
        // data.
        ListView list = (ListView) open(11, SponsorsFragment.class).getView().findViewById(R.id.sponsors_listview);
        await(() -> list.getAdapter() != null);
        return list;
    }
}
