/*
 * Home screen that lists the app's modules from stored setup data and triggers the first load of
 * default data. onViewCreated shows a cancelable loading dialog and builds the module list only if
 * a Setup row exists. It then starts a background thread that checks for a stored SchedulesServer
 * record. If no such record exists, JsonDefaultConsumer is started and its listener dismisses the
 * dialog on completion or error; otherwise the dialog is dismissed at once. Tapping a module asks
 * HomeAndMenuController for the matching fragment, and NavigationActivity then shows it.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.adapters.HomeAdapter;
import br.com.lorvenor.hypermarcas.core.HomeAndMenuController;
import br.com.lorvenor.hypermarcas.core.JsonDefaultConsumer;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Schedules.SchedulesServer;
import br.com.lorvenor.hypermarcas.entities.Setup.Modules;
import br.com.lorvenor.hypermarcas.entities.Setup.Setup;

import com.activeandroid.query.Select;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;

import java.util.List;

import javax.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class HomeFragment extends RoboFragment implements View.OnClickListener {

    @Inject
    private JsonDefaultConsumer jsonDefaultConsumer;

    @Inject
    private WebserviceConsumer webserviceConsumer;

    @InjectView(R.id.home_listview)
    private ListView listView;

    @InjectView(R.id.home_webview_container)
    private LinearLayout bannerContainer;

    @InjectView(R.id.home_webview_banner)
    private WebView webViewBanner;

    private ProgressDialog progressDialog;
    /**
     * Newest stored Setup row; it is used only to decide whether the module list can be built.
     */
    private Setup setup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * Runs on every resume, so the activity's home button stays hidden whenever this screen is
     * shown again.
     */
    public void onResume() {
        super.onResume();
        ((NavigationActivity) getActivity()).setBtnHomeVisibility(false);
    }

    @Override
    public void onViewCreated(@Nullable View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initProgressDialog();

        // "ROWID DESC" selects the most recently inserted Setup row; null means no setup has been
        // stored yet.
        setup = new Select().all().from(Setup.class).orderBy("ROWID DESC").executeSingle();

        if (setup != null) {
            setupListView();
        }

        // Loads the default data only when no schedules are stored yet
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    // This lookup runs on the background thread rather than the main thread; any
                    // exception is only printed, and the dialog then stays open.
                    SchedulesServer schedulesServer = new Select().from(SchedulesServer.class).orderBy("id desc").executeSingle();
                    if (schedulesServer == null) {
                        initJsonConsume();
                    } else
                        progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }

    public void onClick(View v) {
    }

    public void setupListView() {


        // Lists modules with HomeVisible = 1 whose Type is none of 8, 9, 16 or 17, ordered by
        // HomeOrder; the five arguments bind to the placeholders in that order.
        final List<Modules> modulesList = new Select().all().from(Modules.class).orderBy("HomeOrder")
                .where("HomeVisible = ? AND Type != ? AND Type != ? AND Type != ?AND Type != ?", 1, 8, 9, 16, 17)
                .execute();

        // With no matching modules, no adapter or click listener is set and the list stays empty.
        if (modulesList != null && modulesList.size() > 0) {
            final HomeAdapter adapterWithoutAnimation = new HomeAdapter(getActivity(), modulesList);
            final ScaleInAnimationAdapter adapter = new ScaleInAnimationAdapter(adapterWithoutAnimation);
            adapter.setAbsListView(this.listView);

            this.listView.setAdapter(adapter);

            this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // modulesList is captured by the listener and has the same order as the
                    // adapter, so position selects the tapped module.
                    Modules module = modulesList.get(position);

                    Fragment fragment = HomeAndMenuController.changeFragment(getActivity(), module);

                    if (module.getType() == 15) {
                    }

                    ((NavigationActivity) getActivity()).changeFragment(fragment);
                }
            });

        }

    }

    private void initJsonConsume() {

        // The listener is registered before start so that either outcome closes the dialog.
        jsonDefaultConsumer.setOnLoadListener(new JsonDefaultConsumer.OnLoadListener() {

            @Override
            public void onComplete() {
                Log.d("", "--------  complete jsonDefaultConsumer = ");
                progressDialog.dismiss();
            }

            @Override
            public void onError() {
                Log.d("", "--------  erro jsonDefaultConsumer = ");
                progressDialog.dismiss();
            }
        });
        Log.d("", "--------  start jsonDefaultConsumer = ");
        jsonDefaultConsumer.start(getActivity());
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        // Cancelable so the user can dismiss the dialog with back if loading never reports
        // completion.
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

}
