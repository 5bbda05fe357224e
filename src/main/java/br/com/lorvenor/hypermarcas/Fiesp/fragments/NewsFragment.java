/*
 * Shows a list of news: once the view exists it shows a progress dialog and requests news from the
 * web service, stores each item not yet saved, then fills the list from every stored row. On
 * failure it still shows whatever rows are already stored. Tapping a row opens a detail fragment
 * for that news id through the host NavigationActivity.
 */
package br.com.lorvenor.hypermarcas.Fiesp.fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import br.com.lorvenor.hypermarcas.Fiesp.adapters.NewsAdapter;
import br.com.lorvenor.hypermarcas.Fiesp.core.WebserviceConsumerFiesp;
import br.com.lorvenor.hypermarcas.Fiesp.entities.News;
import br.com.lorvenor.hypermarcas.Fiesp.entities.NewsServer;
import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;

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

    @InjectView(R.id.fiesp_news_listview)
    private ListView listView;
    private ProgressDialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {}
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fiesp_fragment_news, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after super.onViewCreated, which injects listView, since the callbacks below fill
        // that list.
        webserviceConsume();
    }

    private void webserviceConsume() {

        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle(getResources().getString(R.string.message_loading));
        progressDialog.setMessage(getResources().getString(R.string.message_loading));
        progressDialog.show();

        WebserviceConsumerFiesp webserviceConsumerFiesp = new WebserviceConsumerFiesp();
        webserviceConsumerFiesp.start(getActivity());

        // getNews returns at once; exactly one of the two callbacks runs later, so the dialog
        // stays up until then.
        webserviceConsumerFiesp.setupInterfaceFiesp.getNews(new Callback<NewsServer>() {
            @Override
            public void success(NewsServer newsServer, Response response) {

                Log.d("", "-------------- newsServer success = " + newsServer);

                // The inserts run in one transaction; setTransactionSuccessful is reached only if
                // the whole loop finishes, otherwise endTransaction rolls back every insert of
                // this batch.
                ActiveAndroid.beginTransaction();
                try {

                    for (News news : newsServer.getNews()) {

                        // An item is saved only when no stored row has its NewsId, so repeated
                        // fetches add no duplicates and fetched copies never overwrite stored
                        // ones.
                        News newsSelected = new Select()
                                .from(News.class).where("NewsId = ?", news.getNewsId()).executeSingle();

                        if (newsSelected == null) {
                            news.save();
                        }
                    }
                    ActiveAndroid.setTransactionSuccessful();

                } finally {
                    ActiveAndroid.endTransaction();

                    // Once the screen has been left, its dialog and list went with it.
                    if (getActivity() != null) {
                        progressDialog.dismiss();
                        // Shows every stored row, not only this fetch, and runs even if saving
                        // failed.
                        List<News> listNews = new Select().from(News.class).execute();
                        populateListView(listNews);
                    }
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.d("", "-------------- newsServer failure= " + error.getMessage());
                // With the fragment still attached, rows saved by earlier fetches are shown in
                // place of the failed fetch.
                if (getActivity() == null) return;
                final List<News> listNews = new Select().from(News.class).execute();
                if (listNews != null) {
                    populateListView(listNews);
                }

                progressDialog.dismiss();
            }
        });
    }

    private void populateListView(final List<News> listNews) {

        NewsAdapter newsAdapter  = new NewsAdapter(getActivity(), listNews);
        ScaleInAnimationAdapter scaleInAnimationAdapter = new ScaleInAnimationAdapter(newsAdapter);
        // The animation adapter needs the list view set before it is used as the list's adapter.
        scaleInAnimationAdapter.setAbsListView(listView);
        listView.setAdapter(scaleInAnimationAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

                ((NavigationActivity)getActivity()).setBtnShareVisibility(true);

                // The host activity must be a NavigationActivity for the casts here; the tapped
                // position indexes the same listNews the adapter shows, and its id goes to the
                // detail fragment as the "newsId" argument.
                final NewsDetailFragment newsDetailFragment = new NewsDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("newsId", listNews.get(position).getNewsId());
                newsDetailFragment.setArguments(bundle);
                ((NavigationActivity)getActivity()).changeFragment(newsDetailFragment);
            }
        });
    }
}
