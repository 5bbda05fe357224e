/*
 * Drives the questionnaire module: a ViewPager with one child fragment per poll and an option list
 * on each page. Each page's send button moves to the next page, or on the last page posts the
 * chosen options to /Api/Poll and returns home. The tests check the button labels, the posted JSON
 * and the toasts. They also check that only unanswered polls come back after a sync, and that
 * options removed or added on the server are answered by their own ids. The helpers find a page by
 * its currentIndex argument and tap an option by its text.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.AppTestBase;
import br.com.lorvenor.hypermarcas.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class QuestionnaireFragmentTest extends AppTestBase {

    @Test
    public void answersEachPollAndPostsTheNewAnswersAfterTheLastPage() {
        startApp();
        QuestionnaireFragment questionnaire = open(15, QuestionnaireFragment.class);
        ViewPager pager = (ViewPager) questionnaire.getView().findViewById(R.id.questionnaire_viewpager);
        await(() -> page(questionnaire, 0) != null);
        // The two fixture polls give two pages.
        assertEquals(2, pager.getAdapter().getCount());

        View first = page(questionnaire, 0);
        assertEquals("Qual tema você prefere para o próximo ano?", text(first, R.id.questionnaire_content_txt_title));
        assertEquals("Próxima Questão", text(first, R.id.questionnaire_content_btn_send));
        choose(first, "Varejo");
        first.findViewById(R.id.questionnaire_content_btn_send).performClick();
        // A chosen answer on page 0 moves the pager to page 1 without posting anything yet.
        assertEquals(1, pager.getCurrentItem());

        View second = page(questionnaire, 1);
        // The last page's button sends the questionnaire instead of moving on.
        assertEquals("Enviar Questionário", text(second, R.id.questionnaire_content_btn_send));
        choose(second, "Colegas");
        second.findViewById(R.id.questionnaire_content_btn_send).performClick();

        await(() -> screen() instanceof HomeFragment);
        // posted returns the bodies received, and the list's toString wraps them in brackets. One
        // body [{"Id":2},{"Id":6}] therefore prints as [[{"Id":2},{"Id":6}]]. Ids 2 and 6 are the
        // two options chosen.
        assertEquals("[[{\"Id\":2},{\"Id\":6}]]", server.posted("/Api/Poll").toString());
        assertEquals("Enviado com sucesso. Obrigado!", ShadowToast.getTextOfLatestToast());

        // The organiser adds a poll: only it is shown, and only its answer is posted.
        server.update("/Poll", "{\"Id\": 3, \"Question\": \"Voltaria no próximo ano?\", \"Order\": 3, \"FlagDeleted\": 0, \"PollOptions\": [{\"Id\": 31, \"Text\": \"Sim\", \"Order\": 1}, {\"Id\": 32, \"Text\": \"Não\", \"Order\": 2}]}");
        QuestionnaireFragment again = open(15, QuestionnaireFragment.class);
        await(() -> page(again, 0) != null);
        // Polls 1 and 2 are already answered, so only the new poll 3 gets a page.
        assertEquals(1, ((ViewPager) again.getView().findViewById(R.id.questionnaire_viewpager)).getAdapter().getCount());
        choose(page(again, 0), "Não");
        page(again, 0).findViewById(R.id.questionnaire_content_btn_send).performClick();
        await(() -> server.posted("/Api/Poll").size() == 2);
        // Index 1 is the second post, and it carries only option 32.
        assertEquals("[{\"Id\":32}]", server.posted("/Api/Poll").get(1));

        await(() -> screen() instanceof HomeFragment);
        open(15, QuestionnaireFragment.class);
        // Every poll is now answered, so opening the module ends in this toast.
        await(() -> "Nenhum questionário cadastrado!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withNoOptionChosenThePageStays() {
        startApp();
        QuestionnaireFragment questionnaire = open(15, QuestionnaireFragment.class);
        await(() -> page(questionnaire, 0) != null);
        page(questionnaire, 0).findViewById(R.id.questionnaire_content_btn_send).performClick();

        assertEquals("Por favor selecione uma resposta", ShadowToast.getTextOfLatestToast());
        // With no option chosen, the pager stays on page 0 and nothing is posted.
        assertEquals(0, ((ViewPager) questionnaire.getView().findViewById(R.id.questionnaire_viewpager)).getCurrentItem());
        assertTrue(server.posted("/Api/Poll").isEmpty());
    }

    @Test
    public void afterASwipeTheButtonsFollowThePageShown() {
        startApp();
        QuestionnaireFragment questionnaire = open(15, QuestionnaireFragment.class);
        // Waits for page 1 so that both pages exist before options are chosen on them.
        await(() -> page(questionnaire, 1) != null);
        choose(page(questionnaire, 0), "Varejo");
        ((ViewPager) questionnaire.getView().findViewById(R.id.questionnaire_viewpager)).setCurrentItem(1);
        // The pager was moved by setCurrentItem instead of the button. The single post below shows
        // that page 1's button still sends both answers.
        choose(page(questionnaire, 1), "Colegas");
        page(questionnaire, 1).findViewById(R.id.questionnaire_content_btn_send).performClick();
        await(() -> server.posted("/Api/Poll").size() == 1);
    }

    /** The organiser takes an option out of a stored poll and adds one to another: each is answered by its own id. */
    @Test
    public void storedPollsFollowTheirRemovedAndAddedOptions() {
        startApp();
        QuestionnaireFragment first = open(15, QuestionnaireFragment.class);
        await(() -> page(first, 0) != null);
        // Leaving the screen before the server changes lets the next open pick up the changed
        // polls.
        activity.onBackPressed();
        server.update("/Poll", "{\"Id\": 1, \"Question\": \"Qual tema você prefere para o próximo ano?\", \"Order\": 1, \"FlagDeleted\": 0,"
                + " \"PollOptions\": [{\"Id\": 1, \"Text\": \"Inovação\", \"Order\": 1}, {\"Id\": 3, \"Text\": \"Saúde\", \"Order\": 2}]}");
        server.update("/Poll", "{\"Id\": 2, \"Question\": \"Como soube do evento?\", \"Order\": 2, \"FlagDeleted\": 0, \"PollOptions\": [{\"Id\": 4, \"Text\": \"E-mail\", \"Order\": 1},"
                + " {\"Id\": 5, \"Text\": \"Redes sociais\", \"Order\": 2}, {\"Id\": 6, \"Text\": \"Colegas\", \"Order\": 3}, {\"Id\": 7, \"Text\": \"Rádio\", \"Order\": 4}]}");
        QuestionnaireFragment again = open(15, QuestionnaireFragment.class);
        await(() -> page(again, 0) != null);
        // Poll 1 now has options 1 and 3, so its list has two rows and option 2 is gone.
        assertEquals(2, ((ListView) page(again, 0).findViewById(R.id.questionnaire_content_listview)).getAdapter().getCount());
        choose(page(again, 0), "Saúde");
        page(again, 0).findViewById(R.id.questionnaire_content_btn_send).performClick();
        choose(page(again, 1), "Rádio");
        page(again, 1).findViewById(R.id.questionnaire_content_btn_send).performClick();
        await(() -> server.posted("/Api/Poll").size() == 1);
        // The first and only post carries option 3 from poll 1 and the added option 7 from poll 2.
        assertEquals("[{\"Id\":3},{\"Id\":7}]", server.posted("/Api/Poll").get(0));
    }

    /** The view of the pager page at this index, once the pager has made it. */
    private static View page(QuestionnaireFragment questionnaire, int index) {
        // getFragments can hold null entries, and a page not yet created has no view, so both are
        // skipped. Every page fragment is expected to carry a currentIndex argument.
        for (android.support.v4.app.Fragment page : questionnaire.getChildFragmentManager().getFragments()) {
            if (page != null && page.getView() != null && page.getArguments().getInt("currentIndex") == index) {
                return page.getView();
            }
        }
        // Returning null tells the await callers that the page is not ready yet.
        return null;
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /** Taps the option row with this text. */
    private static void choose(View page, String option) {
        // Every row is built anew through getView with no recycled view and is read as a TextView.
        // The row layout must therefore be a plain TextView.
        ListView list = (ListView) page.findViewById(R.id.questionnaire_content_listview);
        ListAdapter adapter = list.getAdapter();
        for (int position = 0; position < adapter.getCount(); position++) {
            View row = adapter.getView(position, null, list);
            if (option.equals(((TextView) row).getText().toString())) {
                // The click passes the adapter's item id for that position, just as a real tap on
                // the row would.
                list.performItemClick(row, position, adapter.getItemId(position));
                return;
            }
        }
        // Fails the test at once if no row shows this option, rather than going on with nothing
        // chosen.
        throw new AssertionError("no option " + option);
    }
}
