/*
 * Describes one position parsed by Gson: whether it is current, its id, its title and a nested
 * company. isCurrent, id and title have columns in the LinkedinPositionsValues table, but the
 * company object has none. After a row is loaded from the database that field is therefore empty,
 * and getCompanyValuesAA queries the company table separately.
 */
package br.com.lorvenor.hypermarcas.entities.Networking.LoginLinkedin;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "LinkedinPositionsValues")
public class LinkedinPositionsValues extends Model {

    /**
     * This column is the one LinkedinProfile.getLinkedinPositionValueAA filters on to find the
     * current position.
     */
    @Column(name = "IsCurrent")
    @Expose
    @SerializedName("isCurrent")
    private boolean isCurrent;

    @Expose
    @SerializedName("company")
    private LinkedinPositionsValuesCompany linkedinPositionsValuesCompany;

    @Column(name = "LinkedinPositionsValuesId")
    @Expose
    @SerializedName("id")
    private int linkedinPositionsValuesId;

    @Expose
    @SerializedName("title")
    @Column(name = "Title")
    private String title;

    public LinkedinPositionsValuesCompany getLinkedinPositionsValuesCompany() {
        return linkedinPositionsValuesCompany;
    }

    public void setLinkedinPositionsValuesCompany(LinkedinPositionsValuesCompany linkedinPositionsValuesCompany) {
        this.linkedinPositionsValuesCompany = linkedinPositionsValuesCompany;
    }

    public int getLinkedinPositionsValuesId() {
        return linkedinPositionsValuesId;
    }

    public void setLinkedinPositionsValuesId(int linkedinPositionsValuesId) {
        this.linkedinPositionsValuesId = linkedinPositionsValuesId;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    public void setIsCurrent(boolean isCurrent) {
        this.isCurrent = isCurrent;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    //METODO SELECT ACTIVE ANDROID

    public LinkedinPositionsValuesCompany getCompanyValuesAA() {
        // The query has no where clause, so its result does not use this object's fields.
        // executeSingle returns one row of the LinkedinPositionsValuesCompany table, or null when
        // that table is empty.
        return new Select()
                .all()
                .from(LinkedinPositionsValuesCompany.class)
                .executeSingle();
    }

}
