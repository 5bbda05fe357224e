/*
 * Shows each video channel's name through TitleListAdapter, turning a list of Channels into one
 * text row per channel.
 */
package br.com.lorvenor.hypermarcas.adapters;

import android.content.Context;

import br.com.lorvenor.hypermarcas.entities.Videos.Channels;

import java.util.List;

/**
 * One row per video channel, showing its name.
 */
public class VideoListAdapter extends TitleListAdapter<Channels> {

    public VideoListAdapter(Context context, List<Channels> channelList) {
        super(context, channelList);
    }

    @Override
    protected String getTitle(Channels channel) {
        return channel.getName();
    }
}
