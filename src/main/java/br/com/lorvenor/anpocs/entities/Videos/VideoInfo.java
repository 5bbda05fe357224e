/*
 * Holds one page of a channel's video list parsed from JSON, with a total page count and an array
 * of Videos. It is stored in the VideoInfo table under a channel name set in code, and getVideosAA
 * reads back the stored Videos rows for that channel name.
 */
package br.com.lorvenor.anpocs.entities.Videos;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Table(name = "VideoInfo")
public class VideoInfo extends Model {

    /**
     * Has no Gson annotations, so it is filled through setChannelName; getVideosAA matches on it.
     */
    @Column(name = "ChannelName")
    private String channelName;

    public List<Videos> getVideosAA() {
        return new Select()
                .from(Videos.class)
                .where("ChannelName = ?", this.channelName)
                .execute();
    }


    @Column(name = "VideoId")
    @Expose
    @SerializedName("TotalPages")
    private int totalPages;
    /**
     * Not a column, so these parsed Videos live only in memory on this object; stored ones come
     * back through getVideosAA.
     */
    @Expose
    @SerializedName("Videos")
    private Videos[] videos;

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public Videos[] getVideos() {
        return videos;
    }

    public void setVideos(Videos[] videos) {
        this.videos = videos;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
