/*
 * Lists the network contacts stored locally with IsPending = '1' and opens a detail screen for the
 * one tapped. The view first shows the cached rows. onResume then asks the server for changes
 * since the timestamp of the newest stored NetworkingListServer and merges them into the
 * NetworkingList table in one transaction. It stores the server response and rebuilds the list
 * from the database. A tapped item is passed to NetworkPendingRequestsDetailFragment as a
 * Parcelable under the key NetworkingList.
 */
package br.com.lorvenor.anpocs.fragments.Mobile.networking;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.activities.NavigationActivity;
import br.com.lorvenor.anpocs.adapters.NetworkingSearchAdapter;
import br.com.lorvenor.anpocs.core.WebserviceConsumer;
import br.com.lorvenor.anpocs.entities.Networking.List.NetworkingList;
import br.com.lorvenor.anpocs.entities.Networking.List.NetworkingListServer;
import br.com.lorvenor.anpocs.entities.Networking.ProfileNetwork;
import br.com.lorvenor.anpocs.utils.MWGTypeface;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;

import java.util.List;

import javax.inject.Inject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * Classe responsavel por exibir na tela a lista de solicitacoes panderntes de contatos no networking.
 *
 * 
 */
public class NetworkingPendingRequestsFragment extends RoboFragment {

    @InjectView(R.id.listview) private ListView listView;

    @Inject private WebserviceConsumer webserviceConsumer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_networking_pending_resquests, container, false);

        //Define fonte geral.
        MWGTypeface.setViewFont(getActivity(), (ViewGroup) view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Cached rows are shown immediately, before any server sync; IsPending is compared as the
        // text value '1'.
        List<NetworkingList> list = new Select().from(NetworkingList.class).where("IsPending = '1'").execute();

        initList(list);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The sync runs on every resume, so the list is also refreshed after returning from a
        // detail screen.
        webserviceConsume();
    }

    /**
     * Inicializa a lista de contatos.
     *
     * @param list Lista de objetos para serem preenchidos nos itens da lista.
     */
    private void initList(final List<NetworkingList> list) {
        // The click listener indexes the same list that the adapter shows, so positions always
        // match. Each call replaces both the adapter and the listener.
        NetworkingSearchAdapter adapter = new NetworkingSearchAdapter(getActivity(), list);
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NetworkingList search = list.get(position);
                // The selected row travels to the detail screen as a Parcelable under the key
                // NetworkingList.
                Bundle rNetworkingList = new Bundle();
                rNetworkingList.putParcelable("NetworkingList", search);
                if (search.getIsMyContact() == 1) {
                    //Abre a tela do detalhe da solicitacao pendente.
                    NetworkPendingRequestsDetailFragment nSearchFragment = new NetworkPendingRequestsDetailFragment();
                    nSearchFragment.setArguments(rNetworkingList);
                    ((NavigationActivity) getActivity()).changeFragment(nSearchFragment);
                } else {
                    //Abre a tela do detalhe do user.
                    NetworkPendingRequestsDetailFragment nSearchFragment = new NetworkPendingRequestsDetailFragment();
                    nSearchFragment.setArguments(rNetworkingList);
                    ((NavigationActivity) getActivity()).changeFragment(nSearchFragment);
                }
            }
        });
    }


    //Realiza o processo de inserir os dados da lista de networking.
    private void webserviceConsume() {
        // lastSync stays 0 when no sync has been stored yet, which asks for the full list.
        // Otherwise it is the timestamp of the most recently inserted NetworkingListServer row,
        // found by ROWID DESC.
        long lastSync = 0;
        NetworkingListServer networkingListServer = new Select().all().from(NetworkingListServer.class).orderBy("ROWID DESC").executeSingle();
        if (networkingListServer != null) {
            lastSync = networkingListServer.getTimestamp();
        }

        //Obter dados do usuario que esta logado.
        ProfileNetwork profileNetwork = new Select().from(ProfileNetwork.class).executeSingle();

        webserviceConsumer.setupInterface.
                getNetworkList(profileNetwork.getProfileId(), lastSync, new Callback<NetworkingListServer>() {
                    @Override
                    public void success(NetworkingListServer networkingListServerServer, Response response) {
                        // All deletes and upserts commit together. If any of them throws,
                        // endTransaction runs without setTransactionSuccessful and the changes are
                        // rolled back, while the finally block still redraws from the stored data.
                        ActiveAndroid.beginTransaction();
                        try {
                            for (NetworkingList bean : networkingListServerServer.getNetworkingLists()) {
                                // A FlagDeleted value of 1 removes the local row with the same
                                // IdNetwork; if no such row exists, nothing happens.
                                if (bean.getFlagDeleted() == 1) {
                                    NetworkingList deletedNetwork = new Select().from(NetworkingList.class).where("IdNetwork = ?", bean.getIdNetwork()).executeSingle();
                                    if (deletedNetwork != null) {
                                        deletedNetwork.delete();
                                    }
                                } else {
                                    // Upsert by IdNetwork: an unknown bean is saved as it is, and
                                    // a known row is updated field by field so it keeps its own
                                    // row id.
                                    NetworkingList test = new Select().from(NetworkingList.class).where("IdNetwork = ?", bean.getIdNetwork()).executeSingle();
                                    if (test == null) {
                                        bean.save();
                                    } else {
                                        test.setIdNetwork(bean.getIdNetwork());
                                        test.setName(bean.getName());
                                        test.setCompany(bean.getCompany());
                                        test.setJobTitle(bean.getJobTitle());
                                        test.setPhone(bean.getPhone());
                                        test.setMobilePhone(bean.getMobilePhone());
                                        test.setEmail(bean.getEmail());
                                        test.setIsMyContact(bean.getIsMyContact());
                                        test.setIsPending(bean.getIsPending());
                                        test.setFlagDeleted(bean.getFlagDeleted());
                                        test.setIsVisible(bean.getIsVisible());
                                        test.setDescription(bean.getDescription());
                                        test.save();
                                    }
                                }
                            }
                            // Saving the response keeps its timestamp, which becomes lastSync on
                            // the next call.
                            networkingListServerServer.save();

                            ActiveAndroid.setTransactionSuccessful();
                        } finally {
                            ActiveAndroid.endTransaction();
                            // The callback may arrive after the fragment is detached or its view
                            // destroyed; this guard skips rebuilding the list in that case.
                            if (getActivity() != null && getView() != null) {
                                List<NetworkingList> list = new Select().all().from(NetworkingList.class).where("IsPending = '1'").execute();
                                initList(list);
                            }
                        }
                    }
                    // On failure nothing changes, and the cached list stays on screen.
                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
    }
}
