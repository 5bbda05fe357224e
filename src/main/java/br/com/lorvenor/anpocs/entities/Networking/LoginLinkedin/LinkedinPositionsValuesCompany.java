/*
 * One company from a LinkedIn position, mapped from the JSON id and name and stored in its own
 * table.
 */
package br.com.lorvenor.anpocs.entities.Networking.LoginLinkedin;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "LinkedinPositionsValuesCompany")
public class LinkedinPositionsValuesCompany extends Model {

    /**
     * The column is unique with REPLACE: saving a company whose LinkedIn id is already stored
     * replaces that row, so the table keeps at most one row per company id.
     */
    @SerializedName("id")
    @Expose
    @Column(name = "LinkedinPositionsValuesCompanyId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private int linkedinPositionsValuesCompanyId;
    @SerializedName("name")
    @Expose
    @Column(name = "Name")
    private String name;

    public int getLinkedinPositionsValuesCompanyId() {
        return linkedinPositionsValuesCompanyId;
    }

    public void setLinkedinPositionsValuesCompanyId(int linkedinPositionsValuesCompanyId) {
        this.linkedinPositionsValuesCompanyId = linkedinPositionsValuesCompanyId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
