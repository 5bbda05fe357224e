/*
 * Wraps one server response: a timestamp plus the array of NetworkingList contacts. Gson reads
 * them from the keys Timestamp and NetworkList, and they map to the NetworkingListServer table.
 */
package br.com.lorvenor.hypermarcas.entities.Networking.List;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "NetworkingListServer")
public class NetworkingListServer extends Model {

    /**
     * Unique with REPLACE, so saving a row whose timestamp is already stored overwrites that row
     * instead of adding a second one.
     */
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("Timestamp")
    private long timestamp;

    @Column(name = "NetworkList")
    @Expose
    @SerializedName("NetworkList")
    private NetworkingList[] networkingLists;

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public NetworkingList[] getNetworkingLists() {
        return networkingLists;
    }

    public void setNetworkingLists(NetworkingList[] networkingLists) {
        this.networkingLists = networkingLists;
    }
}
