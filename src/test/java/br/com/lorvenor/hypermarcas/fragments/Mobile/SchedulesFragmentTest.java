/*
 * Covers the programme, my-programme and notes modules, plus the programme the app imports on
 * first run. Most tests log in through the sign-up screen that module 4 shows to a logged-out
 * user, then open the programme. From there they tap through to an event's detail, the question
 * dialog, the rating screen or the note editor. Checks read both the views and the ActiveAndroid
 * tables. Several tests change the server between visits, then go home and reopen a module so that
 * a sync brings in the change. The helpers wait for RecyclerView rows or for the expected screen,
 * because lists and screens appear asynchronously.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.AppTestBase;
import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.entities.Navigation.Navigation;
import br.com.lorvenor.hypermarcas.entities.Networking.ProfileNetwork;
import br.com.lorvenor.hypermarcas.entities.Schedules.ScheduleNotes;
import br.com.lorvenor.hypermarcas.entities.Schedules.Schedules;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesEvents;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesServer;
import br.com.lorvenor.hypermarcas.entities.Speakers.Speaker;
import br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSignUpFragment;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Modules 4 (programme), 22 (my programme) and 20 (notes), and the first-run import of the programme. */
public class SchedulesFragmentTest extends AppTestBase {

    /** A third day, after the bundled ones by date but not by day of month. */
    private static final String APRIL = "{\"Id\": 3, \"Day\": \"01\", \"Month\": \"Abril\", \"Year\": \"2027\", \"DateTime\": \"01/04/2027\", \"WeekTitle\": \"Quinta-feira\", \"FlagDeleted\": 0, "
            + "\"Events\": [{\"Id\": 5, \"Order\": 1, \"InitTime\": \"09:00\", \"EndTime\": \"10:00\", \"TitleType\": \"Visita técnica\", \"Type\": 1, \"FlagDeleted\": 0, \"IdAuditorium\": 1, \"Contents\": [], \"Speakers\": []}]}";

    /** Module 4 with nobody logged in asks for the login; Ana logs in and is back at home. */
    private void login() {
        View view = open(4, NetworkSignUpFragment.class).getView();
        ((EditText) view.findViewById(R.id.network_sign_up_edt_email)).setText("ana@evento.example");
        ((EditText) view.findViewById(R.id.network_sign_up_edt_password)).setText("ana123");
        view.findViewById(R.id.network_sign_up_btn_login).performClick();
        // Waits for both the stored login and the return home, so the next open starts from the
        // home screen.
        await(() -> ProfileNetwork.isLogged() && screen() instanceof HomeFragment);
    }

    /** The rows a RecyclerView of the screen (or of the schedule page shown) has laid out. */
    private ViewGroup rows(View root, int id) {
        RecyclerView list = (RecyclerView) root.findViewById(id);
        // Returns the RecyclerView itself. Its children are the rows laid out so far, which can be
        // fewer than the adapter's items.
        await(() -> list.getChildCount() > 0);
        return list;
    }

    private ViewGroup page(SchedulesFragment schedules) {
        // The day pages are child fragments that appear asynchronously. The first one in the list
        // is taken as the page to read.
        await(() -> !schedules.getChildFragmentManager().getFragments().isEmpty());
        Fragment page = schedules.getChildFragmentManager().getFragments().get(0);
        return rows(page.getView(), R.id.recycler_view);
    }

