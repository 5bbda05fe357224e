/*
 * Wraps one server response for the event map: Gson fills the timestamp and the Navigation array,
 * but only the timestamp has a database column. getEventsListAA reads from the EventMap table, not
 * from the array.
 */
package br.com.lorvenor.anpocs.entities.EventMap;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Table(name = "EventMapServer")
public class EventMapServer extends Model {
    /**
     * Unique with REPLACE: saving a response whose timestamp already exists overwrites that row
     * instead of adding one.
     */
    @SerializedName("Timestamp")
    @Expose
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;

    @SerializedName("Navigation")
    @Expose
    private EventMap[] eventMapList;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public EventMap[] getEventMapList() {
        return eventMapList;
    }

    public void setEventMapList(EventMap[] eventMapList) {
        this.eventMapList = eventMapList;
    }

    /**
     * Returns every stored EventMap row, whatever this instance holds; an empty table gives an
     * empty list.
     */
    public List<EventMap> getEventsListAA() {

        From from = new Select()
                .all()
                .from(EventMap.class);
        List<EventMap> veverList = from.execute();
        return veverList;

    }
}
