/*
 * Builds the tablet home screen as a grid of module tiles and opens a module's screen when its
 * tile is tapped. When the view is created it shows a loading dialog, reads the newest Setup row
 * for the title, queries the visible modules from the local database and lays them out two per
 * row, then dismisses the dialog in the same call. Each tile's view id is its index in
 * modulesList, which is how onClick maps a tap back to its Modules entry and hands it to
 * HomeAndMenuController for the fragment NavigationActivity switches to.
 */
package br.com.lorvenor.hypermarcas.fragments.Tablet;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.core.HomeAndMenuController;
import br.com.lorvenor.hypermarcas.core.WebserviceConsumer;
import br.com.lorvenor.hypermarcas.entities.Setup.Modules;
import br.com.lorvenor.hypermarcas.entities.Setup.Setup;
import br.com.lorvenor.hypermarcas.ui.Tablet.HomeRowUI;

import com.activeandroid.query.Select;

import java.util.List;

import javax.inject.Inject;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class HomeTabletFragment extends RoboFragment implements View.OnClickListener {

    @Inject
    private WebserviceConsumer webserviceConsumer;

    @InjectView(R.id.home_tablet_container)
    private LinearLayout container;
    @InjectView(R.id.home_tablet_navigation_container)
    private LinearLayout navigationContainer;
    @InjectView(R.id.home_webview_container)
    private LinearLayout bannerContainer;
    @InjectView(R.id.home_webview_banner)
    private WebView webViewBanner;
    @InjectView(R.id.home_lbl_title)
    private TextView txtTitle;

    /**
     * Filled by setupTableView and read by onClick; tile ids are positions in this list, so it
     * must not be replaced or reordered while the tiles are shown.
     */
    private List<Modules> modulesList;
    private Setup setup;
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

    /**
     * Runs on every return to this screen, so the action bar and home button are hidden again even
     * if another fragment showed them; the cast requires the host to be a NavigationActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((NavigationActivity) getActivity()).setActionbarVisible(false);
        ((NavigationActivity) getActivity()).setBtnHomeVisibility(false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initProgressDialog();
        // Built on every new view, a restored one too, as it starts with an empty container.
        // Highest ROWID first, so the most recently inserted Setup row is used.
        setup = new Select().
                all().
                from(Setup.class).
                orderBy("ROWID DESC").
                executeSingle();
        txtTitle.setText(setup.getName());
        setupTableView();
        progressDialog.dismiss();
    }

    private void setupTableView() {
        int index = 0;

        // Keeps only rows with HomeVisible = 1, leaves out types 8, 9, 16 and 17, and orders the
        // rest by HomeOrder.
        modulesList = new Select().
                all().
                from(Modules.class).
                orderBy("HomeOrder").
                where("HomeVisible = ? AND Type != ? AND Type != ? AND Type != ?AND Type != ?", 1, 8, 9, 16, 17).
                execute();
        if (modulesList != null && modulesList.size() > 0) {
            // Usable height in pixels is the display height minus the material action bar height;
            // for example 1200 minus 64 gives 1136, so each row is 568 tall.
            int screenHeight = getActivity().getResources().getDisplayMetrics().heightPixels - getActivity().getResources().getDimensionPixelSize(R.dimen.abc_action_bar_default_height_material);
            int auxHeight = screenHeight / 2;
            // Two modules per row, each row half of the screen height
            for (int i = 0; i < Math.round(modulesList.size() / 2f); i++) {

                // The row count rounds half up, so 5 modules give round(2.5) = 3 rows with one
                // tile in the last, and 4 give 2; each row is added to the container before its
                // tiles.
                LinearLayout layout = new LinearLayout(getActivity());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, auxHeight);
                layout.setLayoutParams(params);
                layout.setOrientation(LinearLayout.HORIZONTAL);
                container.addView(layout);
                for (int j = 0; j < 2; j++) {
                    if (index < modulesList.size()) {
                        HomeRowUI row = new HomeRowUI(getActivity(), null);
                        // Width MATCH_PARENT with weight 1 on both tiles splits the row equally; a
                        // lone tile in the last row takes the full width.
                        LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, auxHeight, 1);
                        p.setMargins(0, 0, 0, 0);
                        row.setLayoutParams(p);
                        row.setId(index);
                        row.setOnClickListener(this);
                        row.setIcon(modulesList.get(index).getType());
                        row.getTxtTitle().setText(modulesList.get(index).getTitle());
                        row.getTxtDescription().setText(modulesList.get(index).getDescription());
                        layout.addView(row);
                    }
                    // Advances on both passes, so past the end of an odd list the check above
                    // skips the tile.
                    index++;
                }
            }
        }
    }

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.setCancelable(true);
        progressDialog.show();
    }

    @Override
    public void onClick(View v) {
        // v.getId() is the index set in setupTableView, so each tile picks its own module.
        Modules modules = modulesList.get(v.getId());
        if (modules.getType() == 15) {
        }
        Fragment fragment = HomeAndMenuController.changeFragment(getActivity(), modules);
        ((NavigationActivity) getActivity()).changeFragment(fragment);
    }
}
