/*
 * Holds one speaker both as a row of the Speaker table and as an object parsed from JSON, with
 * each field mapped to a column and to a JSON key. saveSelf merges a freshly parsed speaker into
 * the table by its server id, deleting or skipping it when FlagDeleted is 1. getScheduleSpeakerAA
 * finds the schedule links for that same id. The Parcelable part passes a speaker between Android
 * components by writing and reading its seven fields in one fixed order.
 */
package br.com.lorvenor.anpocs.entities.Speakers;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.lorvenor.anpocs.entities.Schedules.ScheduleSpeaker;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Table(name = "Speaker")
public class Speaker extends Model implements Parcelable {
    /**
     * Server-side id, distinct from the row id that Model keeps; saveSelf and getScheduleSpeakerAA
     * both match rows on this value.
     */
    @Column(name = "IdSpeaker")
    @Expose
    @SerializedName("Id")
    private int idSpeaker;
    @Column(name = "SpeakerName")
    @Expose
    @SerializedName("Name")
    private String name;
    @Column(name = "Description")
    @Expose
    @SerializedName("Description")
    private String description;
    @Column(name = "OrderSpeaker")
    @Expose
    @SerializedName("Order")
    private int orderSpeaker;
    @Column(name = "Picture")
    @Expose
    @SerializedName("UrlImage")
    private String picture;
    @Column(name = "PictureCropped")
    @Expose
    @SerializedName("UrlImageCropped")
    private String pictureCropped;
    /**
     * Compared with 1 in saveSelf; any other value counts as not deleted.
     */
    @Column(name = "FlagDeleted")
    @Expose
    @SerializedName("FlagDeleted")
    private int flagDeleted;

    /**
     * Queries ScheduleSpeaker rows whose IdSpeaker column equals this speaker's server id, not its
     * Model row id, so it also works on a parsed object that was never saved, as long as idSpeaker
     * is set.
     */
    public List<ScheduleSpeaker> getScheduleSpeakerAA() {
        return new Select()
                .from(ScheduleSpeaker.class)
                .where("IdSpeaker = ? ", this.getIdSpeaker())
                .execute();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor exactly,
        // because a parcel carries no field names; swapping two writes of the same type would
        // silently swap their values.
        dest.writeInt(this.idSpeaker);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeInt(this.orderSpeaker);
        dest.writeString(this.picture);
        dest.writeString(this.pictureCropped);
        dest.writeInt(this.flagDeleted);
    }

    public Speaker() {
    }

    /**
     * Reads the seven values back in the order writeToParcel wrote them; the row id kept by Model
     * is not among them.
     */
    protected Speaker(Parcel in) {
        this.idSpeaker = in.readInt();
        this.name = in.readString();
        this.description = in.readString();
        this.orderSpeaker = in.readInt();
        this.picture = in.readString();
        this.pictureCropped = in.readString();
        this.flagDeleted = in.readInt();
    }

    public static final Parcelable.Creator<Speaker> CREATOR = new Parcelable.Creator<Speaker>() {
        @Override
        public Speaker createFromParcel(Parcel source) {
            return new Speaker(source);
        }

        @Override
        public Speaker[] newArray(int size) {
            return new Speaker[size];
        }
    };

    public int getIdSpeaker() {
        return idSpeaker;
    }

    public void setIdSpeaker(int idSpeaker) {
        this.idSpeaker = idSpeaker;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getOrderSpeaker() {
        return orderSpeaker;
    }

    public void setOrderSpeaker(int orderSpeaker) {
        this.orderSpeaker = orderSpeaker;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPictureCropped() {
        return pictureCropped;
    }

    public void setPictureCropped(String picture) {
        this.pictureCropped = picture;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public void setFlagDeleted(int flagDeleted) {
        this.flagDeleted = flagDeleted;
    }

    /**
     * Merges this parsed speaker into the table, using IdSpeaker as the key. Returns -1 when the
     * speaker is flagged deleted; otherwise it returns the row id from save().
     */
    public Long saveSelf() {
        Long id;
        // Looks up the stored row with the same server id; executeSingle yields a match or null,
        // and the null case leads to the insert branch below.
        Speaker Speaker = new Select()
                .from(Speaker.class)
                .where("IdSpeaker = ?", this.getIdSpeaker())
                .executeSingle();

        if (Speaker != null) {
            if (this.getFlagDeleted() == 1) {
                Speaker.delete();
                id = (long) -1;
            } else {
                // Copies the parsed values onto the stored row and saves that row, so its row id
                // stays the same; IdSpeaker already matches, and FlagDeleted keeps its stored
                // value.
                Speaker.setDescription(this.getDescription());
                Speaker.setName(this.getName());
                Speaker.setOrderSpeaker(this.getOrderSpeaker());
                Speaker.setPicture(this.getPicture());
                Speaker.setPictureCropped(this.getPictureCropped());
                id = Speaker.save();
            }
        } else {
            // No stored row has this IdSpeaker, so this object is inserted as a new row unless
            // it is flagged deleted.
            if (this.getFlagDeleted() == 1) {
                id = (long) -1;
            } else {
                id = this.save();
            }
        }
        return id;
    }
}
