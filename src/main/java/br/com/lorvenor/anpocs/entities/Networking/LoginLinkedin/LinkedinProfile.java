/*
 * Holds a LinkedIn member profile as a Gson-mapped object, an ActiveAndroid row in the
 * LinkedinProfile table, and a Parcelable. The scalar fields are columns and are parceled. The
 * nested phone-number and positions wrappers are filled only by Gson and are neither columns nor
 * parceled. The current position is fetched instead from stored LinkedinPositionsValues rows
 * through getLinkedinPositionValueAA.
 */
package br.com.lorvenor.anpocs.entities.Networking.LoginLinkedin;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "LinkedinProfile")
public class LinkedinProfile extends Model implements Parcelable {

    @SerializedName("emailAddress")
    @Expose
    @Column(name = "Email")
    private String email;
    @SerializedName("firstName")
    @Expose
    @Column(name = "FirstName")
    private String firstName;
    /**
     * The column is unique with REPLACE, so saving a profile whose id is already stored replaces
     * that row. This id is a string, unlike the int ids of positions and companies.
     */
    @SerializedName("id")
    @Expose
    @Column(name = "LinkedinProfileId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String linkedinProfileId;
    @SerializedName("lastName")
    @Expose
    @Column(name = "LastName")
    private String lastName;

    /**
     * These wrappers are not columns and are not parceled, so both are null after a database load
     * or an unparcel.
     */
    @SerializedName("phoneNumbers")
    @Expose
    private LinkedinPhoneNumber linkedinPhoneNumber;

    @SerializedName("positions")
    @Expose
    private LinkedinPositions linkedinPosition;

    @SerializedName("summary")
    @Expose
    @Column(name = "Summary")
    private String summary;

    @SerializedName("pictureUrl")
    @Expose
    @Column(name = "pictureUrl")
    private String pictureUrl;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLinkedinProfileId() {
        return linkedinProfileId;
    }

    public void setLinkedinProfileId(String linkedinProfileId) {
        this.linkedinProfileId = linkedinProfileId;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public LinkedinPhoneNumber getLinkedinPhoneNumber() {
        return linkedinPhoneNumber;
    }

    public void setLinkedinPhoneNumber(LinkedinPhoneNumber linkedinPhoneNumber) {
        this.linkedinPhoneNumber = linkedinPhoneNumber;
    }

    public LinkedinPositions getLinkedinPosition() {
        return linkedinPosition;
    }

    public void setLinkedinPosition(LinkedinPositions linkedinPosition) {
        this.linkedinPosition = linkedinPosition;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    /**
     * Returns one stored position whose IsCurrent column matches true, or null if there is none.
     * The query is not limited to this profile, so with several current positions stored it
     * returns whichever one the query yields first.
     */
    public LinkedinPositionsValues getLinkedinPositionValueAA() {
        return new Select().all().from(LinkedinPositionsValues.class).where("IsCurrent = ?", true).executeSingle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the six string columns in a fixed order that the Parcel constructor reads back. The
     * nested wrappers and the ActiveAndroid row id are left out.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.email);
        dest.writeString(this.firstName);
        dest.writeString(this.linkedinProfileId);
        dest.writeString(this.lastName);
        dest.writeString(this.summary);
        dest.writeString(this.pictureUrl);
    }

    /**
     * No-arg constructor, used by ActiveAndroid when it loads rows and by Gson.
     */
    public LinkedinProfile() {
    }

    /**
     * Must read the same six strings in the same order writeToParcel wrote them, or the fields
     * shift into one another.
     */
    protected LinkedinProfile(Parcel in) {
        this.email = in.readString();
        this.firstName = in.readString();
        this.linkedinProfileId = in.readString();
        this.lastName = in.readString();
        this.summary = in.readString();
        this.pictureUrl = in.readString();
    }

    public static final Parcelable.Creator<LinkedinProfile> CREATOR = new Parcelable.Creator<LinkedinProfile>() {
        @Override
        public LinkedinProfile createFromParcel(Parcel source) {
            return new LinkedinProfile(source);
        }

        @Override
        public LinkedinProfile[] newArray(int size) {
            return new LinkedinProfile[size];
        }
    };
}
