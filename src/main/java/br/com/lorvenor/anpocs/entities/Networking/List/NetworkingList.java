/*
 * Holds one networking contact in three forms at once: a Gson-mapped JSON object, an ActiveAndroid
 * row in the NetworkingList table, and an Android Parcelable. Gson fills the annotated fields from
 * JSON, ActiveAndroid persists the @Column fields, and writeToParcel with the Parcel constructor
 * copies the same fields between components. Three columns have no JSON key and start at 0. The
 * parcel order is a shared contract: both sides must list the same fields in the same order with
 * the same types.
 */
package br.com.lorvenor.anpocs.entities.Networking.List;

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
     * The JSON key is Id while the column is IdNetwork. This value is separate from the Long row
     * id that ActiveAndroid's Model keeps for itself, which the parcel does not carry.
     */
    @Column(name = "IdNetwork")
    @SerializedName("Id")
    @Expose
    private int idNetwork;
    @Column(name = "Name")
    @SerializedName("Name")
    @Expose
    private String name;
    @Column(name = "Company")
    @SerializedName("Company")
    @Expose
    private String company;
    @Column(name = "JobTitle")
    @SerializedName("JobTitle")
    @Expose
    private String jobTitle;
    @Column(name = "Phone")
    @SerializedName("Phone")
    @Expose
    private String phone;
    /**
     * The JSON key is CellPhone, not MobilePhone.
     */
    @Column(name = "MobilePhone")
    @SerializedName("CellPhone")
    @Expose
    private String mobilePhone;
    /**
     * The JSON key is Mail.
     */
    @Column(name = "Email")
    @SerializedName("Mail")
    @Expose
    private String email;
    /**
     * These flags are ints in JSON, column and parcel alike, with no conversion in this class.
     */
    @Column(name = "IsMyContact")
    @SerializedName("IsMyContact")
    @Expose
    private int isMyContact;
    @Column(name = "IsPending")
    @SerializedName("IsPending")
    @Expose
    private int isPending;
    @Column(name = "IsInvited")
    @SerializedName("IsInvited")
    @Expose
    private int isInvited;
    @Column(name = "FlagDeleted")
    @SerializedName("FlagDeleted")
    @Expose
    private int flagDeleted;
    @Column(name = "IsVisible")
    @SerializedName("IsVisible")
    @Expose
    private int isVisible;

    @Column(name = "Description")
    @SerializedName("Description")
    @Expose
    private String description;

    @Column(name = "HasNotificated")
    private int notificated = 0;
    @Column(name = "HasAccepted")
    private int accepted = 0;
    @Column(name = "AcceptedNotificated")
    private int acceptetNotificated = 0;

    @Column(name = "WorkField")
    @SerializedName("WorkField")
    @Expose
    private String workField;

    @Column(name = "ProfileImage")
    @SerializedName("ProfileImage")
    @Expose
    private String profileImage;


    /**
     * ActiveAndroid uses this no-arg constructor when it loads rows, and Gson uses it too, so the
     * initializers of the three local counters run.
     */
    public NetworkingList(){}

    /**
     * Reads fields in exactly the order writeToParcel wrote them: the id, six strings, five ints,
     * description, three ints, then work field and profile image. A field added to one side must
     * go at the same position on the other, or every later read picks up the wrong value. The
     * ActiveAndroid row id is not restored, so the copy is not tied to its stored row.
     */
    protected NetworkingList(Parcel in) {
        idNetwork = in.readInt();
        name = in.readString();
        company = in.readString();
        jobTitle = in.readString();
        phone = in.readString();
        mobilePhone = in.readString();
        email = in.readString();
        isMyContact = in.readInt();
        isPending = in.readInt();
        this.isInvited = in.readInt();
        flagDeleted = in.readInt();
        isVisible = in.readInt();
        description = in.readString();
        notificated = in.readInt();
        accepted = in.readInt();
        acceptetNotificated = in.readInt();
        workField = in.readString();
        profileImage = in.readString();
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
     * Android uses this to rebuild instances, and arrays of them, from a Parcel; it delegates to
     * the Parcel constructor.
     */
    public static final Creator<NetworkingList> CREATOR = new Creator<NetworkingList>() {
        @Override
        public NetworkingList createFromParcel(Parcel in) {
            return new NetworkingList(in);
        }

        @Override
        public NetworkingList[] newArray(int size) {
            return new NetworkingList[size];
        }
    };


    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every persisted field, and this order is the contract the Parcel constructor reads
     * back. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(idNetwork);
        dest.writeString(name);
        dest.writeString(company);
        dest.writeString(jobTitle);
        dest.writeString(phone);
        dest.writeString(mobilePhone);
        dest.writeString(email);
        dest.writeInt(isMyContact);
        dest.writeInt(isPending);
        dest.writeInt(isInvited);
        dest.writeInt(flagDeleted);
        dest.writeInt(isVisible);
        dest.writeString(description);
        dest.writeInt(notificated);
        dest.writeInt(accepted);
        dest.writeInt(acceptetNotificated);
        dest.writeString(workField);
        dest.writeString(profileImage);
    }
}
