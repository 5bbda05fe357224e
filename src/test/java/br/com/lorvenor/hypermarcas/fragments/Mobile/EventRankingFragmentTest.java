/*
 * Tests the event rating screen opened from home by module type 10. Every question must be rated
 * before sending. A sent rating is posted once, as a JSON array of one object per question, and
 * any later send is refused. Ratings that failed to post are kept and sent on a later press after
 * the app starts again. Rows are built fresh from the adapter, and rate sets a star count the way
 * a touch does.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.AppTestBase;
import br.com.lorvenor.hypermarcas.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EventRankingFragmentTest extends AppTestBase {

    @Test
    public void ratesTheEventOnceAndRefusesToSendAgain() {
        startApp();
        EventRankingFragment ranking = open(10, EventRankingFragment.class);
        // The questions come from the server, so the list's adapter is awaited before any row is
        // read.
        await(() -> list(ranking).getAdapter() != null);
        assertEquals("Como você avalia as palestras?", ((TextView) row(ranking, 0).findViewById(R.id.event_ranking_row_txt_title)).getText().toString());
        rate(row(ranking, 0), 4);
        rate(row(ranking, 1), 2);
        ranking.getView().findViewById(R.id.event_ranking_btn_send).performClick();

        await(() -> screen() instanceof HomeFragment);
        // One post whose body is an array with one entry per question, each with Id 0, the
        // question's IdEventRateable and the stars given.
        assertEquals("[[{\"Id\":0,\"IdEventRateable\":1,\"Rating\":4},{\"Id\":0,\"IdEventRateable\":2,\"Rating\":2}]]",
                server.posted("/Api/EventRating").toString());
        assertEquals("Enviado com sucesso. Obrigado!", ShadowToast.getTextOfLatestToast());

        EventRankingFragment again = open(10, EventRankingFragment.class);
        await(() -> list(again).getAdapter() != null);
        // The second press is refused at once with a toast and no request, so the post count stays
        // 1.
        again.getView().findViewById(R.id.event_ranking_btn_send).performClick();
        assertEquals("Sua avaliação já foi enviada.", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.posted("/Api/EventRating").size());
    }

    @Test
    public void ratingsThatFailedToSendAreSentOnTheNextPress() throws Exception {
        startApp();
        EventRankingFragment ranking = open(10, EventRankingFragment.class);
        await(() -> list(ranking).getAdapter() != null);
        rate(row(ranking, 0), 4);
        rate(row(ranking, 1), 2);
        server.stop();
        ranking.getView().findViewById(R.id.event_ranking_btn_send).performClick();
        // The failure is reported by toast. The wait compares the text because an earlier toast
        // may still be the latest.
        await(() -> "Não foi possível enviar a avaliação.".equals(ShadowToast.getTextOfLatestToast()));

        // The server is back; the user starts the app again and sends.
        server.start();
        // The endpoint property is read from server.url again, in case the restarted server has a
        // different address.
        System.setProperty("hypermarcas.endpoint", server.url("/Api"));
        startApp();
        EventRankingFragment again = open(10, EventRankingFragment.class);
        await(() -> list(again).getAdapter() != null);
        // No stars are given on this screen, yet the posted body matches the first screen's
        // ratings, so they were kept from the failed send.
        again.getView().findViewById(R.id.event_ranking_btn_send).performClick();
        await(() -> screen() instanceof HomeFragment);
        assertEquals("[[{\"Id\":0,\"IdEventRateable\":1,\"Rating\":4},{\"Id\":0,\"IdEventRateable\":2,\"Rating\":2}]]",
                server.posted("/Api/EventRating").toString());
    }

    @Test
    public void anUnratedQuestionIsRefusedAndNothingIsPosted() {
        startApp();
        EventRankingFragment ranking = open(10, EventRankingFragment.class);
        await(() -> list(ranking).getAdapter() != null);
        rate(row(ranking, 0), 5);
        ranking.getView().findViewById(R.id.event_ranking_btn_send).performClick();

        // Only one of two questions is rated, so the send is refused with a toast, nothing is
        // posted and the screen stays.
        assertEquals("Avalie todos os itens antes de enviar.", ShadowToast.getTextOfLatestToast());
        assertTrue(server.posted("/Api/EventRating").isEmpty());
        assertTrue(screen() instanceof EventRankingFragment);
    }

    private static ListView list(EventRankingFragment ranking) {
        return (ListView) ranking.getView().findViewById(R.id.event_ranking_listview);
    }

    private static View row(EventRankingFragment ranking, int position) {
        ListView list = list(ranking);
        // A null convertView makes the adapter build a new row on each call, so a row is never a
        // recycled one.
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * What a user's touch on the stars does: the bar reports the new rating as coming from the user.
     * The adapter gives each bar its row count as id, so the bar is found by its place in the row.
     */
    private static void rate(View row, int stars) {
        RatingBar bar = (RatingBar) ((ViewGroup) row).getChildAt(1);
        bar.setRating(stars);
        // setRating alone does not mark the change as the user's, so the listener is called with
        // fromUser true, as a touch would.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, stars, true);
    }
}
