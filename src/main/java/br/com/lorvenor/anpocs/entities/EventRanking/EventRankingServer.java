/*
 * Wraps the server's rating payload: Gson fills the timestamp and the EventRating array of
 * EventRanking entries. Only the timestamp is a column, so saving this object stores only the
 * timestamp and not the array.
 */
package br.com.lorvenor.anpocs.entities.EventRanking;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "EventRankingServer")
public class EventRankingServer extends Model {

    /**
     * Unique with REPLACE, so a repeated timestamp overwrites its existing row.
     */
    @SerializedName("Timestamp")
    @Expose
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;

    @SerializedName("EventRating")
    @Expose
    private EventRanking[] eventRankings;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public EventRanking[] getEventRankings() {
        return eventRankings;
    }

    public void setEventRankings(EventRanking[] eventRankings) {
        this.eventRankings = eventRankings;
    }
}
