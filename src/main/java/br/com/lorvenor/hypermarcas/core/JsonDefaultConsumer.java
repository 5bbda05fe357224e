/*
 * Loads the navigation map, speakers and schedules from JSON files bundled as app assets into the
 * ActiveAndroid database, all inside one transaction opened by start. start stores the Context
 * that the two private update helpers use to open assets, so those helpers depend on start having
 * run. Each dataset follows the same pass: readJson returns the raw text, a parse method turns it
 * into a server wrapper, rows with flag 1 are looked up by id and deleted, other rows are saved
 * with saveSelf, and the wrapper itself is saved last. The listener then learns whether the
 * transaction committed.
 */
package br.com.lorvenor.hypermarcas.core;

import android.content.Context;
import android.util.Log;

import br.com.lorvenor.hypermarcas.entities.Navigation.Navigation;
import br.com.lorvenor.hypermarcas.entities.Navigation.NavigationMapServer;
import br.com.lorvenor.hypermarcas.entities.Schedules.Schedules;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesEvents;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesServer;
import br.com.lorvenor.hypermarcas.entities.Speakers.Speaker;
import br.com.lorvenor.hypermarcas.entities.Speakers.SpeakerServer;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;

public class JsonDefaultConsumer {

    /**
     * Register it before calling start; if it is left null, start still runs but reports nothing.
     */
    public interface OnLoadListener {
        public void onComplete();

        public void onError();
    }

    /**
     * Set by start and read by updateNavigationMap and updateSpeakersTable to open assets; null
     * until start runs.
     */
    private Context context;

    private OnLoadListener onLoadListener;

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    public void start(Context context) {

        Log.d("", "------------------- getJsonDefault START ------------------------");

        this.context = context;

        // Must come before beginTransaction and every Select or save below.
        ActiveAndroid.initialize(context);

        // Stays false unless the last line of the try is reached, so an exception from reading,
        // parsing, a query or a save leads to a rollback and onError.
        boolean success = false;

        try {
            ActiveAndroid.beginTransaction();


            // Runs navigation, then speakers, then schedules; an exception in an earlier step
            // skips the later ones and rolls back all of them.
            updateNavigationMap();


            Log.d("", "--------  navigation finished = ");

            updateSpeakersTable();


            Log.d("", "--------  speaker finished = ");

            SchedulesServer schedulesServer = parseSchedulesServer(readJson("schedules.json", context));

            Log.d("", "--------  read schedule = ");


            // A schedule with flag 1 has its stored row removed; otherwise it is saved and its
            // parsed events are scanned. In both cases, events flagged 1 are then deleted from the
            // database by SchedulesEventsId, and the stored schedule is re-read and deleted if it
            // has no events left.
            for (Schedules schedules : schedulesServer.getSchedulesList()) {

                if (schedules.getFlagDeleted() == 1) {

                    Schedules scheduleSelected = new Select()
                            .from(Schedules.class)
                            .where("SchedulesId = ?", schedules.getSchedulesId()).executeSingle();

                    if (scheduleSelected != null) {

                        scheduleSelected.delete();

                    }

                } else {

                    schedules.saveSelf();

                    // Exceptions are swallowed so one failing event does not abort the whole
                    // transaction; the lookup by id in the next loop removes the stored row either
                    // way.
                    for (SchedulesEvents event : schedules.getSchedulesEvents()) {
                        try {
                            if (event.getFlagDeleted() == 1) {

                                event.delete();

                            }
                        } catch (Exception e) {

                        }
                    }
                }

                for (SchedulesEvents event : schedules.getSchedulesEvents()) {
                    if (event.getFlagDeleted() == 1) {

                        SchedulesEvents scheduleEventSelected = new Select()
                                .from(SchedulesEvents.class)
                                .where("SchedulesEventsId = ?", event.getSchedulesEventsId()).executeSingle();


                        if (scheduleEventSelected != null) {

                            scheduleEventSelected.delete();

                        }
                    }
                }

                // Re-read from the database so the emptiness check sees the deletions above; a
                // schedule whose two events both arrive with flag 1 loses both, and if
                // getSchedulesEventsAA then returns an empty list the schedule is deleted too.
                Schedules scheduleSelected = new Select()
                        .from(Schedules.class)
                        .where("SchedulesId = ?", schedules.getSchedulesId()).executeSingle();

                if (scheduleSelected != null && (scheduleSelected.getSchedulesEventsAA() == null || scheduleSelected.getSchedulesEventsAA().size() == 0)) {

                    scheduleSelected.delete();

                }
            }

            // Saved after its items, as in the other two helpers.
            schedulesServer.save();

            Log.d("", "--------  read schedule = ");

            // Marks the transaction for commit; endTransaction in finally commits only when this
            // line ran.
            ActiveAndroid.setTransactionSuccessful();

            success = true;

        } finally {

            // Listener and log run from finally. onComplete fires after a commit and onError after
            // a rollback, and any exception still propagates afterwards.
            ActiveAndroid.endTransaction();

            if (onLoadListener != null) {
                if (success) {
                    onLoadListener.onComplete();
                } else {
                    onLoadListener.onError();
                }
            }

            Log.d("", "--------  finished schedule = ");

        }

    }

