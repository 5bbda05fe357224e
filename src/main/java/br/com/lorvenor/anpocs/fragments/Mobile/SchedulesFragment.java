/*
 * Shows the event schedule as tabbed pages and keeps a local ActiveAndroid copy in step with the
 * web service. Once the view exists, a loading dialog opens and webserviceConsume starts three
 * independent Retrofit calls, for the navigation map, the speakers and the schedules, each applied
 * inside its own database transaction. Only the schedules reply, success or failure, drives the
 * screen: it calls initSchedules, which reads the local tables and fills the pager through
 * populateSchedules. A search reuses the same path through applySearch and passes a map of matched
 * events per schedule. populateSchedules dismisses the loading dialog.
 */
package br.com.lorvenor.anpocs.fragments.Mobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.adapters.ScheduleFragmentAdapter;
import br.com.lorvenor.anpocs.core.WebserviceConsumer;
import br.com.lorvenor.anpocs.entities.Navigation.Auditorium;
import br.com.lorvenor.anpocs.entities.Navigation.Navigation;
import br.com.lorvenor.anpocs.entities.Navigation.NavigationMapServer;
import br.com.lorvenor.anpocs.entities.Schedules.ScheduleSpeaker;
import br.com.lorvenor.anpocs.entities.Schedules.Schedules;
import br.com.lorvenor.anpocs.entities.Schedules.SchedulesContents;
import br.com.lorvenor.anpocs.entities.Schedules.SchedulesEvents;
import br.com.lorvenor.anpocs.entities.Schedules.SchedulesServer;
import br.com.lorvenor.anpocs.entities.Speakers.Speaker;
import br.com.lorvenor.anpocs.entities.Speakers.SpeakerServer;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Fragment backing the schedules screen; it also handles clicks for the search icon.
 */
public class SchedulesFragment extends RoboFragment implements View.OnClickListener {

    /**
     * Key for the pager index stored in savedState when the view is destroyed.
     */
    public static final String BUNDLE_PAGE = "bundle_page";

    @InjectView(R.id.pager)
    private ViewPager viewPager;

    @InjectView(R.id.tablayout)
    private TabLayout tabLayout;

    @InjectView(R.id.img_search)
    private ImageView imgSearch;

    @InjectView(R.id.schedule_webview_banner)
    private WebView webviewBanner;

    @InjectView(R.id.schedule_search_edt_name)
    private EditText edtSearch;

    @Inject
    private WebserviceConsumer webserviceConsumer;

    /**
     * Kept across refreshes so later results update the existing adapter rather than replacing it.
     */
    private ScheduleFragmentAdapter pagerAdapter;

    private ProgressDialog progressDialog;

    /**
     * Set in onDestroyView and cleared the next time populateSchedules runs with a non-empty list,
     * so its branch there runs once per view recreation.
     */
    private Bundle savedState = null;

    private SchedulesEvents currentScheduleEvent;

    public static final String BUNDLE_SAVED = "bundle_saved";

    public SchedulesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_schedules, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The dialog must exist before any reply arrives, because populateSchedules dismisses it.
        initLoading();

        webserviceConsume();

