/*
 * Retrofit endpoint: a GET for news whose parsed NewsServer result or error arrives through an
 * asynchronous callback.
 */
package br.com.lorvenor.hypermarcas.Fiesp.core;

import br.com.lorvenor.hypermarcas.Fiesp.entities.NewsServer;

import retrofit.Callback;
import retrofit.http.GET;

public interface SetupInterfaceFiesp {

    @GET("/noticiasite.asp")
    public void getNews(Callback<NewsServer> callback);
}
