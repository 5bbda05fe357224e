/*
 * Holds a server response of a timestamp and an array of Schedules, mapped by Gson. Timestamp is a
 * unique column that replaces on conflict, so saving a response with a timestamp already stored
 * replaces that row. The array has no column; getSchedulesListAA reads every stored Schedules row
 * whose FlagDeleted is 0.
 */
package br.com.lorvenor.hypermarcas.entities.Schedules;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Table(name = "SchedulesServer")
public class SchedulesServer extends Model {

    @Column(name = "Timestamp", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    @Expose
    @SerializedName("Timestamp")
    private long timestamp;
    @Expose
    @SerializedName("Schedules")
    private Schedules[] schedulesList;

    /**
     * This query does not depend on this instance or its array, so it returns the same rows from
     * any SchedulesServer.
     */
    public List<Schedules> getSchedulesListAA() {
        return new Select().all().from(Schedules.class).where("FlagDeleted =?", 0).execute();
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Schedules[] getSchedulesList() {
        return schedulesList;
    }

    public void setSchedulesList(Schedules[] schedulesList) {
        this.schedulesList = schedulesList;
    }

}
