/*
 * Wraps the server's information payload: Gson fills the timestamp and the Info array, and both
 * fields are declared as columns.
 */
package br.com.lorvenor.anpocs.entities.Information;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "InformationServer")
public class InformationServer extends Model {

    /**
     * This column, spelled TimeStamp, has no unique constraint, so saving two responses with the
     * same timestamp leaves two rows.
     */
    @SerializedName("Timestamp")
    @Expose
    @Column(name = "TimeStamp")
    private long timeStamp;

    @SerializedName("Info")
    @Expose
    @Column(name = "Informations")
    private Information[] informations;

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public Information[] getInformations() {
        return informations;
    }

    public void setInformations(Information[] informations) {
        this.informations = informations;
    }
}
