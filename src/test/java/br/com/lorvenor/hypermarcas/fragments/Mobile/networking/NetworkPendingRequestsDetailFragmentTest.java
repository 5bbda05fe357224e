/*
 * Follows a contact request between two logged-in attendees, using logIn, openFromAccount,
 * awaitList, openDetail and click from NetworkingTestBase. One test reaches the pending request
 * through the drawer header badge and accepts it. It checks the posted relationship, the stored
 * NetworkingList row and the contacts list. Another rejects the request and leaves before the
 * reply. It then finds the same person as an attendee to invite, whose phone, mobile and e-mail
 * each start an intent. The third puts the invitation pager into the activity and checks the
 * formatted phone fields. Each test starts the app and logs in before opening anything.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile.networking;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Networking.List.NetworkingList;
import br.com.lorvenor.hypermarcas.fragments.Mobile.HomeFragment;

import com.activeandroid.query.Select;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

public class NetworkPendingRequestsDetailFragmentTest extends NetworkingTestBase {

    /** Bruno has invited Ana: the header badge leads to his request, and accepting makes him a contact. */
    @Test
    public void theBadgeLeadsToAPendingRequestThatIsAccepted() {
        startApp();
        logIn("ana@evento.example", "ana123");
        // Visits the pending list at account entry 2 and comes home with two back presses; the
        // badge is then checked on the drawer header.
        openFromAccount(2);
        awaitList(R.id.listview, "Bruno Lima");
        activity.onBackPressed();
        activity.onBackPressed();
        await(() -> screen() instanceof HomeFragment);

        View header = ((NavigationView) activity.findViewById(R.id.navigation)).getHeaderView(0);
        // The pending badge is visible, and the request icon beside it opens the pending requests
        // screen.
        assertEquals(View.VISIBLE, header.findViewById(R.id.img_contact_request_pending).getVisibility());
        header.findViewById(R.id.img_contact_request).performClick();
        await(() -> screen() instanceof NetworkingPendingRequestsFragment && screen().getView() != null);
        View detail = openDetail(awaitList(R.id.listview, "Bruno Lima"), "Bruno Lima");
        assertEquals("Aceitar", ((Button) detail.findViewById(R.id.networking_btn_accept)).getText().toString());
        detail.findViewById(R.id.networking_btn_accept).performClick();

        await(() -> screen() instanceof NetworkingPendingRequestsFragment);
        // Exactly one relationship is posted, with Accept 1 for network id 2.
        assertEquals("[{\"IdNetwork\":2,\"IdAsked\":1,\"Accept\":1}]", server.posted("/Api/NetworkRelationship").toString());
        // The local row for id 2 changes too: accepted becomes 1 and pending 0. The pending list
        // then empties, and the contacts list at account entry 1 shows the new contact beside the
        // existing one.
        NetworkingList bruno = new Select().from(NetworkingList.class).where("IdNetwork = ?", 2).executeSingle();
        assertEquals(1, bruno.getAccepted());
        assertEquals(0, bruno.getIsPending());
        awaitList(R.id.listview, "");
        activity.onBackPressed();
        await(() -> screen() instanceof HomeFragment);
        open(5, NetworkingMyAccount.class);
        openFromAccount(1);
        awaitList(R.id.listview, "Bruno Lima, Carla Dias");
    }

    /** A rejected request leaves an attendee to invite, whose phone, mobile and e-mail open their apps. */
    @Test
    public void aRejectedRequestTurnsIntoAnInvitationAndTheContactCanBeReached() {
        startApp();
        logIn("ana@evento.example", "ana123");
        openFromAccount(2);
        openDetail(awaitList(R.id.listview, "Bruno Lima"), "Bruno Lima");
        click(R.id.networking_btn_reject);
        // Left before the reply arrives: the answer is still stored.
        ShadowDialog.getLatestDialog().cancel();
        activity.onBackPressed();
        // The stored pending flag reaches 0 after the screen is gone, and the single post carries
        // Accept 0.
        await(() -> new Select().from(NetworkingList.class).where("IdNetwork = ?", 2).<NetworkingList>executeSingle().getIsPending() == 0);
        assertEquals("[{\"IdNetwork\":2,\"IdAsked\":1,\"Accept\":0}]", server.posted("/Api/NetworkRelationship").toString());

        activity.onBackPressed();
        await(() -> screen() instanceof NetworkingMyAccount);
        // Account entry 3 opens the attendee search. After the rejection, the person's button
        // reads "Enviar convite" where an accept reads "Aceitar".
        openFromAccount(3);
        View detail = openDetail(awaitList(R.id.networking_search_list, "Bruno Lima, Carla Dias"), "Bruno Lima");
        assertEquals("Enviar convite", ((Button) detail.findViewById(R.id.networking_btn_accept)).getText().toString());

        // The phone starts a call intent, and the mobile opens a popup whose SMS item sends to
        // smsto. The e-mail starts a mailto view intent. The digits are the formatted fields
        // without punctuation, e.g. "(11)3456-7890" becomes tel:1134567890.
        click(R.id.networking_mycontacts_detail_txt_phone);
        assertIntent(Intent.ACTION_CALL, "tel:1134567890");
        click(R.id.networking_mycontacts_detail_txt_mobile);
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.item_sms, 0);
        assertIntent(Intent.ACTION_SENDTO, "smsto:11934567890");
        click(R.id.networking_mycontacts_detail_txt_email);
        assertIntent(Intent.ACTION_VIEW, "mailto:bruno@evento.example");
    }

    /** The invitation pager (no menu item opens it) shows Bruno's pending request with his phone and mobile in their fields. */
    @Test
    public void anInvitationShowsThePhoneAndTheMobileInTheirFields() {
        startApp();
        logIn("ana@evento.example", "ana123");
        openFromAccount(2);
        awaitList(R.id.listview, "Bruno Lima");
        // The pending list opened just before loads the request that the pager shows.
        activity.changeFragment(new NetworkingInvitationFragment());
        await(() -> activity.findViewById(R.id.networking_invitation_content__txt_phone) != null);
        assertEquals("(11)3456-7890", ((TextView) activity.findViewById(R.id.networking_invitation_content__txt_phone)).getText().toString());
        assertEquals("(11)93456-7890", ((TextView) activity.findViewById(R.id.networking_invitation_content_txt_mobile)).getText().toString());
    }

    /**
     * Each call reads and consumes the next started intent from the shadow, so calls must follow
     * the clicks in order.
     */
    private void assertIntent(String action, String data) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(action, intent.getAction());
        assertEquals(data, intent.getDataString());
    }
}
