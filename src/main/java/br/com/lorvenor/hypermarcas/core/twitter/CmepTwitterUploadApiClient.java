/*
 * Extends the Twitter SDK's API client with a second Retrofit adapter aimed at the separate media
 * upload host. The adapter reuses the SDK's auth config, SSL socket factory and executor, and
 * signs each request for the given session. Responses are parsed by Gson with the SDK's safe list
 * and map adapters, and callbacks run on the main thread. getUploadService uses this upload
 * adapter, while getUpdateStatusMediaService goes through the base client's regular API adapter.
 */
package br.com.lorvenor.hypermarcas.core.twitter;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.twitter.sdk.android.core.AuthenticatedClient;
import com.twitter.sdk.android.core.Session;
import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.internal.TwitterApi;
import com.twitter.sdk.android.core.models.SafeListAdapter;
import com.twitter.sdk.android.core.models.SafeMapAdapter;

import java.util.concurrent.ExecutorService;

import javax.net.ssl.SSLSocketFactory;

import retrofit.RestAdapter;
import retrofit.android.MainThreadExecutor;
import retrofit.converter.GsonConverter;

public class CmepTwitterUploadApiClient extends TwitterApiClient {

    /**
     * Built once per client; each getUploadService call creates a new proxy from it.
     */
    final RestAdapter adapterUpload;

    private static final String ENDPOINT_UPLOAD = "https://upload.twitter.com/";

    public CmepTwitterUploadApiClient(Session session) {
        super(session);

        final TwitterAuthConfig authConfig = TwitterCore.getInstance().getAuthConfig();
        new TwitterApi();
        final SSLSocketFactory sslSocketFactory = TwitterCore.getInstance().getSSLSocketFactory();
        ExecutorService executorService = TwitterCore.getInstance().getFabric().getExecutorService();

        if (session == null)
            throw new IllegalArgumentException("Session must not be null.");

            Gson gson = new GsonBuilder()
                    .registerTypeAdapterFactory(new SafeListAdapter())
                    .registerTypeAdapterFactory(new SafeMapAdapter())
                    .create();

            // FULL log level logs headers and bodies of each upload request, HTTP work runs on the
            // SDK's executor, and results are delivered via MainThreadExecutor.
            this.adapterUpload = new RestAdapter.Builder()
                    .setClient(new AuthenticatedClient(authConfig, session, sslSocketFactory))
                    .setLogLevel(RestAdapter.LogLevel.FULL)
                    .setEndpoint(ENDPOINT_UPLOAD)
                    .setConverter(new GsonConverter(gson))
                    .setExecutors(executorService, new MainThreadExecutor())
                    .build();
    }

    public UploadService getUploadService(){
        return adapterUpload.create(UploadService.class);
    }

    public UpdateStatusMediaService getUpdateStatusMediaService(){
        return getService(UpdateStatusMediaService.class);
    }
}
