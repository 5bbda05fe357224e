/*
 * Background service that periodically pulls networking-list changes from the server and turns
 * them into local rows, system notifications, a toast and a local broadcast. onCreate picks a
 * polling period from Constants.INTERNET_TYPE and registers a static InternetControllerReceiver
 * callback that rebuilds the Timer whenever the connection status changes; onDestroy cancels the
 * timer and clears that callback. Each tick sends the timestamp of the newest stored
 * NetworkingListServer with the stored profile id. It merges the response inside a transaction and
 * saves the response so its timestamp is sent next time. It then announces pending requests and
 * accepted ones.
 */
package br.com.lorvenor.hypermarcas.core;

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

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.entities.Networking.List.NetworkingList;
import br.com.lorvenor.hypermarcas.entities.Networking.List.NetworkingListServer;
import br.com.lorvenor.hypermarcas.entities.Networking.ProfileNetwork;
import br.com.lorvenor.hypermarcas.utils.Constants;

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
     * In-process broadcast manager, used only by notifyUI.
     */
    private LocalBroadcastManager broadcastReceiver;

    /**
     * Only one schedule runs at a time: onCreate starts from a null timer, and the connectivity
     * callback cancels the old timer before creating a new one.
     */
    private Timer timer;

    /**
     * Injected by RoboGuice; webserviceConsume checks it for null before use.
     */
    @Inject
    private WebserviceConsumer webserviceConsumer;

    public NetworkService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        broadcastReceiver = LocalBroadcastManager.getInstance(this);

        configureTimer();
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // Clearing the static callback keeps connectivity changes from starting new timers after
        // the service is gone.
        InternetControllerReceiver.setCallback(null);
        super.onDestroy();
    }

    private void configureTimer() {

        // Status 1 polls every 180000 ms (3 minutes) and status 2 every 60000 ms (1 minute); any
        // other value starts no timer until the receiver reports 1 or 2.
        if (Constants.INTERNET_TYPE == 1) {
            createTimer(180000);
        } else if (Constants.INTERNET_TYPE == 2) {
            createTimer(60000);
        }

        InternetControllerReceiver.setCallback(new InternetControllerReceiver.InternetControllerCallback() {
            @Override
            public void onInternetChanged(int internetStatus) {

                // Cancelling first means a change from 2 to 1 replaces the one-minute schedule
                // instead of adding a second one.
                if (timer != null) {
                    timer.cancel();
                    timer = null;
                }

                if (internetStatus == 1) {
                    createTimer(180000);
                } else if (internetStatus == 2) {
                    createTimer(60000);
                }
            }
        });

    }

    private void createTimer(long miliSeconds) {
        timer = new Timer();
        // The first run comes after one full period, not immediately; TimerTask runs on the
        // Timer's own background thread, so the database queries in webserviceConsume happen off
        // the main thread.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                webserviceConsume();
            }
        }, miliSeconds, miliSeconds);
    }

    private void webserviceConsume() {

        // Ordering by ROWID DESC with executeSingle picks the most recently inserted wrapper,
        // whose timestamp marks the last sync; with no stored wrapper nothing is requested.
        NetworkingListServer networkingListServer = new Select().all().from(NetworkingListServer.class).orderBy("ROWID DESC").executeSingle();

        if (networkingListServer != null) {

            Log.d("", "networkingListServer =  " + networkingListServer.getTimestamp());

            ProfileNetwork profileNetwork = new Select().all().from(ProfileNetwork.class).executeSingle();

            // Needs both a stored profile and the injected consumer; without either, the tick does
            // nothing.
            if (profileNetwork != null && webserviceConsumer != null) {

                webserviceConsumer.setupInterface.getNetworkList(profileNetwork.getProfileId(), networkingListServer.getTimestamp(), new Callback<NetworkingListServer>() {
                    @Override
                    public void success(final NetworkingListServer networkingListServerResult, Response response) {

                        ActiveAndroid.beginTransaction();

                        try {

                            // Upserts by IdNetwork: an existing row has its fields overwritten,
                            // otherwise the server row is inserted as is.
                            for (NetworkingList networkingList : networkingListServerResult.getNetworkingLists()) {

                                NetworkingList currentSelect = new Select().from(NetworkingList.class)
                                        .where("IdNetwork = ?", networkingList.getIdNetwork()).executeSingle();

                                if (currentSelect != null) {
                                    currentSelect.setIdNetwork(networkingList.getIdNetwork());
                                    currentSelect.setName(networkingList.getName());
                                    currentSelect.setCompany(networkingList.getCompany());
                                    currentSelect.setJobTitle(networkingList.getJobTitle());
                                    currentSelect.setPhone(networkingList.getPhone());
                                    currentSelect.setMobilePhone(networkingList.getMobilePhone());
                                    currentSelect.setEmail(networkingList.getEmail());
                                    // IsMyContact only moves from 0 to 1 here, and that change
                                    // sets accepted to 1 so sendAcceptNotification reports it; a 1
                                    // from the server on a row already at 1 changes nothing.
                                    if (currentSelect.getIsMyContact() == 0 && networkingList.getIsMyContact() == 1) {
                                        currentSelect.setIsMyContact(networkingList.getIsMyContact());
                                        currentSelect.setAccepted(1);
                                    }
                                    currentSelect.setIsPending(networkingList.getIsPending());
                                    currentSelect.setFlagDeleted(networkingList.getFlagDeleted());
                                    currentSelect.setIsVisible(networkingList.getIsVisible());
                                    currentSelect.setDescription(networkingList.getDescription());
                                    // Each updated row is reset to not-notified, so a row still
                                    // pending after an update can be announced again.
                                    currentSelect.setNotificated(0);
                                    currentSelect.save();
                                } else {
                                    networkingList.save();
                                }
                            }


                            Log.d("", "networkingListServerResult =  " + networkingListServerResult.getTimestamp());

                            // Saving the response adds a newer NetworkingListServer row, so the
                            // next tick sends its timestamp.
                            networkingListServerResult.save();

                            ActiveAndroid.setTransactionSuccessful();

                        } finally {
                            // The queries and notifications below run after endTransaction,
                            // whether the merge committed or rolled back.
                            ActiveAndroid.endTransaction();

                            List<NetworkingList> networkingLists = new Select()
                                    .all()
                                    .from(NetworkingList.class)
                                    .where("IsPending = ? AND HasNotificated = ?", 1, 0)
                                    .execute();

                            sendNotification(networkingLists);

                            List<NetworkingList> networkAccepted = new Select()
                                    .all()
                                    .from(NetworkingList.class)
                                    .where("HasAccepted = ?", 1).execute();

                            sendAcceptNotification(networkAccepted);
                        }


                    }

                    @Override
                    public void failure(RetrofitError error) {

                        Log.d("", "error = " + error.getMessage());
                    }
                });


            }
        }


    }

    /**
     * Returns early on an empty list. Otherwise it marks the rows as notified first, then posts
     * notification 123, shows a toast and sends the local broadcast.
     */
    private void sendNotification(List<NetworkingList> networkingLists) {

        if (networkingLists == null || networkingLists.size() == 0)
            return;

        setNetworkNoticated(networkingLists);

        String notificationMessage = setNotificationMessage(networkingLists);

        NotificationCompat.Builder mBuilder = configureNotification(networkingLists, notificationMessage);

        intentNotification(mBuilder);

        Toast.makeText(EventApplication.getCurrent(), notificationMessage, Toast.LENGTH_SHORT).show();

        notifyUI();

    }

    private void setNetworkNoticated(List<NetworkingList> networkingLists) {

        for (int i = 0; i < networkingLists.size(); i++) {

            // Each row is reloaded by id so the flag is written to the stored record.
            NetworkingList current = NetworkingList.load(NetworkingList.class, networkingLists.get(i).getId());
            current.setNotificated(1);
            current.save();

        }

    }

    /**
     * More than two rows gives the counted form, so three pending rows produce "E mais 3 ..."; one
     * or two rows give the single-sender sentence.
     */
    private String setNotificationMessage(List<NetworkingList> networkingLists) {
        String message = "";
        if (networkingLists.size() > 2) {
            message = "E mais " + networkingLists.size() + " enviaram uma solicitação de amizade";
        } else {
            message = "Enviou uma solicitação de amizade";
        }
        return message;
    }

    /**
     * The title is the first row's name; both callers return early on empty lists before reaching
     * this.
     */
    private NotificationCompat.Builder configureNotification(List<NetworkingList> networkingLists, String message) {

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext())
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

        // Request code 0 keeps this PendingIntent distinct from the accept one (code 1), so
        // FLAG_UPDATE_CURRENT does not replace the other's extras; fixed id 123 makes each new
        // post replace the previous request notification.
        Intent resultIntent = new Intent(this, NavigationActivity.class);
        resultIntent.putExtra("fromNotification", true);
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        mNotificationManager.notify(123, mBuilder.build());
    }

    private void notifyUI() {

        // Delivered only to receivers registered with the local manager for the action
        // "BaseActivity"; it does not leave the process.
        android.content.Intent intent = new android.content.Intent("BaseActivity");
        broadcastReceiver.sendBroadcast(intent);
    }

    /**
     * Same flow as sendNotification but with notification 1234, no toast and no broadcast; rows
     * are reset to accepted 0 before the notification is posted.
     */
    private void sendAcceptNotification(List<NetworkingList> networkAccepted) {

        if (networkAccepted == null || networkAccepted.size() == 0)
            return;

        setNetworkNoticatedAccepted(networkAccepted);

        String notificationMessage = setNotificationAcceptedMessage(networkAccepted);

        NotificationCompat.Builder mBuilder = configureNotification(networkAccepted, notificationMessage);

        intentAcceptedNotification(mBuilder);

    }

    private void intentAcceptedNotification(NotificationCompat.Builder mBuilder) {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent resultIntent = new Intent(this, NavigationActivity.class);
        resultIntent.putExtra("fromNotificationAccept", true);
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(this, 1, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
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

        String message = "";
        if (networkingLists.size() > 2) {
            message = "E mais " + networkingLists.size() + " aceitaram sua solicitação de amizade";
        } else {
            message = "Aceitou sua solicitação de amizade";
        }
        return message;
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
