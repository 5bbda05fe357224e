/*
 * Wraps the array of LinkedinPositionsValues that Gson reads from the key values of a profile's
 * positions. It has no @Column, so the array is not written to the LinkedinPositions table.
 */
package br.com.lorvenor.hypermarcas.entities.Networking.LoginLinkedin;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "LinkedinPositions")
public class LinkedinPositions extends Model {

    @Expose
    @SerializedName("values")
    private LinkedinPositionsValues[] linkedinPositionsValues;

    public LinkedinPositionsValues[] getLinkedinPositionsValues() {
        return linkedinPositionsValues;
    }

    public void setLinkedinPositionsValues(LinkedinPositionsValues[] linkedinPositionsValues) {
        this.linkedinPositionsValues = linkedinPositionsValues;
    }
}
