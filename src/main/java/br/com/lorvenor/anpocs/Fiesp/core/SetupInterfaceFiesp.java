/*
 * Declares a Retrofit endpoint that fetches news asynchronously and hands a NewsServer to the
 * callback.
 */
package br.com.lorvenor.anpocs.Fiesp.core;

import br.com.lorvenor.anpocs.Fiesp.entities.NewsServer;

import retrofit.Callback;
import retrofit.http.GET;

public interface SetupInterfaceFiesp {

    @GET("/noticiasite.asp")
    public void getNews(Callback<NewsServer> news);
}
