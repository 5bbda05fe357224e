/*
 * Carries the user's networking profile both ways: Gson fills it from a server response or
 * serializes it for a request, and ActiveAndroid can store it as a row of MyProfile. Every field
 * is both exposed to Gson and mapped to a column under the same name, except the server Id, so one
 * object serves as request body, response and local copy. Setters let the app fill or change the
 * profile before it is sent or saved.
 */
package br.com.lorvenor.hypermarcas.entities.Networking;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's networking profile as sent to and received from the server. ProfileId holds the
 * server's Id, separate from the Model row id.
 */
@Table(name = "MyProfile")
public class MyProfile extends Model {

    @Expose
    @SerializedName("Id")
    @Column(name = "ProfileId")
    private int profileId;

    @Expose
    @SerializedName("Name")
    @Column(name = "Name")
    private String name;

    @Expose
    @SerializedName("JobTitle")
    @Column(name = "JobTitle")
    private String jobTitle;

    @Expose
    @SerializedName("Company")
    @Column(name = "Company")
    private String company;

    /**
     * Phone and CellPhone are free strings; nothing here checks their format.
     */
    @Expose
    @SerializedName("Phone")
    @Column(name = "Phone")
    private String phone;

    @Expose
    @SerializedName("CellPhone")
    @Column(name = "CellPhone")
    private String cellPhone;

    @Expose
    @SerializedName("Mail")
    @Column(name = "Mail")
    private String mail;

    @Expose
    @SerializedName("Description")
    @Column(name = "Description")
    private String description;

    @Expose
    @SerializedName("WorkField")
    @Column(name = "WorkField")
    private String workField;

    @Expose
    @SerializedName("ProfileImage")
    @Column(name = "ProfileImage")
    private String profileImage;

    /**
     * FlagVisible is an int, not a boolean; when the JSON lacks it, Gson leaves the Java default
     * 0.
     */
    @Expose
    @SerializedName("FlagVisible")
    @Column(name = "FlagVisible")
    private int flagVisible;

    public int getProfileId() {
        return profileId;
    }

    /**
     * Setting profileId changes only this column; save still inserts or updates by the Model row
     * id, not by this value.
     */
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

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public int getFlagVisible() {
        return flagVisible;
    }

    public void setFlagVisible(int flagVisible) {
        this.flagVisible = flagVisible;
    }
}
