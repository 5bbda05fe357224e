/*
 * Runs LinkedIn's sign-in inside a WebView and checks every navigation for the redirect address.
 * Reaching that address ends the flow: a token is stored, or an error toast appears when none
 * comes back. A load error also ends the flow through finish with the toast, and finish removes
 * the screen in every case.
 */
package br.com.lorvenor.hypermarcas.fragments.Mobile.networking;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import br.com.lorvenor.hypermarcas.R;
import br.com.lorvenor.hypermarcas.activities.NavigationActivity;
import br.com.lorvenor.hypermarcas.utils.MySharedPreferences;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

/**
 * LinkedIn's sign-in page in a WebView. The access token LinkedIn hands back on the redirect is
 * stored under "LinkedinToken", which the LinkedIn share reads; then the screen closes.
 */
public class NetworkSignUpLinkedinFragment extends RoboFragment {

    /**
     * The WebView never loads this address, because shouldOverrideUrlLoading catches it first; it
     * only has to match the redirect the client is registered with.
     */
    private static final String REDIRECT_URI = "https://localhost/linkedin";

    @InjectView(R.id.webview)
    private WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_webview, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every other address, LinkedIn's own pages included, loads normally when false is
                // returned.
                if (!url.startsWith(REDIRECT_URI)) {
                    return false;
                }
                String token = new Uri.Builder().encodedQuery(Uri.parse(url).getEncodedFragment()).build()
                        .getQueryParameter("access_token");
                if (token == null) {
                    finish(true);
                } else {
                    MySharedPreferences.persist(getActivity(), "LinkedinToken", token);
                    finish(false);
                }
                // Returning true stops the WebView from trying to load the redirect host itself.
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                finish(true);
            }
        });
        // The base address comes from a system property, with LinkedIn's API host as the default;
        // response_type=token asks for the flow that puts the token in the fragment read above.
        webView.loadUrl(System.getProperty("hypermarcas.linkedinUrl", "https://api.linkedin.com")
                + "/uas/oauth2/authorization?response_type=token&client_id=" + getString(R.string.linkedin_client_id)
                + "&redirect_uri=" + Uri.encode(REDIRECT_URI));
    }

    private void finish(boolean failed) {
        if (failed) {
            Toast.makeText(getActivity(), getString(R.string.message_linkedin_login_error), Toast.LENGTH_LONG).show();
        }
        ((NavigationActivity) getActivity()).removeFragmentFromBackStack(this);
    }
}