    private <T extends Fragment> T tap(View view, Class<T> screenClass) {
        view.performClick();
        // Waits until the current screen is of the expected class and has a view, then returns
        // that screen cast to the class.
        await(() -> screenClass.isInstance(screen()) && screen().getView() != null);
        return screenClass.cast(screen());
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Logs in, opens the programme and the detail of the event at this row of the first day. */
    private View detail(int row) {
        // Each call starts the app and logs in, so every test that uses it calls it once, at the
        // start.
        startApp();
        login();
        ViewGroup events = page(open(4, SchedulesFragment.class));
        // row counts among the first day's laid-out rows. Row 0 is the opening talk, and row 1 is
        // the event with id 2, as the question and rating tests show.
        return tap(events.getChildAt(row).findViewById(R.id.card_view), SchedulesDetailFragment.class).getView();
    }

    private void home() {
        while (!(screen() instanceof HomeFragment)) {
            activity.onBackPressed();
            // Waits after each press for a screen with a view, so the loop works from any depth
            // and re-checks a settled screen.
            await(() -> screen() != null && screen().getView() != null);
        }
    }

    @Test
    public void firstRunImportsTheBundledProgramme() {
        startApp();
        // A SchedulesServer row is the sign that the import has run. The counts below are the
        // bundled programme: 2 days, 4 events and 2 navigation points.
        await(() -> new Select().from(SchedulesServer.class).exists());
        assertEquals(2, new Select().from(Schedules.class).execute().size());
        assertEquals(4, new Select().from(SchedulesEvents.class).execute().size());
        assertEquals("Marina Alves", new Select().from(Speaker.class).where("IdSpeaker = ?", 1).<Speaker>executeSingle().getName());
        assertEquals(2, new Select().from(Navigation.class).execute().size());
    }

    @Test
    public void programmeSyncsTheUsersDaysAndSearches() {
        // APRIL is on the server before the app starts, so the first sync already brings three
        // days.
        server.update("/Schedules", APRIL);
        startApp();
        login();
        SchedulesFragment schedules = open(4, SchedulesFragment.class);
        TabLayout tabs = (TabLayout) schedules.getView().findViewById(R.id.tablayout);
        await(() -> tabs.getTabCount() == 3);
        // Tab 1 is the second day. Its label is the short week day, the day and the month in upper
        // case.
        assertEquals("QUA 17 MARÇO", text(tabs.getTabAt(1).getCustomView(), R.id.text));
        ViewGroup events = page(schedules);
        // The first day holds two events.
        assertEquals(2, events.getChildCount());
        assertEquals("Auditório A - Centro de Convenções", text(events.getChildAt(0), R.id.lbl_schedule_auditorium));
        // Speakers come from the server now: the bundled ones have no picture.
        await(() -> new Select().from(Speaker.class).where("Picture like ?", server.url("/img/%")).execute().size() == 2);

        // On the third day the first day's page is detached; the search must not show it again.
        tabs.getTabAt(1).select();
        tabs.getTabAt(2).select();
        ((EditText) schedules.getView().findViewById(R.id.schedule_search_edt_name)).setText("VAREJO");
        // The search ignores case, so VAREJO matches a title with varejo in it. While results are
        // shown, the tabs are hidden.
        schedules.getView().findViewById(R.id.img_search).performClick();
        assertEquals(View.GONE, tabs.getVisibility());
        events = page(schedules);
        assertEquals(1, events.getChildCount());
        assertEquals("Painel: o futuro do varejo", text(events.getChildAt(0), R.id.lbl_title));

        // A speaker of both days: each day's page holds only that day's events.
        ((EditText) schedules.getView().findViewById(R.id.schedule_search_edt_name)).setText("Marina");
        schedules.getView().findViewById(R.id.img_search).performClick();
        // A speaker on two days gives two result pages. The test does not rely on the order of the
        // child fragments, so it sorts the sizes before comparing.
        await(() -> schedules.getChildFragmentManager().getFragments().size() == 2);
        List<Integer> sizes = new ArrayList<>();
        for (Fragment page : schedules.getChildFragmentManager().getFragments()) {
            // Each page's events travel in its arguments under the key events, so the test counts
            // them without rendering.
            sizes.add(page.getArguments().getParcelableArrayList("events").size());
        }
        Collections.sort(sizes);
        assertEquals("[1, 2]", sizes.toString());
    }

    @Test
    public void aProgrammeLeftBeforeItsReplyStillStoresIt() {
        startApp();
        login();
        await(() -> new Select().from(SchedulesServer.class).exists());
        leaveBeforeItsReply(new SchedulesFragment());
        // The first sync's row is awaited before leaving, so the second row counts the reply that
        // the left screen asked for.
        await(() -> new Select().from(SchedulesServer.class).execute().size() == 2);
    }

    @Test
    public void detailShowsTheEventAndTogglesTheFavourite() {
        View detail = detail(0);
        assertEquals("Abertura: o consumidor de 2030", text(detail, R.id.schedule_detail_txt_schedule_title));
        // The full date line joins the week title, day, month name and year of the first day.
        assertEquals("Terça-feira, 16 de Março de 2027", text(detail, R.id.lbl_schedule_full_date));
        assertEquals("09:00 - 10:00", text(detail, R.id.txt_schedule_time));
        assertTrue(text(detail, R.id.schedule_detail_txt_description).contains("Tendências de consumo"));
        assertEquals("Auditório A - Centro de Convenções\n\nAv. Paulista, 1000 - São Paulo", text(detail, R.id.schedule_detail_txt_address));
        detail.findViewById(R.id.bt_navegar).performClick();
        // The navigation button puts the auditorium's coordinates into a google.navigation URI.
        assertEquals("google.navigation:q=-23.5646,-46.6527", shadowOf(activity).getNextStartedActivity().getDataString());
        // Child 0 of the speakers list is a group that holds the role label and, at child 1, the
        // speaker row tapped below.
        ViewGroup group = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.layout_schedule_speakers_list)).getChildAt(0);
        assertEquals("Palestrante", text(group, R.id.lbl_schedule_performance));

