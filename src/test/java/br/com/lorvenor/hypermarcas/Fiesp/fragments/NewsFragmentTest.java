/*
 * Checks the news list and its detail screen end to end. The list is put into the running activity
 * by hand and filled from the server's news feed, which is also stored in the local database.
 * Tapping an item opens a web view on its link and shows a share action for it. showList waits
 * first for the fragment's view and then for its list adapter. titles builds each row from the
 * adapter rather than from laid-out children.
 */
package br.com.lorvenor.hypermarcas.Fiesp.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import br.com.lorvenor.hypermarcas.AppTestBase;
import br.com.lorvenor.hypermarcas.Fiesp.entities.News;
import br.com.lorvenor.hypermarcas.R;

import com.activeandroid.query.Select;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Nothing in the app opens this list, so the test puts it into the activity. */
public class NewsFragmentTest extends AppTestBase {

    private ListView showList() {
        NewsFragment news = new NewsFragment();
        activity.changeFragment(news);
        // Comparing with the very instance just put in rules out the screen that was there before,
        // whose view already exists.
        await(() -> screen() == news && news.getView() != null);
        ListView list = (ListView) news.getView().findViewById(R.id.fiesp_news_listview);
        await(() -> list.getAdapter() != null);
        return list;
    }

    private static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            titles.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.menu_row_txt_title)).getText().toString());
        }
        return titles;
    }

    @Test
    public void storesTheFeedOnceListsItAndSharesTheItemUrl() {
        startApp();
        // The first showing stores the feed as served, then the feed gets one more item and the
        // list is shown again. Three stored rows, not five, show that the two items stored before
        // were not stored a second time.
        showList();
        // The loaded and shared URLs below are compared with server.url, so the {server} part of
        // this Url ends up as the local server's own address.
        server.update("/news/noticiasite.asp", "{\"NewsId\": \"3\", \"Title\": \"Credenciamento\", \"Url\": \"{server}/news/?id=3\"}");
        ListView list = showList();
        assertEquals("[Inscrições abertas para o Encontro Anual 2027, Programação completa divulgada, Credenciamento]",
                titles(list).toString());
        assertEquals(3, new Select().from(News.class).execute().size());

        // Position 2 is the item the update added; 0 is passed as the click's row id.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
        await(() -> screen() instanceof NewsDetailFragment && screen().getView() != null);
        WebView webView = (WebView) screen().getView().findViewById(R.id.webview);
        assertEquals(server.url("/news/?id=3"), shadowOf(webView).getLastLoadedUrl());

        // The share button belongs to the activity's toolbar, not to the fragment, so it is the
        // same view before and after going back.
        View share = activity.findViewById(R.id.btn_toolbar_share);
        assertEquals(View.VISIBLE, share.getVisibility());
        share.performClick();
        // Sharing goes through a chooser, so the actual send intent is the chooser's EXTRA_INTENT,
        // and its text is the item's URL.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(server.url("/news/?id=3"), send.getStringExtra(Intent.EXTRA_TEXT));

        activity.onBackPressed();
        await(() -> screen() instanceof NewsFragment);
        // Going back to the list hides the share button again, so it does not stay visible outside
        // the detail screen.
        assertEquals(View.GONE, share.getVisibility());
    }
}
