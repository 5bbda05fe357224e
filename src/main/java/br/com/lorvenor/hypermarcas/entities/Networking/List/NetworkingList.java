/*
 * Represents one networking contact that Gson fills from server JSON, that ActiveAndroid saves in
 * the NetworkingList table, and that moves between Android components as a Parcelable. Gson fills
 * the @Expose fields, and several of their JSON keys differ from the column names. Three more
 * columns keep local notification and acceptance state; they carry no Gson annotations and start
 * at 0. writeToParcel and the Parcel constructor move the same eighteen fields in the same order,
 * and CREATOR joins the two when the system rebuilds an instance.
 */
package br.com.lorvenor.hypermarcas.entities.Networking.List;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "NetworkingList")
public class NetworkingList extends Model implements Parcelable {

    /**
     * Read from the JSON key Id but stored in the IdNetwork column. It is the first value written
     * to and read from the parcel.
     */
    @Column(name = "IdNetwork")
    @Expose
    @SerializedName("Id")
    private int idNetwork;

    @Column(name = "Name")
    @Expose
    @SerializedName("Name")
    private String name;

    @Column(name = "Company")
    @Expose
    @SerializedName("Company")
    private String company;

    @Column(name = "JobTitle")
    @Expose
    @SerializedName("JobTitle")
    private String jobTitle;

    @Column(name = "Phone")
    @Expose
    @SerializedName("Phone")
    private String phone;

    /**
     * The JSON key is CellPhone while the column is MobilePhone, so renaming either one alone
     * breaks that side of the mapping.
     */
    @Column(name = "MobilePhone")
    @Expose
    @SerializedName("CellPhone")
    private String mobilePhone;

    /**
     * The JSON key is Mail while the column is Email.
     */
    @Column(name = "Email")
    @Expose
    @SerializedName("Mail")
    private String email;

    /**
     * This flag and IsPending, IsInvited, FlagDeleted and IsVisible are plain ints with no range
     * check, so any value from the JSON passes unchanged into the column and the parcel.
     */
    @Column(name = "IsMyContact")
    @Expose
    @SerializedName("IsMyContact")
    private int isMyContact;

    @Column(name = "IsPending")
    @Expose
    @SerializedName("IsPending")
    private int isPending;

    @Column(name = "IsInvited")
    @Expose
    @SerializedName("IsInvited")
    private int isInvited;

    @Column(name = "FlagDeleted")
    @Expose
    @SerializedName("FlagDeleted")
    private int flagDeleted;

    @Column(name = "IsVisible")
    @Expose
    @SerializedName("IsVisible")
    private int isVisible;

    @Column(name = "Description")
    @Expose
    @SerializedName("Description")
    private String description;

    @Column(name = "HasNotificated")
    private int notificated = 0;

    /**
     * Like HasNotificated, this is a local column that starts at 0 and has no Gson annotations.
     */
    @Column(name = "HasAccepted")
    private int accepted = 0;

    /**
     * A third local column with no Gson annotations, also starting at 0. The field name is used as
     * it stands by the getter and setter.
     */
    @Column(name = "AcceptedNotificated")
    private int acceptetNotificated = 0;

    @Column(name = "WorkField")
    @Expose
    @SerializedName("WorkField")
    private String workField;

    @Column(name = "ProfileImage")
    @Expose
    @SerializedName("ProfileImage")
    private String profileImage;

    /**
     * No-arg constructor used when ActiveAndroid loads rows and when Gson builds objects. The
     * field initializers still run, so the three local flags begin at 0.
     */
    public NetworkingList() {
    }

    public int getIdNetwork() {
        return idNetwork;
    }

    public void setIdNetwork(int idNetwork) {
        this.idNetwork = idNetwork;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getJobTitle() {
        return jobTitle;
    }

    public void setJobTitle(String jobTitle) {
        this.jobTitle = jobTitle;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getIsMyContact() {
        return isMyContact;
    }

    public void setIsMyContact(int isMyContact) {
        this.isMyContact = isMyContact;
    }

    public int getIsPending() {
        return isPending;
    }

    public void setIsPending(int isPending) {
        this.isPending = isPending;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public void setFlagDeleted(int flagDeleted) {
        this.flagDeleted = flagDeleted;
    }

    public int getIsVisible() {
        return isVisible;
    }

    public void setIsVisible(int isVisible) {
        this.isVisible = isVisible;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getNotificated() {
        return notificated;
    }

    public void setNotificated(int notificated) {
        this.notificated = notificated;
    }

    public int getAccepted() {
        return accepted;
    }

    public void setAccepted(int accepted) {
        this.accepted = accepted;
    }

    public int getAcceptetNotificated() {
        return acceptetNotificated;
    }

    public void setAcceptetNotificated(int acceptetNotificated) {
        this.acceptetNotificated = acceptetNotificated;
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

    public int getIsInvited() {
        return isInvited;
    }

    public void setIsInvited(int isInvited) {
        this.isInvited = isInvited;
    }

    /**
     * Returns 0 because none of the parceled fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is a contract with the Parcel constructor, because ints and strings are read
        // back by position. Adding, removing or reordering a field in only one of the two places
        // shifts every later value; for example, a string would be read where an int was written.
        dest.writeInt(this.idNetwork);
        dest.writeString(this.name);
        dest.writeString(this.company);
        dest.writeString(this.jobTitle);
        dest.writeString(this.phone);
        dest.writeString(this.mobilePhone);
        dest.writeString(this.email);
        dest.writeInt(this.isMyContact);
        dest.writeInt(this.isPending);
        dest.writeInt(this.isInvited);
        dest.writeInt(this.flagDeleted);
        dest.writeInt(this.isVisible);
        dest.writeString(this.description);
        dest.writeInt(this.notificated);
        dest.writeInt(this.accepted);
        dest.writeInt(this.acceptetNotificated);
        dest.writeString(this.workField);
        dest.writeString(this.profileImage);
    }

    /**
     * Rebuilds an instance in exactly the order writeToParcel wrote it. Only the eighteen listed
     * fields travel, so state of the Model base class, such as its row id, is not carried across.
     */
    protected NetworkingList(Parcel in) {
        this.idNetwork = in.readInt();
        this.name = in.readString();
        this.company = in.readString();
        this.jobTitle = in.readString();
        this.phone = in.readString();
        this.mobilePhone = in.readString();
        this.email = in.readString();
        this.isMyContact = in.readInt();
        this.isPending = in.readInt();
        this.isInvited = in.readInt();
        this.flagDeleted = in.readInt();
        this.isVisible = in.readInt();
        this.description = in.readString();
        this.notificated = in.readInt();
        this.accepted = in.readInt();
        this.acceptetNotificated = in.readInt();
        this.workField = in.readString();
        this.profileImage = in.readString();
    }

    /**
     * Required by Parcelable: the system calls createFromParcel to rebuild one item and newArray
     * to size arrays of items.
     */
    public static final Parcelable.Creator<NetworkingList> CREATOR = new Parcelable.Creator<NetworkingList>() {
        @Override
        public NetworkingList createFromParcel(Parcel source) {
            return new NetworkingList(source);
        }

        @Override
        public NetworkingList[] newArray(int size) {
            return new NetworkingList[size];
        }
    };
}