        // Only the search icon is wired to this listener here, so of the ids onClick checks, only
        // img_search is reached through this registration.
        imgSearch.setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Records which page was showing so populateSchedules can tell the view was rebuilt.
        Bundle savedState = new Bundle();
        savedState.putInt(BUNDLE_PAGE, viewPager.getCurrentItem());
        this.savedState = savedState;
    }

    /**
     * Builds and shows a modal progress dialog that uses the same loading string as both title and
     * message.
     */
    private void initLoading() {

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();
    }

    private void webserviceConsume() {

        // Zero is sent when no previous sync record exists, as on a first launch.
        long timeStamp = 0;

        // Ordering by id descending picks the newest stored sync record, whose timestamp marks the
        // last schedules download.
        SchedulesServer schedulesServerSelect = new Select().from(SchedulesServer.class).orderBy("id desc").executeSingle();

        if (schedulesServerSelect != null)
            timeStamp = schedulesServerSelect.getTimestamp();

        // These two requests run asynchronously and are not awaited; the schedules call below does
        // not depend on their results.
        updateNavigationMap();
        updateSpeakersTable();


        webserviceConsumer.setupInterface.getSchedules(timeStamp,new Callback<SchedulesServer>() {
            @Override
            public void success(SchedulesServer schedulesServer, Response response) {
                // Logged with an empty tag.
                Log.d("", "-------- schedulesServer = " + schedulesServer);

                // The whole batch is one transaction: if any step throws, the catch below skips
                // setTransactionSuccessful and endTransaction rolls every change back.
                ActiveAndroid.beginTransaction();

                try {

                    for (Schedules schedules : schedulesServer.getSchedulesList()) {

                        // A flag value of 1 marks a schedule to remove locally; it is not saved.
                        if (schedules.getFlagDeleted() == 1) {
                            Schedules scheduleSelected = new Select()
                                    .from(Schedules.class)
                                    .where("SchedulesId = ?", schedules.getSchedulesId())
                                    .executeSingle();

                            if (scheduleSelected != null) {

                                // A failed delete of this single schedule is swallowed so the
                                // remaining entries are still processed.
                                try {
                                    scheduleSelected.delete();
                                } catch (Exception ex) {
                                }
                            }
                        } else {

                            // Each incoming event replaces any stored copy. The old event's
                            // auditorium and speaker links are deleted first, so no orphaned rows
                            // remain before saveSelf writes the new ones.
                            for (SchedulesEvents event : schedules.getSchedulesEvents()) {

                                SchedulesEvents scheduleEventSelected = new Select()
                                        .from(SchedulesEvents.class)
                                        .where("SchedulesEventsId = ?", event.getSchedulesEventsId())
                                        .executeSingle();

                                if (scheduleEventSelected != null) {
                                    Auditorium auditorium = scheduleEventSelected.getAuditoriumAA();
                                    List<ScheduleSpeaker> scheduleSpeakers = scheduleEventSelected.getScheduleSpeakersAA();

                                    if (auditorium != null)
                                        auditorium.delete();

                                    if (scheduleSpeakers != null) {
                                        for (ScheduleSpeaker speaker : scheduleSpeakers) {
                                            speaker.delete();
                                        }
                                    }

                                    scheduleEventSelected.delete();
                                }
                            }

                            // saveSelf persists the schedule together with the events it carries.
                            schedules.saveSelf();

                            // The schedule is re-read after saving. If the server sent it with no
                            // events, the stored row has none and is dropped, so no empty tab
                            // appears.
                            Schedules scheduleSelected = new Select()
                                    .from(Schedules.class)
                                    .where("SchedulesId = ?", schedules.getSchedulesId())
                                    .executeSingle();

                            if (scheduleSelected != null && (scheduleSelected.getSchedulesEventsAA() == null || scheduleSelected.getSchedulesEventsAA().size() == 0))
                                scheduleSelected.delete();
                        }
                    }

                    // A final sweep removes any stored schedule left without events, including
                    // ones not mentioned in this reply.
                    List<Schedules> allSchedules = new Select().all().from(Schedules.class).execute();

                    for (Schedules schedules : allSchedules) {

                        if (schedules != null && (schedules.getSchedulesEventsAA() == null || schedules.getSchedulesEventsAA().size() == 0)) {
                            schedules.delete();
                        }
                    }

                    // Saving the reply record stores its timestamp, which the next
                    // webserviceConsume call sends as its baseline.
                    schedulesServer.save();

                    ActiveAndroid.setTransactionSuccessful();
                } catch (Exception e) {
                } finally {
                    ActiveAndroid.endTransaction();

                    // Runs in finally, so the screen is filled from whatever the database holds
                    // even when processing failed and was rolled back.
                    initSchedules();
                }
            }

            @Override
            public void failure(RetrofitError error) {

                Log.d("", "error = " + error);

                // On a network failure the cached local data is still shown.
                initSchedules();
            }
        });
    }

    /**
     * Chooses between the full list and the current search, so a refresh keeps any filter the user
     * typed.
     */
    private void initSchedules() {
        // A reply that arrives after the screen was left has no views left to fill.
        if (getActivity() == null) return;

        // With search text present, the filter is reapplied instead of showing every schedule.
        if (TextUtils.isEmpty(edtSearch.getText())) {
            List<Schedules> allSchedules = new Select().all().from(Schedules.class).execute();
            populateSchedules(allSchedules, null);
        } else {
            applySearch();
        }
    }

    /**
     * Syncs navigation entries, always requesting with 0 rather than a stored timestamp. Entries
     * flagged 1 are deleted by NavigationId and the others are saved. Failures are ignored, and
     * the screen is not refreshed afterwards.
     */
    private void updateNavigationMap() {

        webserviceConsumer.setupInterface.getNavigationMap(0, new Callback<NavigationMapServer>() {
            @Override
            public void success(NavigationMapServer navigationMapServer, Response response) {

                ActiveAndroid.beginTransaction();

                try {

                    for (Navigation navigation : navigationMapServer.getNavigationList()) {

                        if (navigation.getFlagDeleted() == 1) {
                            Navigation navigationSelected = new Select().from(Navigation.class).where("NavigationId = ?", navigation.getNavigationId()).executeSingle();
                            if (navigationSelected != null)
                                navigationSelected.delete();
                        } else {
                            navigation.saveSelf();
                        }
                    }

                    navigationMapServer.save();

                    // Without this call, endTransaction discards all changes made in this batch.
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Syncs speakers incrementally, using the timestamp of the newest stored SpeakerServer row as
     * the baseline, or 0 if none exists.
     */
    private void updateSpeakersTable() {

        long timeStamp = 0;

        SpeakerServer speakerServer = new Select().from(SpeakerServer.class).orderBy("Id DESC").executeSingle();

        if (speakerServer != null)
            timeStamp = speakerServer.getTimestamp();

        webserviceConsumer.setupInterface.getSpeaker(timeStamp, new Callback<SpeakerServer>() {
            @Override
            public void success(SpeakerServer speakerServer, Response response) {

                ActiveAndroid.beginTransaction();

                try {

                    // Speakers flagged 1 are deleted by IdSpeaker; all others are inserted or
                    // updated through saveSelf.
                    for (Speaker speaker : speakerServer.getSpeakers()) {

                        if (speaker.getFlagDeleted() == 1) {
                            Speaker speakerSelected = new Select()
                                    .from(Speaker.class)
                                    .where("IdSpeaker = ?", speaker.getIdSpeaker())
                                    .executeSingle();

                            if (speakerSelected != null) {
                                speakerSelected.delete();
                            }
                        } else {
                            speaker.saveSelf();
                        }
                    }

                    // Stores the reply record so its timestamp becomes the next request's
                    // baseline.
                    speakerServer.save();

                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Renders schedulesList into the pager. map is null for the unfiltered view; otherwise it
     * holds, per schedule, only the events that matched the search.
     */
    private void populateSchedules(List<Schedules> schedulesList, HashMap<Schedules, List<SchedulesEvents>> map) {

        // Sorts in place using the Schedules natural order, which also gives search results a
        // stable order even though they come from HashMap keys.
        Collections.sort(schedulesList);

        // An empty result, such as a search with no matches, hides both pager and tabs, but the
        // dialog is still dismissed below.
        if (schedulesList.isEmpty()) {
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
        } else {
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);

            // After onDestroyView the rebuilt ViewPager has no adapter, so a new one is created
            // even when pagerAdapter is still set.
            if (pagerAdapter != null && viewPager.getAdapter() != null) {
                pagerAdapter.update(schedulesList, map);
            } else {
                pagerAdapter = new ScheduleFragmentAdapter(getChildFragmentManager(), schedulesList, map, getActivity());
                viewPager.setAdapter(pagerAdapter);
            }

            // Tabs are rebuilt from the adapter on every call, so the tab count follows the
            // current list.
            tabLayout.removeAllTabs();
            tabLayout.setupWithViewPager(viewPager);

            for (int i = 0; i < tabLayout.getTabCount(); i++) {

                TabLayout.Tab tab = tabLayout.getTabAt(i);
                // Each tab gets the adapter's custom view for the same position.
                tab.setCustomView(pagerAdapter.getTabView(i));
            }

            // When the view was recreated, the pager jumps to the first page and the marker is
            // cleared so later refreshes leave the position alone.
            if (savedState != null) {
                viewPager.setCurrentItem(0, true);
                savedState = null;
            }
        }

        // Search results are shown without the tab strip.
        if (map != null)
            tabLayout.setVisibility(View.GONE);

        // Closes the dialog opened in initLoading, on both the empty and non-empty paths.
        progressDialog.dismiss();
    }

    /**
     * Filters schedules by the search text against three sources: lecture content or title,
     * speaker name, and event title type. It then shows only the schedules that have matches.
     */
    private void applySearch() {

        String search = edtSearch.getText().toString();

        // The keyboard is hidden before results are shown.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);

        List<Schedules> schedules;
        // lst accumulates all matched events across the three filters, so that none is added
        // twice. Each schedule key maps to its own matched events.
        HashMap<Schedules, List<SchedulesEvents>> mapSchedulesEvents = new HashMap<>();

        // An empty search means no filter: every schedule is shown and the map is null, so
        // populateSchedules shows full tabs.
        if (TextUtils.isEmpty(search)) {
            schedules = new LinkedList<>(new Select().all().from(Schedules.class).execute());
            mapSchedulesEvents = null;
        } else {

            List<SchedulesEvents> lst = new ArrayList<>();

            // Matching is a case-insensitive substring test: for input "Ana" the pattern is
            // "%ana%", compared against lowercased columns.
            String likeSearch = "%" + search.toLowerCase() + "%";

            //Filtra detalhes das palestras
            List<SchedulesContents> schedulesContents = new Select().from(SchedulesContents.class).where("lower(Content) like ? OR lower(Title) like ? ", likeSearch, likeSearch).execute();

            if (schedulesContents != null) {

                for (SchedulesContents schedulesContent : schedulesContents) {

                    // Each matched content row leads to its event and then to that event's
                    // schedule, which becomes the map key.
                    SchedulesEvents scheduleEvent = schedulesContent.getSchedulesEventsCache();
                    Schedules schedule = scheduleEvent.getScheduleAA();

                    lst.add(scheduleEvent);
                    if (!mapSchedulesEvents.containsKey(schedule)) mapSchedulesEvents.put(schedule, new ArrayList<SchedulesEvents>());
                    mapSchedulesEvents.get(schedule).add(scheduleEvent);
                }
            }

            //Filtra palestrantes da palestra
            List<Speaker> Speakers = new Select().from(Speaker.class).where("lower(SpeakerName) like ?", likeSearch).execute();

            if (Speakers != null) {

                for (Speaker speaker : Speakers) {
                    // A speaker can be linked to several events through ScheduleSpeaker rows, and
                    // each linked event counts as a match.
                    List<ScheduleSpeaker> speakersEvents = speaker.getScheduleSpeakerAA();

                    for (ScheduleSpeaker speakerEvent : speakersEvents) {
                        SchedulesEvents scheduleEvent = speakerEvent.getSchedulesEventsAA();

                        if (!lst.contains(scheduleEvent)) {
                            Schedules schedule = scheduleEvent.getScheduleAA();

                            lst.add(scheduleEvent);
                            if (!mapSchedulesEvents.containsKey(schedule)) mapSchedulesEvents.put(schedule, new ArrayList<SchedulesEvents>());
                            mapSchedulesEvents.get(schedule).add(scheduleEvent);
                        }
                    }
                }
            }

            //Filtra tipo do titulo
            List<SchedulesEvents> schedulesEvents = new Select().from(SchedulesEvents.class).where("lower(TitleType) like ?", likeSearch).execute();

            if (schedulesEvents != null) {

                for (SchedulesEvents scheduleEvent : schedulesEvents) {

                    if (!lst.contains(scheduleEvent)) {
                        Schedules schedule = scheduleEvent.getScheduleAA();

                        lst.add(scheduleEvent);
                        if (!mapSchedulesEvents.containsKey(schedule)) mapSchedulesEvents.put(schedule, new ArrayList<SchedulesEvents>());
                        mapSchedulesEvents.get(schedule).add(scheduleEvent);
                    }
                }
            }

            // The schedules shown are exactly those with at least one matched event; a search with
            // no hits gives an empty list.
            schedules = new ArrayList<>(mapSchedulesEvents.keySet());
        }

        populateSchedules(schedules, mapSchedulesEvents);
    }

    /**
     * Only the img_search branch does anything; the other two ids lead to empty branches.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.schedules_popup_btn_ranking) {

        } else if (v.getId() == R.id.schedules_popup_btn_question) {

        } else if (v.getId() == R.id.img_search) {
            applySearch();
        }
    }

}
