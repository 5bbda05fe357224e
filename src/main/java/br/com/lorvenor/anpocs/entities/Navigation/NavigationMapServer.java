/*
 * Wraps the navigation payload with its server timestamp; only the timestamp is stored as a
 * column, while the parsed Navigation array is held in memory for saving entry by entry.
 */
package br.com.lorvenor.anpocs.entities.Navigation;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "NavigationMapServer")
public class NavigationMapServer extends Model {

    /**
     * The timestamp is unique with REPLACE, so saving a second wrapper with the same timestamp
     * overwrites the earlier row instead of adding one.
     */
    @Column(onUniqueConflict = Column.ConflictAction.REPLACE, unique = true, name = "Timestamp")
    @Expose
    @SerializedName("Timestamp")
    private long timestamp;

    @Expose
    @SerializedName("Navigation")
    private Navigation[] navigationList;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public Navigation[] getNavigationList() {
        return navigationList;
    }

    public void setNavigationList(Navigation[] navigationList) {
        this.navigationList = navigationList;
    }
}
