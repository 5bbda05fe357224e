/*
 * Base activity for the screens with the custom toolbar. onCreate registers a local receiver for
 * the "BaseActivity" action and starts the injected WebserviceConsumer. Whether loading completes
 * or fails, onLoaded calls the subclass's onWebserviceLoaded and then may open the account screen
 * for a notification intent. setContentView wires the three toolbar buttons to onClick and shows
 * the pending contact count, which the receiver refreshes on each broadcast. Subclasses supply the
 * click hooks and changeFragment.
 */
package br.com.lorvenor.hypermarcas.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Networking.List.NetworkingList;
import br.com.lorvenor.hypermarcas.fragments.Mobile.networking.NetworkingMyAccount;

import com.activeandroid.query.Select;

import javax.inject.Inject;

/**
 * Base of the activities with the toolbar: it loads the setup from the service at start, routes
 * the toolbar buttons to the hooks below and listens for NetworkService's "BaseActivity" broadcast.
 */
public abstract class BaseActivity extends RoboAppCompatActivity implements View.OnClickListener {

    /**
     * Injected during super.onCreate, which injects members before anything else, so it is ready
     * when onCreate below uses it.
     */
    @Inject
    WebserviceConsumer webserviceConsumer;

    /**
     * Refreshes the pending-contacts count on each broadcast. It is registered in onCreate and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver contactsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateContacts();
        }
    };

    abstract void onHomeClick();

    abstract void onMenuClick();

    abstract void onContactsClick();

    abstract void onShareClick();

    abstract void onWebserviceLoaded();

    public abstract void changeFragment(Fragment fragment);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays registered for the whole life of the activity, until onDestroy.
        LocalBroadcastManager.getInstance(this).registerReceiver(contactsReceiver, new IntentFilter("BaseActivity"));

        // Both outcomes build the screen: on error it is built from what is already stored.
        webserviceConsumer.setOnLoadListener(new WebserviceConsumer.OnLoadListener() {
            @Override
            public void onComplete() {
                onLoaded();
            }

            @Override
            public void onError() {
                onLoaded();
            }
        });
        // The listener is set before starting, so either outcome reaches onLoaded.
        webserviceConsumer.start(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Subclasses must set a layout holding all three toolbar buttons. findViewById returns
        // null for a missing one, and this call would then throw.
        findViewById(R.id.btn_toolbar_home).setOnClickListener(this);
        findViewById(R.id.btn_toolbar_contacts).setOnClickListener(this);
        findViewById(R.id.btn_toolbar_share).setOnClickListener(this);
        // The count is shown as soon as the layout exists, from whatever rows are already stored.
        updateContacts();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(contactsReceiver);
        super.onDestroy();
    }

    /**
     * Called from both listener outcomes. The subclass's onWebserviceLoaded always runs before any
     * notification screen is opened.
     */
    private void onLoaded() {
        onWebserviceLoaded();
        // A tap on a NetworkService notification opens the account screen, on the pending
        // requests for a new request.
        if (getIntent().getBooleanExtra("fromNotification", false)) {
            changeFragment(NetworkingMyAccount.newInstance(true));
        } else if (getIntent().getBooleanExtra("fromNotificationAccept", false)) {
            changeFragment(NetworkingMyAccount.newInstance());
        }
    }

    @Override
    public void onClick(View v) {
        // A click on any other view that uses this listener does nothing.
        switch (v.getId()) {
            case R.id.btn_toolbar_home: onHomeClick(); break;
            case R.id.btn_toolbar_contacts: onContactsClick(); break;
            case R.id.btn_toolbar_share: onShareClick(); break;
        }
    }

    /**
     * Shows on the contacts button how many contact requests are pending.
     */
    public void updateContacts() {
        // Loads every stored NetworkingList row whose IsPending is 1 and takes the list size. That
        // number fills the toolbar_contacts format string, so with 3 rows it shows that string
        // with 3.
        int pending = new Select().from(NetworkingList.class).where("IsPending = ?", 1).execute().size();
        ((TextView) findViewById(R.id.btn_toolbar_contacts)).setText(getString(R.string.toolbar_contacts, pending));
    }

    /**
     * getSupportActionBar returns null when the theme has no action bar, so this needs one.
     */
    public void setActionbarVisible(boolean visible) {
        if (visible) {
            getSupportActionBar().show();
        } else {
            getSupportActionBar().hide();
        }
    }

    public void setBtnHomeVisibility(boolean visible) {
        setVisibility(R.id.btn_toolbar_home, visible);
    }

    public void setBtnShareVisibility(boolean visible) {
        setVisibility(R.id.btn_toolbar_share, visible);
    }

    public void setBtnContactsVisibility(boolean visible) {
        setVisibility(R.id.btn_toolbar_contacts, visible);
    }

    private void setVisibility(int id, boolean visible) {
        // GONE rather than INVISIBLE, so a hidden button takes no space in the toolbar.
        findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
