/*
 * Maps a sponsor entry, read from JSON through Gson, onto an ActiveAndroid row holding the server
 * id, logo URL, site, deletion flag, display order and quota. The class only stores and returns
 * values. Nothing here looks up or merges by SponsorID, so save() on a freshly parsed object adds
 * a row instead of updating the one with the same id.
 */
package br.com.lorvenor.hypermarcas.entities.Sponsors;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "Sponsor")
public class Sponsor extends Model {
    @Column(name = "SponsorID")
    @SerializedName("Id")
    @Expose
    private int sponsorId;

    @Column(name = "Logo")
    @SerializedName("UrlLogo")
    @Expose
    private String logo;

    @Column(name = "Site")
    @SerializedName("Site")
    @Expose
    private String site;

    @Column(name = "Flag_delete")
    @SerializedName("FlagDeleted")
    @Expose
    private int flagDelete;

    @Column(name = "SponsorOrder")
    @SerializedName("Order")
    @Expose
    private int order;

    @Column(name = "Quota")
    @SerializedName("Quota")
    @Expose
    private Quota quota;

    /**
     * Gson reads the name Quota.Level as one literal JSON key, not as a path into the Quota
     * object. This field is therefore filled only when the JSON has a key spelled exactly that
     * way; otherwise it stays 0 unless setQuotaLevel is called.
     */
    @Column(name = "quotaLevel")
    @SerializedName("Quota.Level")
    @Expose
    private int quotaLevel;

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
