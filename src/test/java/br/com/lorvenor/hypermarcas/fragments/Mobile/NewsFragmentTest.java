/*
 * Checks that module types 21 and 33 both open NewsFragment with its WebView on the server's news
 * page.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import br.com.lorvenor.hypermarcas.AppTestBase;
import br.com.lorvenor.hypermarcas.R;

import org.junit.Test;

public class NewsFragmentTest extends AppTestBase {

    @Test
    public void newsAndAlertsShowTheNewsPage() {
        startApp();
        for (int type : new int[]{21, 33}) {
            WebView webView = (WebView) open(type, NewsFragment.class).getView().findViewById(R.id.webview);
            assertEquals(server.url("/news/"), shadowOf(webView).getLastLoadedUrl());
            activity.onBackPressed();
            // Waiting for the home screen keeps the next open from starting on the screen being
            // left.
            await(() -> screen() instanceof HomeFragment);
        }
    }
}
