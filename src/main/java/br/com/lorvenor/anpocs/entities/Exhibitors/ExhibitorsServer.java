/*
 * Wraps the server's exhibitor payload: Gson fills the timestamp and the Exhibitors array. Unlike
 * the rating and map wrappers, both fields here are declared as columns.
 */
package br.com.lorvenor.anpocs.entities.Exhibitors;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "ExhibitorsServer")
public class ExhibitorsServer extends Model {

    /**
     * Unique with REPLACE: a repeated timestamp replaces its existing row.
     */
    @SerializedName("Timestamp")
    @Expose
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;

    @SerializedName("Exhibitors")
    @Expose
    @Column(name = "Exhibitors")
    private Exhibitor[] Exhibitors;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Exhibitor[] getExhibitors() {
        return Exhibitors;
    }

    public void setExhibitors(Exhibitor[] exhibitors) {
        Exhibitors = exhibitors;
    }
}
