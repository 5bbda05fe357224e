/*
 * Maps one information entry from server JSON to an ActiveAndroid row. Each of its five fields is
 * both Gson-mapped and a column, so a parsed instance can be saved directly.
 */
package br.com.lorvenor.anpocs.entities.Information;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "Information")
public class Information extends Model {

    /**
     * There is no unique constraint, so saving the same server Id twice leaves two rows.
     */
    @SerializedName("Id")
    @Expose
    @Column(name = "InformationId")
    private int informationId;

    /**
     * Stored as InformationOrder, not Order, so sort queries must use that column name.
     */
    @SerializedName("Order")
    @Expose
    @Column(name = "InformationOrder")
    private int order;

    /**
     * Title and Description keep their JSON names as column names.
     */
    @SerializedName("Title")
    @Expose
    @Column(name = "Title")
    private String title;

    @SerializedName("Description")
    @Expose
    @Column(name = "Description")
    private String description;

    /**
     * Copied as received; nothing in this class reads it.
     */
    @SerializedName("FlagDeleted")
    @Expose
    @Column(name = "FlagDeleted")
    private int flagDeleted;

    public int getInformationId() {
        return informationId;
    }

    public void setInformationId(int informationId) {
        this.informationId = informationId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public void setFlagDeleted(int flagDeleted) {
        this.flagDeleted = flagDeleted;
    }
}
