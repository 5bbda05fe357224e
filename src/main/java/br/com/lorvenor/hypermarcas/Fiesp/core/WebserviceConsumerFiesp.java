/*
 * Builds a Retrofit client for the news feed and stores it in setupInterfaceFiesp when start runs,
 * so the field is null until then and each call replaces it. Requests go through OkHttp with
 * Stetho's network interceptor. Gson maps only fields marked @Expose, as in News and NewsServer.
 */
package br.com.lorvenor.hypermarcas.Fiesp.core;

import android.content.Context;
import android.util.Log;

import br.com.lorvenor.hypermarcas.utils.Constants;

import com.facebook.stetho.okhttp.StethoInterceptor;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.squareup.okhttp.OkHttpClient;

import retrofit.RestAdapter;
import retrofit.client.OkClient;
import retrofit.converter.GsonConverter;

/**
 * Builds the REST client for the news site.
 */
public class WebserviceConsumerFiesp {
    public SetupInterfaceFiesp setupInterfaceFiesp;

    public void start(final Context context) {

        Log.d("", "------------------- WebserviceConsumerFiesp START ------------------------");

        // OkHTTP Connector
        OkHttpClient client = new OkHttpClient();
        client.networkInterceptors().add(new StethoInterceptor());

        // GSON instance
        Gson gson = new GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .create();

        // RetroFit requester
        RestAdapter.Builder builder = new RestAdapter.Builder();
        // The base URL can be overridden by the system property hypermarcas.newsUrl; without it,
        // Constants.NEWS_URL is used.
        builder.setEndpoint(System.getProperty("hypermarcas.newsUrl", Constants.NEWS_URL));
        builder.setClient(new OkClient(client));
        builder.setConverter(new GsonConverter(gson));

        RestAdapter restAdapter = builder.build();

        setupInterfaceFiesp = restAdapter.create(SetupInterfaceFiesp.class);
    }
}
