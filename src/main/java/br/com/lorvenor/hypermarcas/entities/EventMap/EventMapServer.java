/*
 * Wraps a timestamped server response whose Navigation array Gson parses into EventMap objects,
 * and only the timestamp is a column of this table. Stored events are read back through
 * getEventsListAA, which queries the EventMap table instead of returning this object's array.
 */
package br.com.lorvenor.hypermarcas.entities.EventMap;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Table(name = "EventMapServer")
public class   EventMapServer extends Model{

    @Expose
    @SerializedName("Timestamp")
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;

    /**
     * Not a column: the array exists only in memory after parsing and is not restored when this
     * row is loaded.
     */
    @Expose
    @SerializedName("Navigation")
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

    //Retorna a lista de Eventos do DB
    public List<EventMap> getEventsListAA() {
        // Returns every EventMap row in the database, whatever this instance's timestamp or array
        // holds.
        return new Select().all().from(EventMap.class).execute();
    }



}
