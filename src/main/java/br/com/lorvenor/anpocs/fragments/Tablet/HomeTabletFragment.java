/*
 * Tablet home screen: each new view shows a loading dialog, takes its title from the newest stored
 * Setup row and builds a two-column grid of module tiles from the stored Modules rows. A
 * background thread then looks for any stored SchedulesServer row. With none, it starts the JSON
 * consumer, whose completion or error listener closes the dialog; otherwise it closes the dialog
 * at once. Each tile's view id is its index in modulesList, so a click maps back to its module,
 * HomeAndMenuController picks the fragment, and NavigationActivity switches to it. The casts in
 * onResume and onClick require the host activity to be a NavigationActivity.
 */
package br.com.lorvenor.anpocs.fragments.Tablet;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.activities.NavigationActivity;
import br.com.lorvenor.anpocs.core.HomeAndMenuController;
import br.com.lorvenor.anpocs.core.JsonDefaultConsumer;
import br.com.lorvenor.anpocs.core.WebserviceConsumer;
import br.com.lorvenor.anpocs.entities.Schedules.SchedulesServer;
import br.com.lorvenor.anpocs.entities.Setup.Modules;
import br.com.lorvenor.anpocs.entities.Setup.Setup;
import br.com.lorvenor.anpocs.ui.Tablet.HomeRowUI;

import com.activeandroid.query.Select;

import java.util.List;

import javax.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class HomeTabletFragment extends RoboFragment implements View.OnClickListener {

	private Setup setup;
	/**
	 * Visible modules in HomeOrder. Tile view ids index into this list, so it must not change
	 * while the tiles exist.
	 */
	private List<Modules> modulesList;

	@InjectView(R.id.home_tablet_container)
	private LinearLayout container;

	@InjectView(R.id.home_webview_container)
	private LinearLayout bannerContainer;

	@InjectView(R.id.home_webview_banner)
	private WebView webViewBanner;

	@Inject
	private WebserviceConsumer webserviceConsumer;

	@InjectView(R.id.home_tablet_navigation_container)
	private LinearLayout navigationContainer;

	@InjectView(R.id.home_lbl_title)
	private TextView txtTitle;

	@Inject
	private JsonDefaultConsumer jsonDefaultConsumer;

	/**
	 * Created and shown in onViewCreated, then dismissed either by the schedule-check thread or by
	 * the consumer's listener.
	 */
	private ProgressDialog progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View v = inflater.inflate(R.layout.fragment_home, container, false);

		return v;
	}

	@Override
	public void onResume() {
		// Runs on every resume rather than once, so the action bar and home button are hidden
		// again each time the fragment returns to view.
		super.onResume();
		((NavigationActivity) getActivity()).setActionbarVisible(false);
		((NavigationActivity) getActivity()).setBtnHomeVisibility(false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The dialog is shown before the thread starts, so both branches of the thread have a
		// dialog to dismiss.
		initProgressDialog();
		// Runs on every new view, a restored one too, as it starts with an empty container.
		// The newest Setup row (highest ROWID) supplies the title.
		setup = new Select().all().from(Setup.class).orderBy("ROWID DESC").executeSingle();

		txtTitle.setText(setup.getName());

		setupTableView();

		// The schedule lookup runs off the calling thread. Any exception from it, or from starting
		// the consumer, is printed and not rethrown.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					SchedulesServer schedulesServerSelect = new Select().from(SchedulesServer.class).orderBy("id desc").executeSingle();

					// With no stored SchedulesServer row the JSON consumer is started; with any
					// stored row the load is skipped.
					if (schedulesServerSelect == null) {
						initJsonConsume();
					} else {
						progressDialog.dismiss();
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};
		thread.start();
	}

	private void setupTableView() {
		// Keeps modules with HomeVisible = 1 and a Type other than 8, 9, 16 or 17, ordered by
		// HomeOrder.
		modulesList = new Select().all().from(Modules.class).orderBy("HomeOrder").where("HomeVisible = ? AND Type != ? AND Type != ? AND Type != ?" + "AND Type != ?", 1, 8, 9, 16, 17).execute();

		if (modulesList != null && modulesList.size() > 0) {

			// Two modules per row
			for (int i = 0, cont = 0; i < (int) Math.ceil(modulesList.size() / 2.0F); i++) {
				// The row count is ceil(size / 2). For example, 5 modules give 3 rows, and cont
				// runs from 0 to 5 across all of them.
				LinearLayout rowLayout = new LinearLayout(getActivity());
				rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				rowLayout.setOrientation(LinearLayout.HORIZONTAL);

				container.addView(rowLayout);
				for (int j = 0; j < 2; j++) {

					// cont still increments past the end, so with an odd count the second slot of
					// the last row stays empty.
					if (cont < modulesList.size()) {

						HomeRowUI homeRowUI = new HomeRowUI(getActivity(), null);
						// Weight 1 gives each of two tiles in a row an equal share of the width; a
						// lone last tile fills the row.
						LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
						params.setMargins(0, 0, 0, 0);
						homeRowUI.setLayoutParams(params);
						// The id is this module's index in modulesList, which onClick uses to find
						// the module again.
						homeRowUI.setId(cont);
						homeRowUI.setOnClickListener(this);
						homeRowUI.setIcon(modulesList.get(cont).getType());
						homeRowUI.getTxtTitle().setText(modulesList.get(cont).getTitle());
						homeRowUI.getTxtDescription().setText(modulesList.get(cont).getDescription());

						rowLayout.addView(homeRowUI);
					}
					cont++;
				}
			}
		}
	}

	/**
	 * The listener is set before start, so both completion and error close the dialog.
	 */
	private void initJsonConsume() {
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
		// Cancelable, so the user can close the dialog with back before loading finishes.
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	@Override
	public void onClick(View v) {
		// The view id was set to the list index in setupTableView.
		Modules module = modulesList.get(v.getId());
		if (module.getType() == 15) {

		}
		Fragment fragment = HomeAndMenuController.changeFragment(getActivity(), module);
		((NavigationActivity) getActivity()).changeFragment(fragment);
	}
}
