/*
 * Tests the background service that polls the event server for networking changes and posts
 * notifications. Each test logs a user in and opens the search screen from the account, which asks
 * for the service to start. relate plays another attendee writing straight to the relationship
 * endpoint. poll starts the service by hand, cancels its timer and runs its task once, so nothing
 * waits on a real schedule. The notification's title and text are checked, and its saved intent
 * starts a fresh NavigationActivity to see which screen it opens.
 */
package br.com.lorvenor.hypermarcas.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSearchFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkingMyAccount;
import br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkingPendingRequestsFragment;
import br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkingTestBase;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class NetworkServiceTest extends NetworkingTestBase {

    /** Bruno's invitation to Ana: the poll notifies it, the toolbar counts it, the notification opens it. */
    @Test
    public void aNewRequestIsNotifiedAndItsNotificationOpensThePendingList() throws Exception {
        startApp();
        logIn("ana@evento.example", "ana123");
        openFromAccount(3);
        // The list is awaited so the search screen is fully up, and its request for the service
        // has been made, before poll looks for it.
        awaitList(R.id.networking_search_list, "Bruno Lima, Carla Dias");

        // Requests are posted under id 123 and acceptances under 1234, as the third test shows
        // with both at once.
        Notification notification = poll(123);
        assertEquals("Bruno Lima", shadowOf(notification).getContentTitle().toString());
        assertEquals("Enviou uma solicitação de amizade", shadowOf(notification).getContentText().toString());
        assertEquals("Enviou uma solicitação de amizade", ShadowToast.getTextOfLatestToast());
        // Besides the notification, the same text goes to a toast, and the toolbar's contacts
        // button shows the pending count, 1 here.
        assertEquals("Contatos (1)", ((TextView) activity.findViewById(R.id.btn_toolbar_contacts)).getText().toString());

        // Starting NavigationActivity with the notification's saved intent is what a tap on the
        // notification does.
        activity = Robolectric.buildActivity(NavigationActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        await(() -> screen() instanceof NetworkingPendingRequestsFragment && screen().getView() != null);
        awaitList(R.id.listview, "Bruno Lima");
    }

    /** Carla invites Bruno; Bruno accepts on the server; the poll notifies it and Bruno is her contact. */
    @Test
    public void anAcceptedInvitationIsNotifiedAndItsNotificationOpensTheAccount() throws Exception {
        startApp();
        logIn("carla@evento.example", "carla123");
        openFromAccount(3);
        awaitList(R.id.networking_search_list, "Ana Souza, Bruno Lima");
        type(R.id.networking_search_edt_name, "bru");
        click(R.id.img_search);
        openDetail(awaitList(R.id.networking_search_list, "Bruno Lima"), "Bruno Lima");
        click(R.id.networking_btn_accept);
        await(() -> screen() instanceof NetworkSearchFragment);
        // Accepting on the detail of someone not yet related sends an invitation. It is posted
        // once, as a JSON array holding one object, and the app returns to the search screen.
        assertEquals("[{\"IdNetwork\":3,\"IdAsked\":2}]", server.posted("/Api/NetworkRelationship").toString());
        assertEquals("Convite enviado com sucesso!", ShadowToast.getTextOfLatestToast());

        // The other side answers with a PUT carrying Accept 1, which the next poll turns into an
        // acceptance notification under id 1234.
        relate("PUT", "{\"IdNetwork\":3,\"IdAsked\":2,\"Accept\":1}");
        Notification notification = poll(1234);
        assertEquals("Bruno Lima", shadowOf(notification).getContentTitle().toString());
        assertEquals("Aceitou sua solicitação de amizade", shadowOf(notification).getContentText().toString());

        activity = Robolectric.buildActivity(NavigationActivity.class, shadowOf(notification.contentIntent).getSavedIntent()).setup().get();
        await(() -> screen() instanceof NetworkingMyAccount && screen().getView() != null);
        openFromAccount(1);
        // The account's list now holds the accepted attendee next to the earlier one.
        awaitList(R.id.listview, "Ana Souza, Bruno Lima");
    }

    /** Ana accepts Bruno's invitation and Carla invites him: the request notification still opens the requests. */
    @Test
    public void aRequestAndAnAcceptanceInOnePollEachKeepTheirIntent() throws Exception {
        startApp();
        logIn("bruno@evento.example", "bruno123");
        openFromAccount(3);
        awaitList(R.id.networking_search_list, "Ana Souza, Carla Dias");
        // One acceptance and one request are queued before a single poll, so one run of the task
        // posts two notifications.
        relate("PUT", "{\"IdNetwork\":2,\"IdAsked\":1,\"Accept\":1}");
        relate("POST", "{\"IdNetwork\":3,\"IdAsked\":2}");

        Notification request = poll(123);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals("Ana Souza", shadowOf(shadowOf(manager).getNotification(1234)).getContentTitle().toString());
        Intent tapped = shadowOf(request.contentIntent).getSavedIntent();
        // The request's intent carries fromNotification and not fromNotificationAccept. The
        // acceptance posted in the same run did not overwrite its extras.
        assertTrue(tapped.getBooleanExtra("fromNotification", false));
        assertFalse(tapped.hasExtra("fromNotificationAccept"));
    }

    /**
     * Starts the service the search screen asked for and runs its timer's task (every 1 or 3
     * minutes on a device) once; returns the notification it posted under this id.
     */
    private Notification poll(int id) throws Exception {
        Intent started = shadowOf(activity).getNextStartedService();
        assertEquals(NetworkService.class.getName(), started.getComponent().getClassName());
        // create then startCommand runs the service's normal start path, here with flags 0 and
        // start id 1.
        NetworkService service = Robolectric.buildService(NetworkService.class, started).create().startCommand(0, 1).get();
        // The service keeps timer private, so it is read by reflection. Cancelling it stops the
        // scheduled runs, so the one invoke below is the only poll in the test.
        Field timer = NetworkService.class.getDeclaredField("timer");
        timer.setAccessible(true);
        assertNotNull("the app read the connection at its start, so the service polls", timer.get(service));
        ((Timer) timer.get(service)).cancel();
        // webserviceConsume is the timer's task, called here directly on the test thread. Its
        // notification can appear only after the server replies, so it is awaited.
        Method task = NetworkService.class.getDeclaredMethod("webserviceConsume");
        task.setAccessible(true);
        task.invoke(service);
        NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        await(() -> shadowOf(manager).getNotification(id) != null);
        return shadowOf(manager).getNotification(id);
    }

    /** Another attendee, on their own phone, invites (POST) or answers an invitation (PUT). */
    private void relate(String method, String body) throws Exception {
        // The request goes straight to the local server, outside the app, with IdEvent and Token
        // headers as the endpoint expects.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.url("/Api/NetworkRelationship")).openConnection();
        connection.setRequestMethod(method);
        connection.setDoOutput(true);
        connection.setRequestProperty("IdEvent", "9");
        connection.setRequestProperty("Token", "YOUR_API_TOKEN");
        // setDoOutput lets the connection send a body, and the body is written as UTF-8 bytes.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        // getResponseCode completes the request. Any status other than 200 fails the test before
        // the poll.
        assertEquals(200, connection.getResponseCode());
    }
}
