/*
 * Maps one exhibitor from server JSON to an ActiveAndroid row. Every field is both Gson-mapped and
 * a column, so a parsed instance can be saved directly.
 */
package br.com.lorvenor.anpocs.entities.Exhibitors;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "Exhibitor")
public class Exhibitor extends Model {

    /**
     * There is no unique constraint, so saving the same server Id twice yields two rows.
     */
    @SerializedName("Id")
    @Expose
    @Column(name = "ExhibitorId")
    private int ExhibitorId;

    /**
     * The column is ExhibitorOrder, not the JSON key Order, so sort queries must name
     * ExhibitorOrder.
     */
    @SerializedName("Order")
    @Expose
    @Column(name = "ExhibitorOrder")
    private int order;

    /**
     * The logo is kept only as its URL string; nothing here fetches it.
     */
    @SerializedName("UrlLogo")
    @Expose
    @Column(name = "UrlLogo")
    private String urlLogo;

    @SerializedName("Description")
    @Expose
    @Column(name = "Description")
    private String description;

    /**
     * The JSON key Name is stored in the column ExhibitorName.
     */
    @SerializedName("Name")
    @Expose
    @Column(name = "ExhibitorName")
    private String name;

    @SerializedName("Stand")
    @Expose
    @Column(name = "Stand")
    private String stand;

    /**
     * Copied as received; nothing in this class reads it.
     */
    @SerializedName("FlagDeleted")
    @Expose
    @Column(name = "FlagDeleted")
    private int flagDeleted;

    public int getExhibitorId() {
        return ExhibitorId;
    }

    /**
     * The field ExhibitorId starts with a capital letter and the parameter does not, so the
     * assignment needs no this.
     */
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
