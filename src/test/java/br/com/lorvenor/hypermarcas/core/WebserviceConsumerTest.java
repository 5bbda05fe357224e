/*
 * Tests the setup sync on its own, without any activity. sync starts a WebserviceConsumer on the
 * application context and waits until its listener reports complete or error into result. One test
 * syncs twice and checks that the second run still leaves one setup, twenty modules and one server
 * timestamp row. The other stops the server and checks that an error stores nothing.
 */
package br.com.lorvenor.hypermarcas.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.lorvenor.hypermarcas.AppTestBase;
import br.com.lorvenor.hypermarcas.entities.Setup.Modules;
import br.com.lorvenor.hypermarcas.entities.Setup.Setup;
import br.com.lorvenor.hypermarcas.entities.Setup.SetupServer;
import br.com.lorvenor.hypermarcas.entities.Setup.SocialNetworkSetup;
import br.com.lorvenor.hypermarcas.entities.TopBar.TopBar;

import com.activeandroid.query.Select;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class WebserviceConsumerTest extends AppTestBase {

    private String result;

    private void sync() {
        // Cleared first, so the wait below sees this run's callback and not the previous sync's
        // value.
        result = null;
        WebserviceConsumer consumer = new WebserviceConsumer();
        consumer.setOnLoadListener(new WebserviceConsumer.OnLoadListener() {
            @Override
            public void onComplete() {
                result = "complete";
            }

            @Override
            public void onError() {
                result = "error";
            }
        });
        consumer.start(RuntimeEnvironment.getApplication());
        // await runs the main looper between checks, so a callback posted to it is delivered.
        await(() -> result != null);
    }

    @Test
    public void storesTheSetupOnceAndAgainOnlyWhatChanged() {
        sync();
        assertEquals("complete", result);
        Setup setup = new Select().from(Setup.class).executeSingle();
        assertEquals("Encontro Anual 2027", setup.getName());
        assertEquals(20, new Select().from(Modules.class).execute().size());
        assertEquals("Encontro Anual 2027", new Select().from(TopBar.class).<TopBar>executeSingle().getTitle());
        assertNotNull(new Select().from(SocialNetworkSetup.class).executeSingle());
        long timestamp = new Select().from(SetupServer.class).<SetupServer>executeSingle().getTimestamp();
        // A timestamp above 0 shows the server's value was stored, not left at zero.
        assertTrue(timestamp > 0);

        sync();
        assertEquals("complete", result);
        // The second run must not add rows: still one Setup, 20 modules and one SetupServer.
        assertEquals(1, new Select().from(Setup.class).execute().size());
        assertEquals(20, new Select().from(Modules.class).execute().size());
        assertEquals(1, new Select().from(SetupServer.class).execute().size());
    }

    @Test
    public void serverDownStoresNothing() {
        server.stop();
        sync();
        assertEquals("error", result);
        // Neither table gets a row when the request fails.
        assertNull(new Select().from(Setup.class).executeSingle());
        assertNull(new Select().from(SetupServer.class).executeSingle());
    }
}
