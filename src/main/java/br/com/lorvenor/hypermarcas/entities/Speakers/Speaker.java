/*
 * Persists a speaker record, read from JSON through Gson, as an ActiveAndroid row, and lets it be
 * passed between Android components as a Parcelable. saveSelf merges an incoming record into the
 * stored row with the same IdSpeaker, and deletes that row when the incoming flag is 1.
 * getScheduleSpeakerAA reads the linked ScheduleSpeaker rows by that same id. The parcel carries
 * only the seven mapped fields, so the database row id does not travel with it.
 */
package br.com.lorvenor.hypermarcas.entities.Speakers;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.lorvenor.hypermarcas.entities.Schedules.ScheduleSpeaker;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Table(name = "Speaker")
public class Speaker extends Model implements Parcelable {
    @Column(name = "IdSpeaker") @SerializedName("Id") @Expose private int idSpeaker;
    @Column(name = "SpeakerName") @SerializedName("Name") @Expose private String name;
    @Column(name = "Description") @SerializedName("Description") @Expose private String description;
    @Column(name = "OrderSpeaker") @SerializedName("Order") @Expose private int orderSpeaker;
    @Column(name = "Picture") @SerializedName("UrlImage") @Expose private String picture;
    @Column(name = "PictureCropped") @SerializedName("UrlImageCropped") @Expose private String pictureCropped;
    @Column(name = "FlagDeleted") @SerializedName("FlagDeleted") @Expose private int flagDeleted;

    /**
     * ActiveAndroid needs this no-argument constructor to build rows it loads, and Gson can use it
     * when parsing.
     */
    public Speaker(){}

    public List<ScheduleSpeaker> getScheduleSpeakerAA() {
        // Matches on the IdSpeaker value rather than the ActiveAndroid row id, and returns an
        // empty list when no schedule entry names this speaker.
        return new Select().from(ScheduleSpeaker.class).where("IdSpeaker = ? ", getIdSpeaker()).execute();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel stores no field names, so the write order here must match the read order in
        // Speaker(Parcel) exactly.
        dest.writeInt(this.idSpeaker);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeInt(this.orderSpeaker);
        dest.writeString(this.picture);
        dest.writeString(this.pictureCropped);
        dest.writeInt(this.flagDeleted);
    }
    /**
     * Model's default constructor runs first, so a rebuilt Speaker has no row id; saveSelf still
     * finds the stored row through IdSpeaker.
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
     * Looks up the stored row by IdSpeaker, not by row id, so a copy parsed from JSON or a parcel
     * reaches the existing row. It returns -1 after a delete and otherwise the row id from save().
     * Example: with id 7 stored, an incoming id 7 with flag 1 deletes the row and returns -1,
     * while flag 0 overwrites its values. When nothing is stored, this object is inserted as is,
     * even with flag 1.
     */
    public Long saveSelf() {
        Speaker element = new Select().from(Speaker.class).where("IdSpeaker = ?", getIdSpeaker()).executeSingle();
        Long result;

        if(element != null) {
            if(getFlagDeleted() == 1) {
                result = -1L;
                element.delete();
            } else {
                // Copies every mapped field except idSpeaker, which already matches, and
                // flagDeleted, which keeps its stored value.
                element.setDescription(getDescription());
                element.setName(getName());
                element.setOrderSpeaker(getOrderSpeaker());
                element.setPicture(getPicture());
                element.setPictureCropped(getPictureCropped());
                result = element.save();
            }

        } else {
            result = save();
        }

        return result;
    }
}
