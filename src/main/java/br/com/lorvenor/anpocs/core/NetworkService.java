/*
 * Runs as a background service that polls the server for networking-contact changes on a timer. It
 * turns each result into local rows, system notifications, a toast and an in-app broadcast.
 * onCreate picks the poll period from the current connection type and rebuilds the timer whenever
 * the connectivity callback reports a change; onDestroy cancels the timer and unregisters the
 * callback. Each tick reads the newest stored NetworkingListServer timestamp and the stored
 * profile, then requests that profile's list with that timestamp. The reply is merged into
 * NetworkingList rows inside one transaction, and the rows that still need a pending-request or
 * accepted-request notification are then queried.
 */
package br.com.lorvenor.anpocs.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.activities.NavigationActivity;
import br.com.lorvenor.anpocs.entities.Networking.List.NetworkingList;
import br.com.lorvenor.anpocs.entities.Networking.List.NetworkingListServer;
import br.com.lorvenor.anpocs.entities.Networking.ProfileNetwork;
import br.com.lorvenor.anpocs.utils.Constants;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.service.RoboService;

public class NetworkService extends RoboService {

    /**
     * Replaced on every createTimer call. The connectivity callback and onDestroy cancel the old
     * timer before dropping it, because a cancelled Timer cannot take new tasks.
     */
    private Timer timer;

    /**
     * Sends broadcasts only to receivers registered inside this app's process.
     */
    private LocalBroadcastManager broadcastReceiver;
    /**
     * Supplied by RoboGuice injection; webserviceConsume checks it for null before use.
     */
    @Inject
    private WebserviceConsumer webserviceConsumer;

    @Override
    public void onCreate() {
        super.onCreate();

        broadcastReceiver = LocalBroadcastManager.getInstance(this);

        configureTimer();
    }

