/*
 * Checks two things for a logged-in user with a setup that has only the networking module. Opening
 * the menu twice leaves a single stored module of type 99, and the first menu row has an icon. The
 * login goes through logIn from the base class.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ImageView;
import android.widget.ListView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Setup.Modules;
import br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkingTestBase;

import com.activeandroid.query.Select;

import org.junit.Test;

/** Nothing in the app opens the menu, so the test puts it into the activity. */
public class MenuFragmentTest extends NetworkingTestBase {

    @Test
    public void aLoggedInUserOpeningTheMenuTwiceGetsOneConfigurationsEntry() {
        // A setup without the videos module (type 14), whose presence alone skips the entry.
        server.update("/Setup", "{\"Name\": \"Encontro Anual 2027\", \"Modules\": [{\"Type\": 5, \"Title\": \"Networking\", "
                + "\"Description\": \"Conecte-se com os participantes\", \"MenuOrder\": 1, \"HomeOrder\": 1, \"HomeVisible\": 1}]}");
        startApp();
        logIn("ana@evento.example", "ana123");
        // Each of the two passes makes a new MenuFragment the current screen. If each opening
        // added the entry again, the count below would be 2.
        for (int i = 0; i < 2; i++) {
            MenuFragment menu = new MenuFragment();
            activity.changeFragment(menu);
            await(() -> screen() == menu && menu.getView() != null);
        }
        assertEquals(1, new Select().from(Modules.class).where("Type = ?", 99).execute().size());

        ListView list = (ListView) screen().getView().findViewById(R.id.menu_list);
        // Row 0 is the networking module, which has MenuOrder 1.
        ImageView icon = (ImageView) list.getAdapter().getView(0, null, list).findViewById(R.id.menu_row_img_icon);
        assertNotNull("the networking module's icon", icon.getDrawable());
    }
}
