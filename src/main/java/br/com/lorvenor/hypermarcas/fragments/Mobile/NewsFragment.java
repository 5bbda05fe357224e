/*
 * Shows the news page in a WebView with JavaScript on, taking its address from a system property
 * when one is set and from Constants.NEWS_URL otherwise.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.utils.Constants;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * The event's news page in a WebView.
 */
public class NewsFragment extends RoboFragment {

    @InjectView(R.id.webview)
    private WebView webview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scripts are turned on before loadUrl, so the page can run them from its first load.
        webview.getSettings().setJavaScriptEnabled(true);
        // Links open inside the WebView rather than in the browser.
        webview.setWebViewClient(new WebViewClient());
        // System.getProperty returns its second argument when the property is absent, so the
        // constant URL is the default.
        webview.loadUrl(System.getProperty("hypermarcas.newsUrl", Constants.NEWS_URL));
    }
}