    private void configureTimer() {

        // Any type other than 1 or 2 creates no timer, so nothing is polled until the connectivity
        // callback reports 1 or 2.
        if (Constants.INTERNET_TYPE == 1) { // If Wifi, set timer every 3 minute
            createTimer(180000L);
        } else if (Constants.INTERNET_TYPE == 2) { // If Mobile, set timer every 1 minute
            createTimer(60000L);
        }

        // The callback is a single static slot on InternetControllerReceiver, so this replaces any
        // earlier one. onDestroy clears it so the receiver stops calling into a destroyed service.
        InternetControllerReceiver.setCallback(new InternetControllerReceiver.InternetControllerCallback() {
            @Override
            public void onInternetChanged(int internetStatus) {

                // The old timer is cancelled first so a change never leaves two timers polling. A
                // status other than 1 or 2 simply stops polling.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                if (internetStatus == 1) { // If Wifi, set timer every 3 minute
                    createTimer(180000L);
                } else if (internetStatus == 2) { // If Mobile, set timer every 1 minute
                    createTimer(60000L);
                }
            }
        });

    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Cleared after the timer is cancelled, so a late connectivity change cannot start a new
        // timer for this destroyed instance.
        InternetControllerReceiver.setCallback(null);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    private void createTimer(long miliSeconds) {
        timer = new Timer();
        // The initial delay equals the period, so the first poll comes one full interval after
        // creation, for example 60000 ms on mobile. Runs happen on the Timer's own background
        // thread, and at fixed rate a late run is followed by quick catch-up runs.
        timer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {
                webserviceConsume();
            }

        }, miliSeconds, miliSeconds);
    }

    private void webserviceConsume() {


        // query networing server
        NetworkingListServer networkingListServer = (NetworkingListServer) new Select()
                .all()
                .from(NetworkingListServer.class)
                .orderBy("ROWID DESC")
                .executeSingle();

        // ROWID DESC picks the most recently inserted wrapper, which success saves after every
        // sync. If none is stored yet, no request is made at all.
        if (networkingListServer != null)
        {

            Log.d("", "networkingListServer =  " + networkingListServer.getTimestamp());

            // Uses whichever profile row the query returns first; with no stored profile, nothing
            // is requested.
            ProfileNetwork profileNetwork = (ProfileNetwork) new Select()
                    .all()
                    .from(ProfileNetwork.class)
                    .executeSingle();

            if (profileNetwork != null) {

                if (webserviceConsumer != null) {
                    // The request runs asynchronously, and exactly one of the two callback methods
                    // below is called later with the parsed result or the error.
                    webserviceConsumer.setupInterface.getNetworkList(
                            profileNetwork.getProfileId(),
                            networkingListServer.getTimestamp(),
                            new Callback<NetworkingListServer>() {
                                @Override
                                public void success(NetworkingListServer networkingListServerResult, Response response) {

                                    // The row updates and the new timestamp row commit together.
                                    // If anything fails, no new timestamp is stored and the next
                                    // tick sends the old one again.
                                    ActiveAndroid.beginTransaction();

                                    try {

                                        for (NetworkingList networkingList : networkingListServerResult.getNetworkingLists())
                                        {
                                            // Matched by IdNetwork, the server's id, rather than
                                            // the local row id. Records with no match are inserted
                                            // as new rows.
                                            NetworkingList currentSelect = new Select().from(NetworkingList.class)
                                                    .where("IdNetwork = ?", networkingList.getIdNetwork())
                                                    .executeSingle();

                                            // Every field is overwritten from the server copy
                                            // except the contact and accepted flags, which change
                                            // only in the branch below.
                                            if (currentSelect != null)
                                            {
                                                currentSelect.setIdNetwork(networkingList.getIdNetwork());
                                                currentSelect.setName(networkingList.getName());
                                                currentSelect.setCompany(networkingList.getCompany());
                                                currentSelect.setJobTitle(networkingList.getJobTitle());
                                                currentSelect.setPhone(networkingList.getPhone());
                                                currentSelect.setMobilePhone(networkingList.getMobilePhone());
                                                currentSelect.setEmail(networkingList.getEmail());

                                                // send notification
                                                if (currentSelect.getIsMyContact() == 0 && networkingList.getIsMyContact() == 1)
                                                {
                                                    // Only the change from 0 locally to 1 on the server
                                                    // marks a row accepted. After this, the local flag
                                                    // is 1, so the same contact cannot trigger it again,
                                                    // and a server 0 never clears a local 1.
                                                    currentSelect.setIsMyContact(networkingList.getIsMyContact());
                                                    currentSelect.setAccepted(1);

                                                }

                                                currentSelect.setIsPending(networkingList.getIsPending());

                                                currentSelect.setFlagDeleted(networkingList.getFlagDeleted());
                                                currentSelect.setIsVisible(networkingList.getIsVisible());
                                                currentSelect.setDescription(networkingList.getDescription());
                                                // Every matched row is marked not yet notified,
                                                // whether or not any field changed.
                                                currentSelect.setNotificated(0);

                                                currentSelect.save();
                                            }
                                            else
                                            {
                                                networkingList.save();

                                            }

                                        }

                                        Log.d("", "networkingListServerResult =  " + networkingListServerResult.getTimestamp());
                                        // Saved last, so its timestamp becomes the newest row that
                                        // the next tick reads.
                                        networkingListServerResult.save();

                                        ActiveAndroid.setTransactionSuccessful();

                                    } finally {
                                        // The queries below sit in finally, so they run even after
                                        // a rollback and work from whatever is already stored.
                                        ActiveAndroid.endTransaction();



                                        // query notification not watched
                                        List<NetworkingList> networkingLists = new Select()
                                                .all()
                                                .from(NetworkingList.class)
                                                .where("IsPending = ? AND HasNotificated = ?" , 1, 0)
                                                .execute();

                                        sendNotification(networkingLists);

                                        // query accepted requests not yet notified
                                        List<NetworkingList> networkAccepted = new Select()
                                                .all()
                                                .from(NetworkingList.class)
                                                .where("HasAccepted = ?" , 1)
                                                .execute();

                                        // sendAcceptNotification resets each of these rows with
                                        // setAccepted(0) before posting.
                                        sendAcceptNotification(networkAccepted);

                                    }
                                }

                                @Override
                                public void failure(RetrofitError error) {
                                    // Failures are only logged. The stored timestamp stays the
                                    // same, so the next tick retries with it.
                                    Log.d("", "error = " + error.getMessage());
                                }
                            });

                }


            }
        }

    }

    private void sendNotification(List<NetworkingList> networkingLists) {
        // A null or empty list posts nothing, which also keeps configureNotification from reading
        // element 0 of an empty list.
        if( networkingLists != null && networkingLists.size() != 0) {
            // Each row is reloaded by its local id and saved one at a time, outside any
            // transaction, with its notified flag set to 1 before the notification is built.
            setNetworkNoticated(networkingLists);

            String message = setNotificationMessage(networkingLists);

            NotificationCompat.Builder mBuilder = configureNotification(networkingLists, message);

            intentNotification(mBuilder);

            Toast.makeText(EventApplication.getCurrent(), message, Toast.LENGTH_SHORT).show();

            notifyUI();
        }

    }

    private void setNetworkNoticated(List<NetworkingList> networkingLists) {
        for (int i = 0; i < networkingLists.size(); i++) {
            NetworkingList current = NetworkingList.load(NetworkingList.class, networkingLists.get(i).getId());
            current.setNotificated(1);
            current.save();
        }

    }

    private String setNotificationMessage(List<NetworkingList> networkingLists) {
        String message;
        // More than two rows use the plural text with the total count; for example, three rows
        // give a count of 3. One or two rows use the singular text, so with two rows only the
        // first name, shown in the title, is visible.
        if (networkingLists.size() > 2)
        {
            message = "E mais " + networkingLists.size() + " enviaram uma solicitação de amizade";
        }
        else
        {
            message = "Enviou uma solicitação de amizade";
        }
        return message;
    }

    private NotificationCompat.Builder configureNotification(
            List<NetworkingList> networkingLists, String message) {
        // The title is the first row's name, so callers must pass a non-empty list. Auto-cancel
        // removes the notification when it is tapped.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(getApplicationContext())
                        .setSmallIcon(R.drawable.icon_networking)
                        .setContentTitle(networkingLists.get(0).getName())
                        .setAutoCancel(true)
                        .setContentText(message);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND);
        return mBuilder;
    }

    private void intentNotification(NotificationCompat.Builder mBuilder) {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent resultIntent = new Intent(this, NavigationActivity.class);
        resultIntent.putExtra("fromNotification", true);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // extras. The fixed id 123 means each new pending-request notification replaces the
        // previous one instead of stacking.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this, 0, resultIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        mNotificationManager.notify(123, mBuilder.build());
    }

    private void notifyUI() {
        // Carries no data; only in-process receivers registered for the action string
        // "BaseActivity" receive it.
        Intent intent = new Intent("BaseActivity");

        broadcastReceiver.sendBroadcast(intent);
    }

    /**
     * The accepted path posts only the system notification, with no toast and no UI broadcast.
     */
    private void sendAcceptNotification(List<NetworkingList> networkAccepted) {
        if(networkAccepted != null && networkAccepted.size() != 0) {
            setNetworkNoticatedAccepted(networkAccepted);

            String message = setNotificationAcceptedMessage(networkAccepted);

            NotificationCompat.Builder mBuilder = configureNotification(networkAccepted, message);

            intentAcceptedNotification(mBuilder);
        }
    }

    private void intentAcceptedNotification(NotificationCompat.Builder mBuilder) {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Intent resultIntent = new Intent(this, NavigationActivity.class);
        resultIntent.putExtra("fromNotificationAccept", true);
        // Request code 1 and id 1234 differ from the pending-request ones. Both notifications can
        // therefore show at once without either PendingIntent overwriting the other's extras.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this, 1, resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        mNotificationManager.notify(1234, mBuilder.build());
    }

    private void setNetworkNoticatedAccepted(List<NetworkingList> networkingLists) {
        for (int i = 0; i < networkingLists.size(); i++) {
            NetworkingList current = NetworkingList.load(NetworkingList.class, networkingLists.get(i).getId());
            current.setAccepted(0);
            current.save();
        }
    }

    private String setNotificationAcceptedMessage(List<NetworkingList> networkingLists) {
        String message;
        // Uses the same threshold as setNotificationMessage: above two rows, the count is included
        // in the text.
        if (networkingLists.size() > 2)
        {
            message = "E mais " + networkingLists.size() + " aceitaram sua solicitação de amizade";
        }
        else
        {
            message = "Aceitou sua solicitação de amizade";
        }
        return message;
    }
}
