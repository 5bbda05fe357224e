/*
 * Stores one video as Gson reads it from JSON, plus the name of its channel, in the Videos table.
 */
package br.com.lorvenor.hypermarcas.entities.Videos;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A video of a channel. VideoId is the YouTube id; ChannelName is set by the app, not read from
 * the JSON.
 */
@Table(name = "Videos")
public class Videos extends Model {

    /**
     * VideoId has no unique constraint, so saving the same video twice as new objects adds two
     * rows.
     */
    @Column(name = "VideoId") @SerializedName("VideoId") @Expose private String videoId;
    @Column(name = "Title") @SerializedName("Title") @Expose private String title;
    @Column(name = "Description") @SerializedName("Description") @Expose private String description;
    @Column(name = "Thumbnail") @SerializedName("Thumbnail") @Expose private String thumbnail;
    @Column(name = "Url") @SerializedName("Url") @Expose private String url;
    /**
     * ChannelName has no Gson annotations and only a setter, so the app calls setChannelName
     * before save; otherwise the row is stored with a null channel name.
     */
    @Column(name = "ChannelName") private String channelName;

    public String getVideoId() {
        return videoId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getUrl() {
        return url;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }
}
