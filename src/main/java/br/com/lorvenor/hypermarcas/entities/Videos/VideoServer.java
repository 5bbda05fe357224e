/*
 * Wraps a JSON response of video channels and its timestamp. Only the timestamp is a table column,
 * so the Channels array lives only in the parsed object.
 */
package br.com.lorvenor.hypermarcas.entities.Videos;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "VideoServer")
public class VideoServer extends Model {

    @SerializedName("Video") @Expose private Channels[] channels;
    /**
     * Because this column is unique with REPLACE, saving again with the same timestamp replaces
     * the stored row rather than adding a second one.
     */
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE) @SerializedName("Timestamp") @Expose private long timeStamp;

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
