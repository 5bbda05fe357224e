/*
 * Feeds TitleListAdapter each Map's title, giving one title row per map in list order.
 */
package br.com.lorvenor.hypermarcas.adapters;

import android.content.Context;

import br.com.lorvenor.hypermarcas.entities.Map.Map;

import java.util.List;

/**
 * One row per map, showing its title.
 */
public class MapListAdapter extends TitleListAdapter<Map> {

    public MapListAdapter(Context context, List<Map> mapList) {
        super(context, mapList);
    }

    @Override
    protected String getTitle(Map map) {
        return map.getTitle();
    }
}