    private void updateNavigationMap() {


        NavigationMapServer navigationMapServer = parseNavigationMapServer(readJson("navigationmap.json", this.context));

        // A missing or unreadable asset makes readJson return null, which the parser passes on as
        // null, so the navigation step is skipped.
        if (navigationMapServer != null) {
            for (Navigation navigation : navigationMapServer.getNavigationList()) {
                if (navigation.getFlagDeleted() == 1) {

                    Navigation navigationSelected = new Select()
                            .from(Navigation.class)
                            .where("NavigationId = ?", navigation.getNavigationId()).executeSingle();

                    if (navigationSelected != null) {

                        navigationSelected.delete();

                    }


                } else {

                    navigation.saveSelf();
                }

            }

            navigationMapServer.save();
        }

    }


    private void updateSpeakersTable() {

        // Same delete-or-save pass as updateNavigationMap, keyed by IdSpeaker.
        SpeakerServer speakerServer = parseSpeakerServer(readJson("speakers.json", this.context));

        for (Speaker speaker : speakerServer.getSpeakers()) {
            if (speaker.getFlagDeleted() == 1) {

                Speaker speakerSelected = new Select()
                        .from(Speaker.class)
                        .where("IdSpeaker = ?", speaker.getIdSpeaker()).executeSingle();

                if (speakerSelected != null) {

                    speakerSelected.delete();

                }

            } else {

                speaker.saveSelf();

            }
        }

        speakerServer.save();

    }

    /**
     * Returns null for null input; schedule dates are read with a day-first pattern: two-digit
     * day, two-digit month, four-digit year.
     */
    public static SchedulesServer parseSchedulesServer(String jsonString) {

        SchedulesServer myobj = null;

        if (jsonString != null) {
            Gson gson = new GsonBuilder()
                    .setDateFormat("dd/MM/yyyy")
                    .create();

            myobj = gson.fromJson(jsonString, SchedulesServer.class);

        }

        return myobj;

    }

    /**
     * Uses default Gson settings with no date pattern; null input gives a null result.
     */
    public static NavigationMapServer parseNavigationMapServer(String jsonString) {

        NavigationMapServer myobj = null;

        if (jsonString != null) {
            Gson gson = new Gson();


            myobj = gson.fromJson(jsonString, NavigationMapServer.class);
        }

        return myobj;

    }

    public static SpeakerServer parseSpeakerServer(String jsonString) {

        SpeakerServer myobj = null;

        if (jsonString != null) {
            Gson gson = new Gson();
            myobj = gson.fromJson(jsonString, SpeakerServer.class);
        }
        return myobj;

    }


    /**
     * Reads an asset file into a String, printing the stack trace and returning null on
     * IOException.
     */
    public static String readJson(String jsonName, Context context) {
        String json = null;
        try {
            InputStream is = context.getAssets().open(jsonName);

            // The buffer is sized from available() and filled by one read; the bytes are decoded
            // with the platform default charset.
            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer);

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

}
