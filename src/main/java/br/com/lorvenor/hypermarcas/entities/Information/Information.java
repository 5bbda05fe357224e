/*
 * Describes one information entry with a title, description, display order and deletion flag,
 * filled by Gson from JSON and stored as a row of the Information table. No column is unique, so
 * each save of a new instance adds a row even when the server id repeats.
 */
package br.com.lorvenor.hypermarcas.entities.Information;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "Information")
public class Information extends Model {

    @Expose
    @SerializedName("Title")
    @Column(name = "Title")
    private String title;

    /**
     * The JSON key "Id" goes into the column InformationId, which keeps it apart from the Id row
     * column that ActiveAndroid's Model manages itself.
     */
    @Expose
    @SerializedName("Id")
    @Column(name = "InformationId")
    private int informationId;

    @Expose
    @SerializedName("Description")
    @Column(name = "Description")
    private String description;

    @Expose
    @SerializedName("FlagDeleted")
    @Column(name = "FlagDeleted")
    private int flagDeleted; // 0 nao excluido, 1 excluido

    /**
     * The column is named InformationOrder because a bare Order would clash with the SQL keyword
     * ORDER.
     */
    @Expose
    @SerializedName("Order")
    @Column(name = "InformationOrder")
    private int order;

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
