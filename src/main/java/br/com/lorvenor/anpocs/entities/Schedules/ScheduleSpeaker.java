/*
 * Links a speaker to a schedule event, read from JSON through exposed fields and stored in
 * ScheduleSpeaker rows. getSpeaker and getSchedulesEventsAA resolve the two ids into their Speaker
 * and SchedulesEvents rows. saveSelf upserts on the speaker, event and performance triple, so
 * saving the same link again updates its order instead of adding a row. The Parcel form carries
 * only the event id, speaker id and performance.
 */
package br.com.lorvenor.anpocs.entities.Schedules;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.lorvenor.anpocs.entities.Speakers.Speaker;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "ScheduleSpeaker")
public class ScheduleSpeaker extends Model implements Parcelable {

    @Expose
    @SerializedName("Order")
    @Column(name = "schedulesSpakerOrder")
    private int schedulesSpakerOrder;

    @Expose
    @SerializedName("IdSpeaker")
    @Column(name = "IdSpeaker")
    private int idSpeaker;

    @Expose
    @SerializedName("Performance")
    @Column(name = "Performance")
    private String performance;

    /**
     * No Expose, so it is not filled from JSON and must be set through setIdEvent before saveSelf,
     * which matches rows on it.
     */
    @Column(name = "IdEvent")
    private int idEvent;

    public ScheduleSpeaker() {

    }

    public int getSchedulesSpakerOrder() {
        return schedulesSpakerOrder;
    }

    public void setSchedulesSpakerOrder(int schedulesSpakerOrder) {
        this.schedulesSpakerOrder = schedulesSpakerOrder;
    }

    public int getIdSpeaker() {
        return idSpeaker;
    }

    public void setIdSpeaker(int idSpeaker) {
        this.idSpeaker = idSpeaker;
    }

    public String getPerformance() {
        return performance;
    }

    public void setPerformance(String performance) {
        this.performance = performance;
    }

    public int getIdEvent() {
        return idEvent;
    }

    public void setIdEvent(int idEvent) {
        this.idEvent = idEvent;
    }

    public Speaker getSpeaker() {

        // Looks up by the IdSpeaker column; returns null when that speaker has not been stored.
        return new Select().from(Speaker.class).where("IdSpeaker = ?", idSpeaker).executeSingle();

    }

    public SchedulesEvents getSchedulesEventsAA() {

        return new Select().from(SchedulesEvents.class).where("SchedulesEventsId = ?", this.getIdEvent()).executeSingle();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in the Parcel constructor: event id, then speaker id,
        // then performance.
        dest.writeInt(this.idEvent);
        dest.writeInt(this.idSpeaker);
        dest.writeString(this.performance);

    }

    /**
     * Reads fields in the order writeToParcel wrote them; schedulesSpakerOrder is not in the
     * parcel, so it stays 0 on the rebuilt object.
     */
    protected ScheduleSpeaker(Parcel in) {
        this.idEvent = in.readInt();
        this.idSpeaker = in.readInt();
        this.performance = in.readString();
    }

    public static final Parcelable.Creator<ScheduleSpeaker> CREATOR = new Parcelable.Creator<ScheduleSpeaker>() {
        @Override
        public ScheduleSpeaker createFromParcel(Parcel source) {
            return new ScheduleSpeaker(source);
        }

        @Override
        public ScheduleSpeaker[] newArray(int size) {
            return new ScheduleSpeaker[size];
        }
    };

    public Long saveSelf() {
        String currentPerformance = this.getPerformance();
        // A null performance needs IS NULL in SQL, because performance = ? never matches a null;
        // the argument array drops to two entries to fit the two placeholders.
        Object[] args = currentPerformance == null
                ? new Object[]{this.getIdSpeaker(), this.getIdEvent()}
                : new Object[]{this.getIdSpeaker(), this.getIdEvent(), currentPerformance};
        // Column names here differ in case from the declared ones (idSpeaker versus IdSpeaker),
        // which SQLite accepts because it matches column names case-insensitively.
        ScheduleSpeaker scheduleSpeaker = new Select()
                .from(ScheduleSpeaker.class)
                .where(currentPerformance == null
                        ? "idSpeaker = ? AND idEvent = ? AND performance IS NULL"
                        : "idSpeaker = ? AND idEvent = ? AND performance = ?", args)
                .executeSingle();
        Long saved;
        // Existing row found: only its order is refreshed from this object and saved, so this
        // instance stays unsaved and the returned id is the existing row's.
        if (scheduleSpeaker != null) {
            scheduleSpeaker.setSchedulesSpakerOrder(this.getSchedulesSpakerOrder());
            saved = scheduleSpeaker.save();
        } else {
            // No matching link: this instance is inserted and its new row id returned.
            saved = this.save();
        }
        return saved;
    }

}
