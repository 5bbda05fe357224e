/*
 * Models a LinkedIn profile as Gson parses it, persists its string fields in the LinkedinProfile
 * table, and passes it between components as a Parcelable. Phone numbers and positions arrive as
 * nested wrapper objects with no column here, so they exist only on the parsed instance. The
 * current position is looked up in the LinkedinPositionsValues table through
 * getLinkedinPositionValueAA. Only six strings are parceled, so the nested wrappers are null on an
 * unparceled copy.
 */
package br.com.lorvenor.hypermarcas.entities.Networking.LoginLinkedin;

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

    @Expose
    @SerializedName("emailAddress")
    @Column(name = "Email")
    private String email;

    @Expose
    @SerializedName("firstName")
    @Column(name = "FirstName")
    private String firstName;

    /**
     * The profile id is a string and is unique with REPLACE, so saving the same profile again
     * replaces its stored row rather than adding another.
     */
    @Expose
    @SerializedName("id")
    @Column(name = "LinkedinProfileId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String linkedinProfileId;

    @Expose
    @SerializedName("lastName")
    @Column(name = "LastName")
    private String lastName;

    @Expose
    @SerializedName("phoneNumbers")
    private LinkedinPhoneNumber linkedinPhoneNumber;

    @Expose
    @SerializedName("positions")
    private LinkedinPositions linkedinPosition;

    @Expose
    @SerializedName("summary")
    @Column(name = "Summary")
    private String summary;

    @Expose
    @SerializedName("pictureUrl")
    @Column(name = "pictureUrl")
    private String pictureUrl;

    /**
     * ActiveAndroid and Gson build instances through this no-arg constructor.
     */
    public LinkedinProfile() {
        super();
    }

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

    //METODO SELECT ACTIVE ANDROID

    public LinkedinPositionsValues getLinkedinPositionValueAA(){
        // Searches the whole LinkedinPositionsValues table, not only rows tied to this profile,
        // for one with IsCurrent true. It returns one such row, or null when none is stored, so
        // positions must be saved first.
        return new Select()
                .all()
                .from(LinkedinPositionsValues.class)
                .where("IsCurrent = ?", true)
                .executeSingle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes six strings in the order the Parcel constructor reads them; the phone and
        // position wrappers are not written.
        dest.writeString(this.email);
        dest.writeString(this.firstName);
        dest.writeString(this.linkedinProfileId);
        dest.writeString(this.lastName);
        dest.writeString(this.summary);
        dest.writeString(this.pictureUrl);
    }

    /**
     * Reads the same six strings in the same order. Any mismatch shifts every value, for example
     * putting the first name into email.
     */
    protected LinkedinProfile(Parcel in) {
        this.email = in.readString();
        this.firstName = in.readString();
        this.linkedinProfileId = in.readString();
        this.lastName = in.readString();
        this.summary = in.readString();
        this.pictureUrl = in.readString();
    }

    /**
     * Parcelable hook the system uses to rebuild single profiles and to size arrays of them.
     */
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
