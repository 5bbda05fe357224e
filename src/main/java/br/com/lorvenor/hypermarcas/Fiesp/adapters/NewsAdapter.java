/*
 * Supplies TitleListAdapter with each News item's title, so a list of news becomes one title row
 * per item, with row inflation and recycling inherited.
 */
package br.com.lorvenor.hypermarcas.Fiesp.adapters;

import android.content.Context;

import br.com.lorvenor.hypermarcas.Fiesp.entities.News;
import br.com.lorvenor.hypermarcas.adapters.TitleListAdapter;

import java.util.List;

/**
 * One row per news item, showing its title.
 */
public class NewsAdapter extends TitleListAdapter<News> {

    public NewsAdapter(Context context, List<News> newsList) {
        super(context, newsList);
    }

    @Override
    protected String getTitle(News news) {
        return news.getTitle();
    }
}
