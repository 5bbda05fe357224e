/*
 * One position from a LinkedIn profile: Gson fills id, title, company and isCurrent, and
 * ActiveAndroid stores id, title and the current flag as columns. The nested company is not a
 * column, so it is kept as a separate LinkedinPositionsValuesCompany row, which getCompanyValuesAA
 * returns.
 */
package br.com.lorvenor.anpocs.entities.Networking.LoginLinkedin;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "LinkedinPositionsValues")
public class LinkedinPositionsValues extends Model {

    @SerializedName("id")
    @Expose
    @Column(name = "LinkedinPositionsValuesId")
    private int linkedinPositionsValuesId;
    @SerializedName("title")
    @Expose
    @Column(name = "Title")
    private String title;

    /**
     * Not persisted with this row, so it is null after a reload from the database.
     */
    @SerializedName("company")
    @Expose
    private LinkedinPositionsValuesCompany linkedinPositionsValuesCompany;

    @SerializedName("isCurrent")
    @Expose
    @Column(name = "IsCurrent")
    private boolean isCurrent;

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


    /**
     * Queries the company table with no where clause, so the result does not depend on this
     * position. It returns whichever single row the query yields first, or null when the table is
     * empty.
     */
    public LinkedinPositionsValuesCompany getCompanyValuesAA() {
      return new Select().all().from(LinkedinPositionsValuesCompany.class).executeSingle();
    }
}
