/*
 * Looks up a stored News row by the "newsId" argument when the view is created and loads that
 * item's URL in the injected WebView. The item stays in the news field so the static shareUrl can
 * read its title and URL later. shareUrl finds the fragment by its class name as tag, so the
 * fragment must be added under that tag for sharing to reach it. When the view goes, the fragment
 * hides NavigationActivity's share button.
 */
package br.com.lorvenor.hypermarcas.Fiesp.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.lorvenor.hypermarcas.Fiesp.entities.News;
import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;

import com.activeandroid.query.Select;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * One stored news item, found by the "newsId" argument, shown from its URL in a WebView.
 */
public class NewsDetailFragment extends RoboFragment {

    @InjectView(R.id.webview)
    private WebView webView;

    private News news;

    /**
     * Shares the URL of the news item on screen through the chooser; does nothing when no item is
     * shown.
     */
    public static void shareUrl(Activity activity) {
        // The cast needs a FragmentActivity, and the lookup matches only a fragment added with
        // NewsDetailFragment's class name as its tag.
        NewsDetailFragment fragment = (NewsDetailFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag(NewsDetailFragment.class.getName());
        // A fragment that is added but hidden, or not yet attached, is not visible, so nothing is
        // shared.
        if (fragment == null || !fragment.isVisible()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, fragment.news.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, fragment.news.getUrl());
        activity.startActivity(Intent.createChooser(intent, fragment.news.getTitle()));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // executeSingle returns the first matching row. The argument bundle must carry "newsId",
        // set by whoever creates the fragment.
        news = new Select().from(News.class).where("NewsId = ?", getArguments().getString("newsId")).executeSingle();
        // Setting a WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(news.getUrl());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The share button belongs to this screen only.
        ((NavigationActivity) getActivity()).setBtnShareVisibility(false);
    }
}
