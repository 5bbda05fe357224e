/*
 * Keeps the logged user's profile in the local ProfileNetwork table, with the same fields as
 * MyProfile but no Gson annotations, and the picture under a PictureUrl column. The static
 * isLogged check reads this table, so it turns true once any row is saved and false once every row
 * is deleted.
 */
package br.com.lorvenor.hypermarcas.entities.Networking;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

/**
 * The logged user, kept locally only: the app stores at most one row, and the user counts as
 * logged in while it exists.
 */
@Table(name = "ProfileNetwork")
public class ProfileNetwork extends Model {

    /**
     * ProfileId is set only through setProfileId; it is separate from the Model row id that save
     * uses.
     */
    @Column(name = "ProfileId")
    private int profileId;

    @Column(name = "Name")
    private String name;

    @Column(name = "JobTitle")
    private String jobTitle;

    @Column(name = "Company")
    private String company;

    @Column(name = "Phone")
    private String phone;

    @Column(name = "CellPhone")
    private String cellPhone;

    @Column(name = "Mail")
    private String mail;

    @Column(name = "Description")
    private String description;

    @Column(name = "WorkField")
    private String workField;

    @Column(name = "PictureUrl")
    private String pictureUrl;

    /**
     * FlagVisible is an int flag, left at 0 until set.
     */
    @Column(name = "FlagVisible")
    private int flagVisible;

    /**
     * executeSingle returns the first row or null, so any stored row counts whatever its fields
     * hold; a row with profileId 0 and a null name still reports logged in. It runs a database
     * query on each call, on the caller's thread.
     */
    public static boolean isLogged() {
        return new Select().from(ProfileNetwork.class).executeSingle() != null;
    }

    public int getProfileId() {
        return profileId;
    }

    public void setProfileId(int profileId) {
        this.profileId = profileId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getWorkField() {
        return workField;
    }

    public void setWorkField(String workField) {
        this.workField = workField;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public int getFlagVisible() {
        return flagVisible;
    }

    public void setFlagVisible(int flagVisible) {
        this.flagVisible = flagVisible;
    }
}
