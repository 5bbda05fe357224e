/*
 * Carries two int values from the JSON keys UseNetworkLinkedIn and UseNetworkFacebook, stored as
 * one row of the NetworkSetup table. Setup reads this object from its Network key.
 */
package br.com.lorvenor.hypermarcas.entities.Setup;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "NetworkSetup")
public class NetworkSetup extends Model {

    /**
     * Each column is unique with REPLACE on conflict, so saving a row that repeats an existing
     * row's value in either column removes that row before the insert.
     */
    @Column(name = "UseNetworkLinkedIn", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    @Expose
    @SerializedName("UseNetworkLinkedIn")
    private int useNetworkLinkedIn;

    @Column(name = "UseNetworkFacebook", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    @Expose
    @SerializedName("UseNetworkFacebook")
    private int useNetworkFacebook;

    public int getUseNetworkLinkedIn() {
        return useNetworkLinkedIn;
    }

    public void setUseNetworkLinkedIn(int useNetworkLinkedIn) {
        this.useNetworkLinkedIn = useNetworkLinkedIn;
    }

    public int getUseNetworkFacebook() {
        return useNetworkFacebook;
    }

    public void setUseNetworkFacebook(int useNetworkFacebook) {
        this.useNetworkFacebook = useNetworkFacebook;
    }
}
