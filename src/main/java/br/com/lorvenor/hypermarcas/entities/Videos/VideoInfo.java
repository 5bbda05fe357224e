/*
 * Holds one page of a video listing read from JSON. The parsed Videos array exists only in memory,
 * while the stored row keeps the page count and a channel name. getVideosAA reads saved Videos
 * rows whose ChannelName equals this object's channelName.
 */
package br.com.lorvenor.hypermarcas.entities.Videos;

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
     * The page count is stored under the column named VideoId.
     */
    @Column(name = "VideoId") @SerializedName("TotalPages") @Expose private int totalPages;
    @SerializedName("Videos") @Expose private Videos[] videos;
    /**
     * Carries no JSON annotations; getVideosAA can match rows only once this holds a channel name,
     * for example one set through setChannelName.
     */
    @Column(name = "ChannelName") private String channelName;

    public List<Videos> getVideosAA() {
        return new Select().from(Videos.class).where("ChannelName = ?", channelName).execute();
    }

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
