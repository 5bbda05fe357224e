/*
 * Wraps a navigation payload: Gson reads "Timestamp" into the long and "Navigation" into an array
 * of Navigation. Only the timestamp is a column of the NavigationMapServer table.
 */
package br.com.lorvenor.hypermarcas.entities.Navigation;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "NavigationMapServer")
public class NavigationMapServer extends Model {

    @Expose
    @SerializedName("Timestamp")
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;

    /**
     * This is not a column, so saving this model leaves the navigation entries unstored; calling
     * Navigation.saveSelf on each one is what writes them.
     */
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
