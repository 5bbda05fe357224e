// Stand-in for the Twitter Kit (not served by any registry): sends requests over the given SSL factory, unsigned (the stand-in holds no OAuth tokens).
package com.twitter.sdk.android.core;

import java.io.IOException;
import java.net.HttpURLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import retrofit.client.Request;
import retrofit.client.UrlConnectionClient;

public class AuthenticatedClient extends UrlConnectionClient {
    private final SSLSocketFactory sslSocketFactory;

    public AuthenticatedClient(TwitterAuthConfig authConfig, Session session, SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    @Override
    protected HttpURLConnection openConnection(Request request) throws IOException {
        HttpURLConnection connection = super.openConnection(request);
        if (connection instanceof HttpsURLConnection)
            ((HttpsURLConnection) connection).setSSLSocketFactory(sslSocketFactory);
        return connection;
    }
}
