/*
 * Home screen that lists schedule events from the local database and, when the stored data is
 * missing or older than five minutes, refreshes it first. On view creation it shows one loading
 * dialog and uses the newest SchedulesServer row to decide. It either renders at once or starts
 * three asynchronous requests: navigation map, speakers and schedules. Each request merges its
 * rows into the ActiveAndroid tables inside a transaction, and the schedule and map callbacks then
 * rebuild the list through populateSchedules. Several callbacks dismiss the shared progressDialog
 * field, and onDestroyView dismisses it if the view goes away first.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.adapters.HypermarcasScheduleAdapter;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Navigation.Navigation;
import br.com.lorvenor.hypermarcas.entities.Navigation.NavigationMapServer;
import br.com.lorvenor.hypermarcas.entities.Schedules.Schedules;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesEvents;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesServer;
import br.com.lorvenor.hypermarcas.entities.Speakers.Speaker;
import br.com.lorvenor.hypermarcas.entities.Speakers.SpeakerServer;
import br.com.lorvenor.hypermarcas.utils.Utils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class HypermarcasHomeFragment extends RoboFragment implements View.OnClickListener {


    @InjectView(R.id.recyclerView)
    private RecyclerView mRecyclerView;

    /**
     * One dialog, shown by initLoading and dismissed by whichever callback or populateSchedules
     * gets there first; dismissing it again does nothing.
     */
    private ProgressDialog progressDialog;

    @InjectView(R.id.schedule_webview_banner)
    private WebView webviewBanner;

    @Inject
    private WebserviceConsumer webserviceConsumer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_anpocs_home, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The dialog is shown before the data decision, so even the local-only path has one to
        // close, which populateSchedules does.
        initLoading();
        webserviceConsume();
    }

    /**
     * Inicializar o loading do fragment.
     */
    private void initLoading() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();
    }

    /**
     * Consumir o webservice do fragment.
     */
    private void webserviceConsume() {

        //pegar ultima data do update da tabela SchedulesServer
        long timeStamp = 0;

        // The last SchedulesServer row saved by a successful sync holds the timestamp that decides
        // between local data and refresh, and that is passed to getSchedules.
        final SchedulesServer schedulesServerSelect = new Select().from(SchedulesServer.class)
                .orderBy("id desc")
                .executeSingle();

        if (schedulesServerSelect != null) {
            timeStamp = schedulesServerSelect.getTimestamp();
        }

        // dados atualizados ha no maximo 5 minutos: usar os dados locais
        if (timeStamp > 0 && !((timeStamp > 0) && (Utils.getDifMinutes((1000 * timeStamp), (new Date().getTime())) > 5))) {

            populateSchedules();

        } else {
            //atualizar a lista de mapas
            updateNavigationMap();

            //atualizar a lista de palestrantes
            updateSpeakersTable();

            //atualizar a lista de schedules
            webserviceConsumer.setupInterface.getSchedules(timeStamp, new Callback<SchedulesServer>() {
                @Override
                public void success(SchedulesServer schedulesServer, Response response) {
                    Log.d("", "-------- schedulesServer = " + schedulesServer);

                    // Schedule deletions, saves and the envelope save commit together; if anything
                    // throws first, endTransaction rolls them back and the old timestamp stays the
                    // newest.
                    ActiveAndroid.beginTransaction();
                    try {

                        //atualizar todas as tabelas de acordo com as flagsDeleted atualizada no JSON

                        for (Schedules schedules : schedulesServer.getSchedulesList()) {

                            if (schedules.getFlagDeleted() == 1) {

                                Schedules scheduleSelected = new Select().from(Schedules.class)
                                        .where("SchedulesId = ?", schedules.getSchedulesId())
                                        .executeSingle();

                                //deletar o registro que tem o ID = SchedulesId
                                if (scheduleSelected != null) {
                                    scheduleSelected.delete();
                                }
                            } else {

                                // The schedule is stored first, then each of its events flagged 1
                                // is deleted; events with other flags are not touched in this
                                // loop.
                                schedules.saveSelf();
                                for (SchedulesEvents event : schedules.getSchedulesEvents()) {
                                    if (event.getFlagDeleted() == 1) {
                                        event.delete();
                                    }

                                }

                            }
                        }

                        // Saving the envelope last records its timestamp as the newest row, which
                        // makes a start within five minutes use local data.
                        schedulesServer.save();

                        ActiveAndroid.setTransactionSuccessful();
                    } finally {
                        ActiveAndroid.endTransaction();
                        // Rendering runs in finally, so the list is rebuilt from the local table
                        // even when the merge fails, and it also dismisses the dialog.
                        populateSchedules();

                    }

                }

                @Override
                public void failure(RetrofitError error) {
                    // The stored rows are still shown on failure, so the screen works without a
                    // connection using the last synced data.
                    progressDialog.dismiss();
                    Log.d("", "error = " + error);

                    populateSchedules();
                }
            });
        }
    }

    /**
     * Consumir o webservice nas informações referente ao mapa de navegação.
     */
    private void updateNavigationMap() {

        // The map is always requested with timestamp 0, and no stored map timestamp is read here.
        webserviceConsumer.setupInterface.getNavigationMap(0, new Callback<NavigationMapServer>() {
            @Override
            public void success(NavigationMapServer navigationMapServer, Response response) {

                ActiveAndroid.beginTransaction();
                try {
                    for (Navigation navigation : navigationMapServer.getNavigationList()) {

                        // Flag 1 deletes the local row with the same NavigationId; all other items
                        // go to saveSelf.
                        if (navigation.getFlagDeleted() == 1) {

                            Navigation navigationSelected = new Select().from(Navigation.class)
                                    .where("NavigationId = ?", navigation.getNavigationId())
                                    .executeSingle();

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
                    // The schedule list is rebuilt here as well, so it can be drawn more than once
                    // when both the map and schedule requests succeed.
                    populateSchedules();

                }
            }

            @Override
            public void failure(RetrofitError error) {

            }
        });
    }

    /**
     * Atualizar Tabela de Palestrantes.
     */
    private void updateSpeakersTable() {

        long timeStamp = 0;

        // Takes the newest SpeakerServer row.
        SpeakerServer speakerServer = new Select()
                .from(SpeakerServer.class)
                .orderBy("Id DESC")
                .executeSingle();

        if (speakerServer != null) {
            timeStamp = speakerServer.getTimestamp();
        }

        // Speakers are synced from the newest SpeakerServer timestamp, with the same flag-1 delete
        // rule keyed by IdSpeaker.
        webserviceConsumer.setupInterface.getSpeaker(timeStamp, new Callback<SpeakerServer>() {
            @Override
            public void success(SpeakerServer speakerServer, Response response) {

                ActiveAndroid.beginTransaction();
                try {

                    for (Speaker speaker : speakerServer.getSpeakers()) {
                        if (speaker.getFlagDeleted() == 1) {

                            Speaker speakerSelected = new Select().from(Speaker.class)
                                    .where("IdSpeaker = ?", speaker.getIdSpeaker())
                                    .executeSingle();

                            if (speakerSelected != null) {
                                speakerSelected.delete();
                            }

                        } else {

                            speaker.saveSelf();
                        }

                    }

                    // The envelope is saved last so its timestamp becomes the one the next speaker
                    // sync sends.
                    speakerServer.save();

                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();

                }

                // This sits outside the try block, so it runs only when the merge did not throw.
                progressDialog.dismiss();
            }

            @Override
            public void failure(RetrofitError error) {
                progressDialog.dismiss();
            }
        });
    }

    /// Populando o schedules.

    private void populateSchedules() {

        // Callbacks can arrive after the user has left; without an activity or view nothing is
        // drawn.
        if (getActivity() == null || getView() == null) {
            return;
        }

        // use this setting to improve performance if you know that changes
        // in content do not change the layout size
        mRecyclerView.setHasFixedSize(true);

        List<SchedulesEvents> schedulesEvents = SchedulesEvents.getAll();

        // use a linear layout manager
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // A new layout manager and adapter are built on every call, so each rebuild replaces the
        // previous list.
        mRecyclerView.setLayoutManager(mLayoutManager);

        // specify an adapter
        HypermarcasScheduleAdapter mAdapter = new HypermarcasScheduleAdapter(getActivity(), schedulesEvents, new HypermarcasScheduleAdapter.SchedulesEventListener() {
            @Override
            public void onClick(SchedulesEvents schedulesEvent) {

                SchedulesDetailFragment schedulesDetailFragment = new SchedulesDetailFragment();
                schedulesDetailFragment.setArguments(new Bundle());

                // The chosen event travels to SchedulesDetailFragment as a Parcelable under
                // "ARG_SCHEDULE_EVENT", so the detail screen must read it with the same key.
                schedulesDetailFragment.getArguments().putParcelable("ARG_SCHEDULE_EVENT", schedulesEvent);

                ((NavigationActivity) getActivity()).changeFragment(schedulesDetailFragment);


            }
        });

        mRecyclerView.setAdapter(mAdapter);

        // This is the dismiss for the local-data path and for both schedule callbacks.
        progressDialog.dismiss();

    }

    @Override
    public void onDestroyView() {
        // Closing here keeps the dialog from outliving its window when the user leaves while a
        // request is still running.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {

    }
}
