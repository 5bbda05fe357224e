/*
 * Holds one banner record: a server id plus two image URL and link pairs, keyed Schedule and Home.
 * Gson reads each field from its capitalised JSON key, and ActiveAndroid stores all five as
 * columns of the Banner table. BannerServer carries one of these inside its response.
 */
package br.com.lorvenor.hypermarcas.entities.Banners;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "Banner")
public class Banner extends Model {

    /**
     * Every column here is unique with REPLACE. Saving a banner whose value in any single one of
     * these columns equals a stored row's value deletes that row and inserts this one. Two banners
     * that share only a LinkHome therefore cannot both stay in the table.
     */
    @Expose
    @SerializedName("Id")
    @Column(name = "BannerId",unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private int bannerId;

    @Expose
    @SerializedName("UrlImageSchedule")
    @Column(name = "UrlImageSchedule",unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String urlImageSchedule;

    @Expose
    @SerializedName("LinkSchedule")
    @Column(name = "LinkSchedule",unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String linkSchedule;

    @Expose
    @SerializedName("UrlImageHome")
    @Column(name = "UrlImageHome",unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String urlImageHome;

    @Expose
    @SerializedName("LinkHome")
    @Column(name = "LinkHome",unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String linkHome;


    public int getBannerId() {
        return bannerId;
    }

    public void setBannerId(int bannerId) {
        this.bannerId = bannerId;
    }

    public String getUrlImageSchedule() {
        return urlImageSchedule;
    }

    public void setUrlImageSchedule(String urlImageSchedule) {
        this.urlImageSchedule = urlImageSchedule;
    }

    public String getLinkSchedule() {
        return linkSchedule;
    }

    public void setLinkSchedule(String linkSchedule) {
        this.linkSchedule = linkSchedule;
    }

    public String getUrlImageHome() {
        return urlImageHome;
    }

    public void setUrlImageHome(String urlImageHome) {
        this.urlImageHome = urlImageHome;
    }

    public String getLinkHome() {
        return linkHome;
    }

    public void setLinkHome(String linkHome) {
        this.linkHome = linkHome;
    }
}
