/*
 * Wraps a timestamped server response whose Exhibitors array Gson parses into Exhibitor objects.
 * The timestamp is unique with REPLACE, so a response saved with an already stored timestamp
 * replaces that row.
 */
package br.com.lorvenor.hypermarcas.entities.Exhibitors;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "ExhibitorsServer")
public class ExhibitorsServer extends Model {

    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("Timestamp")
    private long timestamp;

    /**
     * Unlike the other server wrappers, this array is also annotated as a column, while the
     * Exhibitor entries keep their own table.
     */
    @Column(name = "Exhibitors")
    @Expose
    @SerializedName("Exhibitors")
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
