/*
 * Shows a list of news that is fetched from the web service and cached in the local ActiveAndroid
 * database. Once the view exists, webserviceConsume shows a progress dialog and starts an
 * asynchronous getNews call. On success, items not yet stored are saved by NewsId and then the
 * whole stored table is listed; on failure, only the stored rows are listed. Both callbacks share
 * the progressDialog field and the injected listView, and skip the UI work once the fragment has
 * no activity. Tapping a row shows the share button and swaps in a NewsDetailFragment carrying
 * that row's id.
 */
package br.com.lorvenor.anpocs.Fiesp.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.lorvenor.anpocs.Fiesp.adapters.NewsAdapter;
import br.com.lorvenor.anpocs.Fiesp.core.WebserviceConsumerFiesp;
import br.com.lorvenor.anpocs.Fiesp.entities.News;
import br.com.lorvenor.anpocs.Fiesp.entities.NewsServer;
import br.com.lorvenor.anpocs.R;
import br.com.lorvenor.anpocs.activities.NavigationActivity;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Select;
import com.nhaarman.listviewanimations.appearance.simple.ScaleInAnimationAdapter;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class NewsFragment extends RoboFragment {

    /**
     * Kept as a field so that whichever callback runs dismisses the dialog created in
     * webserviceConsume.
     */
    private ProgressDialog progressDialog;

    @InjectView(R.id.fiesp_news_listview)
    private ListView listView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fiesp_fragment_news, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The fetch starts again each time the view is recreated, for example when returning from
        // a detail screen.
        webserviceConsume();
    }

    /**
     * Consume webservice
     */
    private void webserviceConsume() {
        /* instance of the progress dialog */
        progressDialog = new ProgressDialog(getActivity());
        /* Setting the title of the progress dialog */
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        /* Setting the message of the progress dialog */
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        /* Mostra o progress dialog */
        progressDialog.show();

        /* instance of the class to consume webService*/
        WebserviceConsumerFiesp webserviceConsumerFiesp = new WebserviceConsumerFiesp();
        // This runs before setupInterfaceFiesp is read, so the interface is used only after start
        // has had the activity.
        webserviceConsumerFiesp.start(getActivity());

        /* call method getNews with the Callback as parameter*/
        webserviceConsumerFiesp.setupInterfaceFiesp.getNews(new Callback<NewsServer>() {
            @Override
            public void success(NewsServer newsServer, Response response) {
                Log.d("", "-------------- newsServer success = " + newsServer);
                // All saves share one transaction, so a response with many items is written in a
                // single commit, and the finally block always closes it.
                ActiveAndroid.beginTransaction();
                try {
                    for (News news : newsServer.getNews()) {
                        // Each server item is looked up by NewsId to decide whether it is new.
                        News newsSelected = new Select().from(News.class).where("NewsId = ?", news.getNewsId()).executeSingle();
                        /* Caso retorne null, insere no banco */
                        if (newsSelected == null) {
                            // Only unseen ids are inserted, and stored rows are never updated; if
                            // the server sends ids A and B and A is already stored, only B is
                            // saved.
                            news.save();
                        }
                    }
                    // If a query or save throws before this line, endTransaction discards the
                    // batch instead of committing part of it.
                    ActiveAndroid.setTransactionSuccessful();
                } finally {
                    ActiveAndroid.endTransaction();
                    // Once the screen has been left, its dialog and list went with it.
                    if (getActivity() != null) {
                        progressDialog.dismiss();

                        // The list shows every stored row, including earlier downloads, not just
                        // the items in this response.
                        List<News> listNews = new Select().from(News.class).execute();
                        populateListView(listNews);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("", "-------------- newsServer failure= " + error.getMessage());
                if (getActivity() == null) return;
                /* load the news already stored in the local database */
                List<News> listNews = new Select().from(News.class).execute();
                /* If found, show them in the list */
                if (listNews != null) {
                    // Offline, the list still shows what earlier successful calls cached.
                    populateListView(listNews);
                }
                /** Dismiss do progressDialog */
                progressDialog.dismiss();
            }
        });


    }

    /**
     * Method that populates the list view
     *
     * @param listNews
     */
    private void populateListView(final List<News> listNews) {
        NewsAdapter newsAdapter = new NewsAdapter(getActivity(), listNews);
        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(newsAdapter);
        scaleInAnimationAdapter.setAbsListView(listView);
        // The wrapper is told which list it animates before it becomes that list's adapter.
        listView.setAdapter(scaleInAnimationAdapter);

        // Each call to populateListView replaces the listener, and position indexes the same
        // listNews that was given to the adapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // show share button
                ((NavigationActivity) getActivity()).setBtnShareVisibility(true);
                // list_item click
                NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                Bundle bundle = new Bundle();
                // Only the id is passed, under the key "newsId", so the detail screen must load
                // the record itself.
                bundle.putString("newsId", listNews.get(position).getNewsId());
                newsDetailFragment.setArguments(bundle);
                ((NavigationActivity) getActivity()).changeFragment(newsDetailFragment);
            }
        });
    }
}
