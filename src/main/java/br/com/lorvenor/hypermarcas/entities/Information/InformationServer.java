/*
 * Wraps the information list and its timestamp as they arrive in one JSON payload. "Info" fills
 * the array and "Timestamp" fills the long, and both are mapped to columns of the
 * InformationServer table.
 */
package br.com.lorvenor.hypermarcas.entities.Information;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "InformationServer")
public class InformationServer extends Model {

    @Expose
    @SerializedName("Info")
    @Column(name = "Informations")
    private Information[] informations;

    /**
     * This column is not unique, unlike the timestamp in GalleryServer, so each saved payload adds
     * a row even when the timestamp repeats.
     */
    @Expose
    @SerializedName("Timestamp")
    @Column(name = "TimeStamp")
    private long timeStamp;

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
