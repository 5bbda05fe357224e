/*
 * Describes one exhibitor as sent by the server: logo URL, description, stand, name, id, order and
 * a deletion flag. Gson reads each field from its capitalised key, and ActiveAndroid stores each
 * one in a column of the Exhibitor table. No column is unique, so saving freshly parsed objects
 * again adds duplicate rows instead of replacing them.
 */
package br.com.lorvenor.hypermarcas.entities.Exhibitors;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

    @Table(name = "Exhibitor")
public class Exhibitor extends Model {

    @Column(name = "UrlLogo")
    @Expose
    @SerializedName("UrlLogo")
    private String urlLogo;

    @Column(name = "Description")
    @Expose
    @SerializedName("Description")
    private String description;

    @Column(name = "Stand")
    @Expose
    @SerializedName("Stand")
    private String stand;

    /**
     * The JSON key is Name but the column is ExhibitorName, so database queries must use the
     * column name.
     */
    @Column(name = "ExhibitorName")
    @Expose
    @SerializedName("Name")
    private String name;

    /**
     * The server id goes in column ExhibitorId, separate from the row id that Model manages. The
     * uppercase field name is what the getter and setter read and write.
     */
    @Column(name = "ExhibitorId")
    @Expose
    @SerializedName("Id")
    private int ExhibitorId;

    @Column(name = "ExhibitorOrder")
    @Expose
    @SerializedName("Order")
    private int order;

    /**
     * Stored as an int exactly as received; nothing here filters flagged rows.
     */
    @Column(name = "FlagDeleted")
    @Expose
    @SerializedName("FlagDeleted")
    private int flagDeleted;

    public int getExhibitorId() {
        return ExhibitorId;
    }

    public void setExhibitorId(int exhibitorId) {
        ExhibitorId = exhibitorId;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getUrlLogo() {
        return urlLogo;
    }

    public void setUrlLogo(String urlLogo) {
        this.urlLogo = urlLogo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStand() {
        return stand;
    }

    public void setStand(String stand) {
        this.stand = stand;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public void setFlagDeleted(int flagDeleted) {
        this.flagDeleted = flagDeleted;
    }
}
