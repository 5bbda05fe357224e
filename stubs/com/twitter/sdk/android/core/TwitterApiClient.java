// Stand-in for the Twitter Kit (not served by any registry): Retrofit services on the Twitter API host for a session.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.internal.TwitterApi;

import retrofit.RestAdapter;

public class TwitterApiClient {
    private final RestAdapter apiAdapter;

    public TwitterApiClient(Session session) {
        TwitterCore core = TwitterCore.getInstance();
        apiAdapter = new RestAdapter.Builder()
                .setClient(new AuthenticatedClient(core.getAuthConfig(), session, core.getSSLSocketFactory()))
                .setEndpoint(new TwitterApi().getBaseHostUrl())
                .build();
    }

    protected <T> T getService(Class<T> cls) {
        return apiAdapter.create(cls);
    }
}
