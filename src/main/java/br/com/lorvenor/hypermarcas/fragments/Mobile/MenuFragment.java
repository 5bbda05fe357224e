/*
 * Builds the navigation menu from the stored Modules rows and opens the screen for the entry
 * tapped. setupList loads the rows, leaving out a few types, adds an unsaved "CONFIGURAÇÕES" entry
 * of type 99, wraps the adapter in a scale-in animation and sets the click handling.
 * addConfiguration may then add a saved settings entry for a logged-in user, updating both the
 * field list and the adapter list so click positions and rows stay in step.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.CheckingActivity;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.adapters.MenuAdapter;
import br.com.lorvenor.hypermarcas.core.HomeAndMenuController;
import br.com.lorvenor.hypermarcas.entities.Setup.Modules;
import br.com.lorvenor.hypermarcas.utils.Utils;

import com.activeandroid.query.Select;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;

import java.util.List;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class MenuFragment extends RoboFragment {

    /**
     * The list also receives the animation adapter.
     */
    @InjectView(R.id.menu_list)     private ListView        listView;

    private List<Modules>           modulesList;
    private MenuAdapter             menuAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_menu, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupList();

    }

    //==============================================================================================
    //      List
    //----------------------------------------------------------------------------------------------

    private void setupList() {

        // Types 8, 9, 16 and 17 never appear in the menu; the rest come in MenuOrder order.
        modulesList = new Select().all().from(Modules.class).orderBy("MenuOrder").where
                ("Type != ? AND Type != ? AND Type != ? AND Type != ?", 8, 9, 16, 17).execute();

        // With no stored modules the list gets no adapter or listener, and addConfiguration is not
        // reached.
        if (modulesList != null && modulesList.size() > 0) {

            Log.d("", "modulesList = " + modulesList);

            // This entry is added in memory only and is never saved, so it has no database id.
            Modules newsModule = new Modules();
            newsModule.setType(99);
            newsModule.setHomeOrder(99);
            newsModule.setHomeVisible(0);
            newsModule.setMenuOrder(99);
            newsModule.setTitle("CONFIGURAÇÕES");
            newsModule.setDescription("Configurações");

            modulesList.add(newsModule);

            menuAdapter = new MenuAdapter(getActivity(), modulesList);
            // The animation adapter wraps menuAdapter and needs the list view to run its scale-in
            // animation.
            ScaleInAnimationAdapter animationAdapter = new ScaleInAnimationAdapter(menuAdapter);
            animationAdapter.setAbsListView(listView);
            listView.setAdapter(animationAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // The position is looked up in modulesList, which addConfiguration keeps the
                    // same as the adapter's list.
                    Modules modules = modulesList.get(i);

                    // Type 1 starts CheckingActivity. Every other type gets its fragment from
                    // HomeAndMenuController and swaps it in.
                    if (modules.getType() != 1) {

                        Fragment fragment = HomeAndMenuController.changeFragment(getActivity(), modules);
                        ((NavigationActivity)getActivity()).changeFragment(fragment);

                    } else {

                        Intent intent = new Intent(getActivity(), CheckingActivity.class);
                        getActivity().startActivity(intent);

                    }

                }
            });

            addConfiguration(modulesList);

        }

    }

    //==============================================================================================
    //      ADAPTER - DISPLAY ITENS
    //----------------------------------------------------------------------------------------------
    public void addConfiguration(List<Modules> modulesList) {

        // Runs only for a logged-in user. It returns without changes if a type 14 module or a
        // stored type 99 module is already present.
        if (Utils.isUserLogged(getActivity())) {

            // Only a type 99 row with a database id counts here, so the unsaved entry added by
            // setupList does not stop this method.
            for (br.com.lorvenor.hypermarcas.entities.Setup.Modules selectModules : modulesList) {
                if (selectModules.getType() == 14
                        || (selectModules.getType() == 99 && selectModules.getId() != null)) {
                    return;
                }
            }

            br.com.lorvenor.hypermarcas.entities.Setup.Modules modules = new br.com.lorvenor.hypermarcas.entities.Setup.Modules();
            modules.setType(99);
            modules.setMenuOrder(99);
            modules.setHomeVisible(0);
            modules.setTitle(getResources().getString(R.string.configurations_row_txt_title));
            modules.setDescription(getResources().getString(R.string.configurations_row_txt_description));

            // Once saved, the row is loaded by the next setupList query, which makes the check
            // above return early.
            modules.save();

            modulesList.add(modules);

            this.modulesList = modulesList;

            // The adapter's list is replaced and refreshed so the new row appears at the end of
            // the menu.
            menuAdapter.modulesArrayList = modulesList;
            menuAdapter.notifyDataSetChanged();

        }

    }

}
