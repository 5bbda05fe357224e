/*
 * Holds the server's video response: a timestamp stored in the VideoServer table and an array of
 * Channels parsed from the JSON key Video.
 */
package br.com.lorvenor.anpocs.entities.Videos;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "VideoServer")
public class VideoServer extends Model {

    /**
     * Unique with REPLACE, so saving a response whose timestamp is already stored replaces that
     * row instead of adding one.
     */
    @Column(name = "Timestamp",
            unique = true,
            onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("Timestamp")
    private long timeStamp;

    /**
     * Has no column, so the channel array is kept only on this object and is not written by save.
     */
    @Expose
    @SerializedName("Video")
    private Channels[] channels;


    public Channels[] getChannels() {
        return channels;
    }

    public void setChannels(Channels[] channels) {
        this.channels = channels;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
