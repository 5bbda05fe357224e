/*
 * Wraps one server snapshot of the networking list: Gson reads its Timestamp and NetworkList keys,
 * and ActiveAndroid stores it in the NetworkingListServer table.
 */
package br.com.lorvenor.anpocs.entities.Networking.List;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "NetworkingListServer")
public class NetworkingListServer extends Model {

    /**
     * The column is unique with REPLACE, so saving a snapshot whose timestamp is already stored
     * replaces that row instead of adding a second one.
     */
    @SerializedName("Timestamp")
    @Expose
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;
    @SerializedName("NetworkList")
    @Expose
    @Column(name = "NetworkList")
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
