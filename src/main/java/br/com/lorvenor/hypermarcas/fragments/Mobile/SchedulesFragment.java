/*
 * Shows the logged-in user's event schedules in a tabbed pager and filters them by a search term.
 * When the view is created it either reuses a schedules list kept from an earlier view of this
 * fragment, or syncs with the webservice: the schedules request sends the newest stored
 * SchedulesServer timestamp and the profile id, and navigation map and speaker refreshes start
 * alongside it but are not awaited. Each reply is merged into the ActiveAndroid tables inside one
 * transaction, after which initSchedules reloads from the database or reruns the current search. A
 * user who is not logged in is sent to the sign-up screen instead. The progress dialog shown at
 * view creation is dismissed by populateSchedules or by that sign-up branch.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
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

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.adapters.ScheduleFragmentAdapter;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Navigation.Navigation;
import br.com.lorvenor.hypermarcas.entities.Navigation.NavigationMapServer;
import br.com.lorvenor.hypermarcas.entities.Networking.ProfileNetwork;
import br.com.lorvenor.hypermarcas.entities.Schedules.ScheduleSpeaker;
import br.com.lorvenor.hypermarcas.entities.Schedules.Schedules;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesContents;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesEvents;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesServer;
import br.com.lorvenor.hypermarcas.entities.Speakers.Speaker;
import br.com.lorvenor.hypermarcas.entities.Speakers.SpeakerServer;
import br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkSignUpFragment;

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

public class SchedulesFragment extends RoboFragment implements View.OnClickListener {

    /**
     * Key under which onDestroyView stores the pager's current page in savedState.
     */
    public static final String BUNDLE_PAGE = "bundle_page";
    public static final String BUNDLE_SAVED = "bundle_saved";

    /**
     * Schedules last loaded from the database while the search was empty. The field outlives
     * onDestroyView, so a returning view can show them without a new request.
     */
    private List<Schedules> mSchedules;
    private ScheduleFragmentAdapter pagerAdapter;
    /**
     * Set by onDestroyView. populateSchedules only checks that it is non-null, then clears it.
     */
    private Bundle savedState = null;

    private ProgressDialog progressDialog;
    private SchedulesEvents currentScheduleEvent;

    @Inject
    private WebserviceConsumer webserviceConsumer;

    @InjectView(R.id.pager)
    private ViewPager viewPager;
    @InjectView(R.id.tablayout)
    private TabLayout tabLayout;
    @InjectView(R.id.schedule_search_edt_name)
    private EditText edtSearch;
    @InjectView(R.id.img_search)
    private ImageView imgSearch;
    @InjectView(R.id.schedule_webview_banner)
    private WebView webviewBanner;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_schedules, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initLoading();
        imgSearch.setOnClickListener(this);
        // A non-empty list from an earlier view of this same instance is shown at once. A null or
        // empty list triggers a full sync, so a user with no stored schedules syncs again on each
        // return.
        if (mSchedules != null && !mSchedules.isEmpty()) {
            populateSchedules(mSchedules, null);
        } else {
            webserviceConsume();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A fresh Bundle is stored on every view teardown, so savedState is always non-null when
        // the next view is built.
        Bundle state = new Bundle();
        state.putInt(BUNDLE_PAGE, viewPager.getCurrentItem());
        savedState = state;
    }

    private void initLoading() {
        // A new dialog is created for each view. The same string serves as both title and message.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();
    }

    private void webserviceConsume() {
        // Without a logged-in profile this fragment removes itself and pushes the sign-up screen.
        // The dialog is dismissed here because populateSchedules will not run on this path.
        if (!ProfileNetwork.isLogged()) {
            ((NavigationActivity) getActivity()).removeFragmentFromBackStack(this);
            Fragment fragment = NetworkSignUpFragment.newInstance(true);
            ((NavigationActivity) getActivity()).addFragment(fragment);
            progressDialog.dismiss();
        } else {
            // Timestamp stays 0 when no SchedulesServer row exists. Otherwise it is taken from the
            // row with the highest id, which is the reply saved by the last successful sync.
            long timeStamp = 0;
            SchedulesServer schedulesServerSelect = new Select().from(SchedulesServer.class).orderBy("id desc").executeSingle();
            if (schedulesServerSelect != null) {
                timeStamp = schedulesServerSelect.getTimestamp();
            }

            // These two requests run independently, so initSchedules can run before their tables
            // are updated.
            updateNavigationMap();

            updateSpeakersTable();

            // Expects a ProfileNetwork row to exist once isLogged is true, and reads the profile
            // id from the first row.
            ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();
            webserviceConsumer.setupInterface.getSchedulesByUser(timeStamp, profileNetwork.getProfileId(), new Callback<SchedulesServer>() {
                @Override
                public void success(SchedulesServer schedulesServer, Response response) {
                    Log.d("", "-------- schedulesServer = " + schedulesServer);
                    // All changes from one reply share one transaction. If any step throws, the
                    // empty catch skips setTransactionSuccessful, endTransaction discards the
                    // batch, and initSchedules still runs from finally.
                    ActiveAndroid.beginTransaction();
                    try {

                        for (Schedules schedules : schedulesServer.getSchedulesList()) {
                            // Flag 1 marks a schedule for removal. A removal for a schedule that
                            // is not stored locally is ignored, and so is an exception thrown
                            // while deleting.
                            if (schedules.getFlagDeleted() == 1) {
                                Schedules scheduleSelected = new Select().from(Schedules.class).where("SchedulesId = ?", schedules.getSchedulesId()).executeSingle();
                                if (scheduleSelected != null) {
                                    try {
                                        scheduleSelected.delete();
                                    } catch (Exception e) {
                                    }
                                }
                            } else {
                                // Stored events are deleted together with their speaker links
                                // before saveSelf. This way the old child rows do not sit beside
                                // the server's copy. The auditorium belongs to the navigation map
                                // and stays. The user's favourite flag and rating pass to the
                                // server's copy.
                                for (SchedulesEvents event : schedules.getSchedulesEvents()) {
                                    SchedulesEvents scheduleEventSelected = new Select().from(SchedulesEvents.class).where("SchedulesEventsId = ?", event.getSchedulesEventsId()).executeSingle();
                                    if (scheduleEventSelected != null) {
                                        List<ScheduleSpeaker> scheduleSpeakers = scheduleEventSelected.getScheduleSpeakersAA();
                                        if (scheduleSpeakers != null) {
                                            for (ScheduleSpeaker speaker : scheduleSpeakers) {
                                                speaker.delete();
                                            }
                                        }
                                        event.setFavorite(scheduleEventSelected.isFavorite());
                                        event.setRaitingValue(scheduleEventSelected.getRaitingValue());
                                        event.setRaitingSended(scheduleEventSelected.getRaitingSended());
                                        scheduleEventSelected.delete();
                                    }
                                }
                                schedules.saveSelf();
                                // A schedule that is left with no events after saveSelf is removed
                                // at once, so it is never listed.
                                Schedules scheduleSelected = new Select().from(Schedules.class).where("SchedulesId = ?", schedules.getSchedulesId()).executeSingle();
                                if (scheduleSelected != null) {
                                    if (scheduleSelected.getSchedulesEventsAA() == null || scheduleSelected.getSchedulesEventsAA().size() == 0) {
                                        scheduleSelected.delete();
                                    }
                                }
                            }
                        }

                        // A second sweep covers the whole table, not only this reply. It drops any
                        // stored schedule whose events were all removed.
                        List<Schedules> allSchedules = new Select().all().from(Schedules.class).execute();
                        for (Schedules schedules : allSchedules) {
                            if (schedules != null) {
                                if (schedules.getSchedulesEventsAA() == null || schedules.getSchedulesEventsAA().size() == 0) {
                                    schedules.delete();
                                }
                            }
                        }
                        // Saving the reply row records its timestamp, which the next sync reads
                        // back as the newest SchedulesServer.
                        schedulesServer.save();

                        ActiveAndroid.setTransactionSuccessful();
                    } catch (Exception e) {
                    } finally {
                        ActiveAndroid.endTransaction();
                        initSchedules();
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    Log.d("", "error = " + error);
                    // A failed request still shows whatever is already stored.
                    initSchedules();
                }
            });
        }
    }

    private void initSchedules() {
        // A reply that arrives after the screen was left has no views left to fill.
        if (getActivity() == null) return;
        // A typed search term is kept: the results are recomputed with it instead of being
        // replaced by the full list. mSchedules is refreshed only when the search is empty.
        if (TextUtils.isEmpty(edtSearch.getText())) {
            mSchedules = new Select().all().from(Schedules.class).execute();
            populateSchedules(mSchedules, null);
        } else {
            applySearch();
        }
    }

    private void updateNavigationMap() {
        // Always requests from timestamp 0. Flagged entries are deleted by NavigationId and the
        // others are saved. With no catch, an exception skips setTransactionSuccessful, and the
        // finally block ends the transaction without committing.
        webserviceConsumer.setupInterface.getNavigationMap(0L, new Callback<NavigationMapServer>() {
            @Override
            public void success(NavigationMapServer navigationMapServer, Response response) {
                ActiveAndroid.beginTransaction();
                try {
                    for (Navigation navigation : navigationMapServer.getNavigationList()) {
                        if (navigation.getFlagDeleted() == 1) {
                            Navigation navigationSelected = new Select().from(Navigation.class).where("NavigationId = ?", navigation.getNavigationId()).executeSingle();
                            if (navigationSelected != null) {
                                navigationSelected.delete();
                            }
                        } else {
                            navigation.saveSelf();
                        }
                    }
                    navigationMapServer.save();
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

    private void updateSpeakersTable() {
        // Like the schedules, this reads the newest SpeakerServer row, and uses 0 when the table is
        // empty.
        long timeStamp = 0;
        SpeakerServer speakerServer = new Select().from(SpeakerServer.class).orderBy("Id DESC").executeSingle();
        if (speakerServer != null) {
            timeStamp = speakerServer.getTimestamp();
        }

        // Follows the same merge pattern as the navigation map, with deletions matched on
        // IdSpeaker. A failed request leaves the speakers table unchanged.
        webserviceConsumer.setupInterface.getSpeaker(timeStamp, new Callback<SpeakerServer>() {
            @Override
            public void success(SpeakerServer speakerServer, Response response) {
                ActiveAndroid.beginTransaction();
                try {
                    for (Speaker speaker : speakerServer.getSpeakers()) {
                        if (speaker.getFlagDeleted() == 1) {
                            Speaker speakerSelected = new Select().from(Speaker.class).where("IdSpeaker = ?", speaker.getIdSpeaker()).executeSingle();
                            if (speakerSelected != null) {
                                speakerSelected.delete();
                            }
                        } else {
                            speaker.saveSelf();
                        }
                    }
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
     * map is null for the unfiltered list and holds each schedule's matched events for a search.
     * The list is sorted in place by the natural order of Schedules, so the caller's list,
     * including mSchedules, is reordered too.
     */
    private void populateSchedules(List<Schedules> schedulesList, HashMap<Schedules, List<SchedulesEvents>> map) {
        Collections.sort(schedulesList);
        // An empty list hides both pager and tabs, but the dialog is still dismissed below.
        if (schedulesList.isEmpty()) {
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);

        } else {
            viewPager.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);

            // A new view's ViewPager starts without an adapter, so the adapter is rebuilt then.
            // Otherwise the existing adapter is updated in place.
            if (pagerAdapter == null || viewPager.getAdapter() == null) {
                pagerAdapter = new ScheduleFragmentAdapter(getChildFragmentManager(), schedulesList, map, getActivity());
                viewPager.setAdapter(pagerAdapter);
            } else {
                pagerAdapter.update(schedulesList, map);
            }

            // The tabs are cleared and rebound to the pager, which builds one tab per adapter
            // page. Each tab then gets the adapter's custom view for its position.
            tabLayout.removeAllTabs();

            tabLayout.setupWithViewPager(viewPager);
            TabLayout.Tab tab;
            for (int i = 0; i < tabLayout.getTabCount(); i++) {
                tab = tabLayout.getTabAt(i);
                tab.setCustomView(pagerAdapter.getTabView(i));
            }

            // The first population after a view rebuild jumps to page 0. Clearing savedState lets
            // later refreshes keep the current page.
            if (savedState != null) {
                viewPager.setCurrentItem(0, true);
                savedState = null;
            }
        }
        // Search results hide the tab strip while the pager stays visible.
        if (map != null) {
            tabLayout.setVisibility(View.GONE);
        }
        progressDialog.dismiss();
    }

    /**
     * Hides the keyboard, then gathers events that match the term from three sources: content text
     * or title, speaker name, and event TitleType. For example, "Ana" becomes the pattern "%ana%",
     * which is compared against lower-cased columns.
     */
    private void applySearch() {
        String search = edtSearch.getText().toString();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
        HashMap<Schedules, List<SchedulesEvents>> mapSchedulesEvents = new HashMap<>();
        List<Schedules> schedules;

        // An empty term shows all schedules with a null map, which restores the normal tabbed
        // view.
        if (TextUtils.isEmpty(search)) {
            schedules = new LinkedList<Schedules>(new Select().all().from(Schedules.class).execute());
            mapSchedulesEvents = null;
        } else {
            List<SchedulesEvents> lst = new ArrayList<>();
            String pattern = "%" + search.toLowerCase() + "%";
            // Search in Schedules Contents
            List<SchedulesContents> schedulesContents = new Select().from(SchedulesContents.class).where("lower(Content) like ? OR lower(Title) like ? ", pattern, pattern).execute();

            if (schedulesContents != null) {
                for (SchedulesContents schedulesContent : schedulesContents) {

                    // Each matching content leads to its event, and that event's schedule becomes
                    // a map key.
                    SchedulesEvents scheduleEvent = schedulesContent.getSchedulesEventsCache();
                    Schedules schedule = scheduleEvent.getScheduleAA();

                    // lst holds the matched events of all schedules, so that none is added twice.
                    // Each schedule key maps to its own matched events.
                    lst.add(scheduleEvent);
                    if (!mapSchedulesEvents.containsKey(schedule)) mapSchedulesEvents.put(schedule, new ArrayList<SchedulesEvents>());
                    mapSchedulesEvents.get(schedule).add(scheduleEvent);
                }
            }
            // Search on Speakers

            List<Speaker> Speakers = new Select().from(Speaker.class).where("lower(SpeakerName) like ?", pattern).execute();

            if (Speakers != null) {
                for (Speaker speaker : Speakers) {
                    List<ScheduleSpeaker> speakersEvents = speaker.getScheduleSpeakerAA();
                    for (ScheduleSpeaker speakerEvent : speakersEvents) {
                        SchedulesEvents scheduleEvent = speakerEvent.getSchedulesEventsAA();
                        // An event already in lst from an earlier pass is not added again. This
                        // check is repeated in the TitleType pass.
                        if (!lst.contains(scheduleEvent)) {
                            Schedules schedule = scheduleEvent.getScheduleAA();
                            lst.add(scheduleEvent);
                            if (!mapSchedulesEvents.containsKey(schedule)) mapSchedulesEvents.put(schedule, new ArrayList<SchedulesEvents>());
                            mapSchedulesEvents.get(schedule).add(scheduleEvent);
                        }
                    }
                }
            }

            // Search on Schedules Events

            List<SchedulesEvents> schedulesEvents = new Select().from(SchedulesEvents.class).where("lower(TitleType) like ?", pattern).execute();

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

            // Keys come from a HashMap, so their order is arbitrary until populateSchedules sorts
            // them. With no match the list is empty and the pager is hidden.
            schedules = new ArrayList<>(mapSchedulesEvents.keySet());
        }
        populateSchedules(schedules, mapSchedulesEvents);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.schedules_popup_btn_ranking) {

        } else if (v.getId() == R.id.schedules_popup_btn_question) {

        } else if(v.getId() == R.id.img_search){
            applySearch();
        }
    }
}
