/*
 * Seeds the local ActiveAndroid database from three bundled JSON assets: first the navigation map,
 * then speakers, then schedules, all inside one transaction. start stores the context that
 * readJson needs and then runs each step. Each step parses its asset with Gson and goes through it
 * record by record. A record flagged 1 for deletion removes the stored row with the same id, any
 * other record is saved, and the parsed wrapper object is saved last. Schedules also get extra
 * cleanup of their events and of schedules left without events. Callers learn the outcome only
 * through an OnLoadListener, which must be set before start is called.
 */
package br.com.lorvenor.anpocs.core;

import android.content.Context;
import android.util.Log;

import br.com.lorvenor.anpocs.entities.Navigation.Navigation;
import br.com.lorvenor.anpocs.entities.Navigation.NavigationMapServer;
import br.com.lorvenor.anpocs.entities.Schedules.Schedules;
import br.com.lorvenor.anpocs.entities.Schedules.SchedulesEvents;
import br.com.lorvenor.anpocs.entities.Schedules.SchedulesServer;
import br.com.lorvenor.anpocs.entities.Speakers.Speaker;
import br.com.lorvenor.anpocs.entities.Speakers.SpeakerServer;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.InputStream;

public class JsonDefaultConsumer {

    /**
     * Set by start and read by the update helpers through readJson, so those helpers must not run
     * before start.
     */
    private Context context;

    /**
     * Both methods are called from start's finally block, on the thread that called start.
     */
    public interface OnLoadListener {
        public void onComplete();

        public void onError();
    }

    private OnLoadListener onLoadListener;

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    /**
     * Leaves context unset; start supplies it.
     */
    public JsonDefaultConsumer() {
    }

    /**
     * All three tables are written in one transaction, so an exception before
     * setTransactionSuccessful rolls back every table. The finally block calls onComplete after a
     * committed transaction and onError after a rollback.
     */
    public void start(Context context) {

        Log.d("", "------------------- getJsonDefault START ------------------------");

        this.context = context;

        // Must come before any Select or save below, since all of them go through the
        // ActiveAndroid database.
        ActiveAndroid.initialize(context);

        boolean successful = false;
        // There is no catch here, so after onError fires in the finally block the exception still
        // propagates to whoever called start.
        try {
            ActiveAndroid.beginTransaction();

            updateNavigationMap();

            Log.d("", "--------  navigation finished = ");

            updateSpeakersTable();

            Log.d("", "--------  speaker finished = ");

            // If the asset is missing or unreadable, the parser returns null and getSchedulesList
            // throws, which rolls back all three tables.
            SchedulesServer schedulesServer = parseSchedulesServer(readJson("schedules.json", context));

            Log.d("", "--------  read schedule = ");

            for (Schedules schedules : schedulesServer.getSchedulesList()) {
                // A flag of 1 means remove: the parsed record is not saved, and only the stored
                // row with the same SchedulesId is deleted, if there is one.
                if (schedules.getFlagDeleted() == 1) {

                    Schedules scheduleSelected = new Select().from(Schedules.class)
                            .where("SchedulesId = ?", schedules.getSchedulesId())
                            .executeSingle();

                    if (scheduleSelected != null) {
                        scheduleSelected.delete();
                    }

                } else {
                    schedules.saveSelf();
                    // Events flagged 1 are deleted through the parsed objects. Any exception is
                    // swallowed, so one failing event does not abort the whole transaction.
                    for (SchedulesEvents event : schedules.getSchedulesEvents()) {
                        try {
                            if (event.getFlagDeleted() == 1) {
                                event.delete();
                            }
                        }catch (Exception e) {}
                    }
                }

                // Runs for deleted and kept schedules alike. Each flagged event's stored copy is
                // looked up by SchedulesEventsId rather than through the parsed object.
                for (SchedulesEvents event : schedules.getSchedulesEvents()) {
                    if (event.getFlagDeleted() == 1) {

                        SchedulesEvents scheduleEventSelected = new Select().from(SchedulesEvents.class)
                                .where("SchedulesEventsId = ?", event.getSchedulesEventsId())
                                .executeSingle();

                        if (scheduleEventSelected != null) {
                            scheduleEventSelected.delete();
                        }
                    }
                }

                // Re-read after the event deletions, so the check below sees what those deletions
                // left. A stored schedule whose getSchedulesEventsAA is null or empty is deleted.
                Schedules scheduleSelected = new Select().from(Schedules.class)
                        .where("SchedulesId = ?", schedules.getSchedulesId())
                        .executeSingle();

                if (scheduleSelected != null && (scheduleSelected.getSchedulesEventsAA() == null
                        || scheduleSelected.getSchedulesEventsAA().size() == 0)) {
                    scheduleSelected.delete();
                }
            }

            schedulesServer.save();

            Log.d("", "--------  read schedule = ");

            ActiveAndroid.setTransactionSuccessful();
            successful = true;


        } finally {
            ActiveAndroid.endTransaction();
            if (onLoadListener != null) {
                if (successful)
                    onLoadListener.onComplete();
                else
                    onLoadListener.onError();
            }

            Log.d("", "--------  finished schedule = ");

        }
    }

    private void updateNavigationMap() {
        NavigationMapServer navigationMapServer = parseNavigationMapServer(readJson("navigationmap.json", context));
        // A null result, from a missing asset or an IOException in readJson, skips navigation
        // without failing start.
        if (navigationMapServer != null) {
            try {
                for (Navigation navigation : navigationMapServer.getNavigationList()) {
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
            } finally {
            }
        }
    }

    private void updateSpeakersTable() {
        // There is no null check here, so a null from the parser throws inside start's transaction
        // and rolls back every table.
        SpeakerServer speakerServer = parseSpeakerServer(readJson("speakers.json", context));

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

            speakerServer.save();
        } finally {
        }

    }

    public static SchedulesServer parseSchedulesServer(String jsonString) {
        SchedulesServer myobj = null;

        // A null input, which is what readJson returns on failure, gives a null result instead of
        // an exception.
        if (jsonString != null) {
            // Dates are read as day/month/four-digit year; a date in any other layout makes
            // fromJson throw.
            Gson gson = new GsonBuilder().setDateFormat("dd/MM/yyyy").create();

            myobj = gson.fromJson(jsonString, SchedulesServer.class);

        }
        return myobj;
    }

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

    /* Loading defaults info from assets */
    public static String readJson(String jsonName, Context context) {
        String s;
        try {
            // The asset is opened through the context's AssetManager. A missing name raises
            // IOException, which is logged and turned into a null return.
            InputStream is = context.getAssets().open(jsonName);

            // available() is taken as the whole asset size and used to size the buffer, and the
            // bytes are later decoded with the platform default charset.
            int size = is.available();

            // Read the entire asset into a local byte buffer.
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            // Convert the Buffer into String JSON
            s = new String(buffer);
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return s;
    }

}
