/*
 * Builds a Retrofit client on OkHttp with Stetho's network interceptor and stores it in
 * setupInterface when start runs. Until then the field is null, and each call replaces it.
 */
package br.com.lorvenor.hypermarcas.core;

import android.content.Context;
import android.util.Log;

import com.facebook.stetho.okhttp.StethoInterceptor;
import com.google.gson.Gson;
import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

/**
 * Builds the REST client for the LinkedIn API. Only SetupInterface.shareLinkedin is called on it.
 */
public class WebserviceConsumerLinkedin {
    public SetupInterface setupInterface;

    public void start(final Context context) {

        Log.d("", "------------------- WebserviceConsumerLinkedin START ------------------------");

        // OkHTTP Connector
        OkHttpClient client = new OkHttpClient();
        client.networkInterceptors().add(new StethoInterceptor());

        // RetroFit requester
        RestAdapter.Builder builder = new RestAdapter.Builder();
        // The base URL can be replaced through the hypermarcas.linkedinUrl system property.
        builder.setEndpoint(System.getProperty("hypermarcas.linkedinUrl", "https://api.linkedin.com"));
        builder.setClient(new OkClient(client));
        // A plain Gson serializes every non-null field, whether @Expose is present or not, unlike
        // the news client's converter.
        builder.setConverter(new GsonConverter(new Gson()));

        RestAdapter restAdapter = builder.build();

        setupInterface = restAdapter.create(SetupInterface.class);
    }
}