        detail.findViewById(R.id.bt_favorite).performClick();
        assertEquals("Remover da minha programação", text(detail, R.id.bt_favorite));
        // The favourite is stored on the SchedulesEvents row, and not only shown in the button
        // text.
        assertTrue(new Select().from(SchedulesEvents.class).where("SchedulesEventsId = ?", 1).<SchedulesEvents>executeSingle().isFavorite());
        detail.findViewById(R.id.bt_favorite).performClick();
        assertEquals("Adicionar à minha programação", text(detail, R.id.bt_favorite));
        assertFalse(new Select().from(SchedulesEvents.class).where("SchedulesEventsId = ?", 1).<SchedulesEvents>executeSingle().isFavorite());

        View speaker = tap(group.getChildAt(1), SpeakerDetailsFragment.class).getView();
        assertEquals("Marina Alves", text(speaker, R.id.speakers_details_txt_name));
    }

    @Test
    public void detailSendsAQuestionAndARating() {
        View detail = detail(1);
        detail.findViewById(R.id.layout_tools_send_question).performClick();
        // The question form is a dialog fragment, found by its tag once it is added.
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("NewLectureQuestionFragment") != null);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("NewLectureQuestionFragment").getView();
        assertEquals("Paulo Mendes", text(dialog, R.id.txt_speaker_selected));
        // The e-mail field is prefilled with the logged-in user's address.
        assertEquals("ana@evento.example", text(dialog, R.id.lecture_question_edt_email));
        ((EditText) dialog.findViewById(R.id.lecture_question_edt_question)).setText("Quais farmácias?");
        dialog.findViewById(R.id.lecture_question_btn_send).performClick();
        await(() -> server.posted("/Api/ScheduleQuestion").size() == 1);
        String question = server.posted("/Api/ScheduleQuestion").get(0);
        // The posted body carries the schedule id and one text that combines the speaker's name
        // and the question.
        assertTrue(question, question.contains("\"IdSchedule\":2") && question.contains("Profissional: Paulo Mendes| Pergunta:Quais farmácias?"));

        View lecture = tap(detail.findViewById(R.id.layout_tools_rating), LectureFragment.class).getView();
        ((RatingBar) lecture.findViewById(R.id.lecture_ratingBar)).setRating(4);
        lecture.findViewById(R.id.lecture_btn_send).performClick();
        await(() -> screen() instanceof SchedulesDetailFragment);
        assertTrue(server.posted("/Api/ScheduleRating").get(0).contains("\"Rating\":4"));
        // getRaitingSended is 1 once the rating has been posted.
        assertEquals(1, new Select().from(SchedulesEvents.class).where("SchedulesEventsId = ?", 2).<SchedulesEvents>executeSingle().getRaitingSended());

        // The organiser moves the lecture; after the next sync of the programme it still shows the rating as sent.
        server.update("/Schedules", "{\"Id\": 1, \"Day\": \"16\", \"Month\": \"Março\", \"Year\": \"2027\", \"DateTime\": \"16/03/2027\", \"WeekTitle\": \"Terça-feira\", \"FlagDeleted\": 0, "
                + "\"Events\": [{\"Id\": 2, \"Order\": 2, \"InitTime\": \"10:45\", \"EndTime\": \"11:30\", \"TitleType\": \"Saúde e prevenção\", \"Type\": 1, \"EnableRating\": 1, \"FlagDeleted\": 0, \"IdAuditorium\": 2, \"Contents\": [], \"Speakers\": []}]}");
        home();
        SchedulesFragment schedules = open(4, SchedulesFragment.class);
        // Waiting for the new start time shows that the sync has run before the detail is opened
        // again.
        await(() -> "10:45".equals(new Select().from(SchedulesEvents.class).where("SchedulesEventsId = ?", 2).<SchedulesEvents>executeSingle().getInitTime()));
        detail = tap(page(schedules).getChildAt(1).findViewById(R.id.card_view), SchedulesDetailFragment.class).getView();
        RatingBar bar = (RatingBar) tap(detail.findViewById(R.id.layout_tools_rating), LectureFragment.class).getView().findViewById(R.id.lecture_ratingBar);
        assertEquals(4, bar.getRating(), 0);
        // After the sync the bar still shows 4 and is disabled, so the sent rating outlived the
        // update of its event.
        assertFalse(bar.isEnabled());
    }

    @Test
    public void aQuestionNeedsAValidEmailAndAText() {
        View detail = detail(1);
        detail.findViewById(R.id.layout_tools_send_question).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("NewLectureQuestionFragment") != null);
        View dialog = activity.getSupportFragmentManager().findFragmentByTag("NewLectureQuestionFragment").getView();
        EditText email = (EditText) dialog.findViewById(R.id.lecture_question_edt_email);
        email.setText("ana@evento");
        dialog.findViewById(R.id.lecture_question_btn_send).performClick();
        // This address fails the e-mail check and the empty question fails its own. Both are
        // reported as field errors and nothing is sent.
        assertEquals("E-mail inválido", email.getError().toString());
        assertEquals("Campo obrigatório", ((EditText) dialog.findViewById(R.id.lecture_question_edt_question)).getError().toString());
        assertTrue(server.posted("/Api/ScheduleQuestion").isEmpty());

        // Closed while the question is on its way: it is still sent, and a later one is confirmed.
        email.setText("ana@evento.example");
        ((EditText) dialog.findViewById(R.id.lecture_question_edt_question)).setText("Quais farmácias?");
        dialog.findViewById(R.id.lecture_question_btn_send).performClick();
        // Cancels the latest dialog and closes the form right after the send, before the reply
        // comes.
        ShadowDialog.getLatestDialog().cancel();
        dialog.findViewById(R.id.img_close).performClick();
        // Runs the close now, so the tag lookup below finds the new form and not the one being
        // closed.
        activity.getSupportFragmentManager().executePendingTransactions();
        detail.findViewById(R.id.layout_tools_send_question).performClick();
        await(() -> activity.getSupportFragmentManager().findFragmentByTag("NewLectureQuestionFragment") != null);
        View again = activity.getSupportFragmentManager().findFragmentByTag("NewLectureQuestionFragment").getView();
        ((EditText) again.findViewById(R.id.lecture_question_edt_question)).setText("E nas drogarias?");
        again.findViewById(R.id.lecture_question_btn_send).performClick();
        await(() -> activity.getString(R.string.message_lecture_question_toast_sended).equals(ShadowToast.getTextOfLatestToast()));
        // Both questions reached the server, including the first one, even though its form was
        // closed.
        assertEquals(2, server.posted("/Api/ScheduleQuestion").size());
    }

    @Test
    public void myProgrammeListsTheFavouritesByDateThroughASyncAndOpensTheirDetail() {
        server.update("/Schedules", APRIL);
        // Event 2 becomes a favourite through its button, while event 5 on the April day is set
        // directly in the table.
        detail(1).findViewById(R.id.bt_favorite).performClick();
        SchedulesEvents april = new Select().from(SchedulesEvents.class).where("SchedulesEventsId = ?", 5).executeSingle();
        april.setFavorite(true);
        april.save();
        // The organiser moves the favourite; the next sync of the programme keeps it a favourite.
        server.update("/Schedules", "{\"Id\": 1, \"Day\": \"16\", \"Month\": \"Março\", \"Year\": \"2027\", \"DateTime\": \"16/03/2027\", \"WeekTitle\": \"Terça-feira\", \"FlagDeleted\": 0, "
                + "\"Events\": [{\"Id\": 2, \"Order\": 2, \"InitTime\": \"10:45\", \"EndTime\": \"11:30\", \"TitleType\": \"Saúde e prevenção\", \"Type\": 1, \"FlagDeleted\": 0, \"IdAuditorium\": 2, \"Contents\": [], \"Speakers\": []}]}");
        home();
        open(4, SchedulesFragment.class);
        // Waiting for the moved start time shows that the programme sync has run before my
        // programme is read.
        await(() -> "10:45".equals(new Select().from(SchedulesEvents.class).where("SchedulesEventsId = ?", 2).<SchedulesEvents>executeSingle().getInitTime()));
        home();
        ViewGroup favourites = rows(open(22, MySchedulesFragment.class).getView(), R.id.recyclerView);
        // Two favourites are listed. Row 0 is the March event and the April event follows it,
        // because the order goes by full date and not by day of month.
        assertEquals(2, favourites.getChildCount());
        View detail = tap(favourites.getChildAt(0).findViewById(R.id.card_view), SchedulesDetailFragment.class).getView();
        assertEquals("Saúde e prevenção", text(detail, R.id.schedule_detail_txt_schedule_title));
        assertEquals("Remover da minha programação", text(detail, R.id.bt_favorite));
    }

    @Test
    public void notesListTheNotesAndOpenTheEditorOfTheirEvent() {
        View editor = tap(detail(1).findViewById(R.id.layout_tools_note), SchedulesWriteNoteFragment.class).getView();
        ((EditText) editor.findViewById(R.id.edt_note)).setText("Perguntar sobre prevenção");
        editor.findViewById(R.id.note_btn_save).performClick();
        await(() -> screen() instanceof SchedulesDetailFragment);
        // The saved note is stored under event 2.
        assertEquals(2, ScheduleNotes.getScheduleNotes(2).getScheduleEventId());
        home();
        ViewGroup notes = rows(open(20, ScheduleNotesFragment.class).getView(), R.id.recyclerView);
        assertEquals("Perguntar sobre prevenção", text(notes.getChildAt(0), R.id.txt_note));
        // Tapping a note opens the editor for its event, with the event title and the saved text
        // filled in.
        editor = tap(notes.getChildAt(0).findViewById(R.id.card_view), SchedulesWriteNoteFragment.class).getView();
        assertEquals("Saúde e prevenção", text(editor, R.id.note_txt_title));
        assertEquals("Perguntar sobre prevenção", text(editor, R.id.edt_note));
    }
}
