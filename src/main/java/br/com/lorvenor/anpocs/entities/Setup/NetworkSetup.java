/*
 * Holds two integer settings from the setup JSON's Network object, UseNetworkFacebook and
 * UseNetworkLinkedIn. Gson reads them, and ActiveAndroid stores them in the NetworkSetup table,
 * which Setup refers to through its NetworkSetup column.
 */
package br.com.lorvenor.anpocs.entities.Setup;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "NetworkSetup")
public class NetworkSetup extends Model {
    /**
     * Both columns are unique with REPLACE on conflict, so saving a row whose value in either
     * column already exists replaces the older row.
     */
    @Expose
    @SerializedName("UseNetworkFacebook")
    @Column(name = "UseNetworkFacebook", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private int useNetworkFacebook;

    @Expose
    @SerializedName("UseNetworkLinkedIn")
    @Column(name = "UseNetworkLinkedIn", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private int useNetworkLinkedIn;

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
