/*
 * Wraps a timestamped server response whose EventRating array Gson parses into EventRanking
 * objects. ActiveAndroid keeps only the timestamp in this table.
 */
package br.com.lorvenor.hypermarcas.entities.EventRanking;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "EventRankingServer")
public class EventRankingServer extends Model {

    /**
     * Unique with REPLACE, so saving a response whose timestamp is already stored overwrites that
     * row.
     */
    @Expose
    @SerializedName("Timestamp")
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;

    /**
     * Not a column, so the rankings are not stored with this row.
     */
    @Expose
    @SerializedName("EventRating")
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
