/*
 * Maps one sponsor entry from the server JSON onto a row of the Sponsor table, keyed by its server
 * id, with its logo and site URLs, display order, deletion flag and quota. It only stores and
 * returns values; no query or merge logic lives here.
 */
package br.com.lorvenor.anpocs.entities.Sponsors;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "Sponsor")
public class Sponsor extends Model {
    /**
     * Server id kept under the SponsorID column, distinct from the row id kept by Model.
     */
    @Column(name = "SponsorID")
    @Expose
    @SerializedName("Id")
    private int sponsorId;
    @Column(name = "quotaLevel")
    @Expose
    @SerializedName("Quota.Level")
    private int quotaLevel;
    @Column(name = "Logo")
    @Expose
    @SerializedName("UrlLogo")
    private String logo;
    @Column(name = "Site")
    @Expose
    @SerializedName("Site")
    private String site;
    /**
     * Read from the JSON key FlagDeleted but stored under Flag_delete, a name that differs both
     * from that key and from Speaker's FlagDeleted column.
     */
    @Column(name = "Flag_delete")
    @Expose
    @SerializedName("FlagDeleted")
    private int flagDelete;
    /**
     * Held as order in Java but stored as SponsorOrder; ORDER is an SQL keyword, so this column
     * name avoids quoting.
     */
    @Column(name = "SponsorOrder")
    @Expose
    @SerializedName("Order")
    private int order;
    @Column(name = "Quota")
    @Expose
    @SerializedName("Quota")
    private Quota quota;

    public int getQuotaLevel() {
        return quotaLevel;
    }

    public void setQuotaLevel(int quotaLevel) {
        this.quotaLevel = quotaLevel;
    }

    public int getSponsorId() {
        return sponsorId;
    }

    public void setSponsorId(int sponsorId) {
        this.sponsorId = sponsorId;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public int getFlagDelete() {
        return flagDelete;
    }

    public void setFlagDelete(int flagDelete) {
        this.flagDelete = flagDelete;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public Quota getQuota() {
        return quota;
    }

    public void setQuota(Quota quota) {
        this.quota = quota;
    }
}
