/*
 * Holds a company's id and name, parsed by Gson from the company object inside a position and
 * stored in the LinkedinPositionsValuesCompany table.
 */
package br.com.lorvenor.hypermarcas.entities.Networking.LoginLinkedin;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "LinkedinPositionsValuesCompany")
public class LinkedinPositionsValuesCompany extends Model {

    /**
     * Unique with REPLACE: saving a company whose id is already stored replaces that row. Each id
     * therefore has at most one row; for example, saving two positions at company 5 leaves a
     * single row for 5.
     */
    @Expose
    @SerializedName("id")
    @Column(name = "LinkedinPositionsValuesCompanyId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private int linkedinPositionsValuesCompanyId;

    @Expose
    @SerializedName("name")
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
