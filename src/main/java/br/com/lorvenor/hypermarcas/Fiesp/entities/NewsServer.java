package br.com.lorvenor.hypermarcas.Fiesp.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response of the news feed. It is not stored; its items are.
 */
public class NewsServer {

    @Expose
    @SerializedName("News")
    private News[] news;

    public News[] getNews() {
        return news;
    }
}
