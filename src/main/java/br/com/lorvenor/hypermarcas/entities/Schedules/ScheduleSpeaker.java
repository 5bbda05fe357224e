/*
 * Links a speaker to a schedule event, with the speaker's performance text and display order.
 * Speaker id, order and performance come from JSON. The event id is set locally. getSpeaker and
 * getSchedulesEventsAA look up the related rows by those ids. saveSelf treats speaker, event and
 * performance together as the identity of a row, so repeated syncs update the order in place.
 */
package br.com.lorvenor.hypermarcas.entities.Schedules;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.lorvenor.hypermarcas.entities.Speakers.Speaker;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
@Table(name = "ScheduleSpeaker")
public class ScheduleSpeaker extends Model implements android.os.Parcelable {


    @Column(name = "schedulesSpakerOrder")
    @SerializedName(value = "Order")
    @Expose
    private int schedulesSpakerOrder;

    @Column(name = "IdSpeaker")
    @SerializedName(value = "IdSpeaker")
    @Expose
    private int idSpeaker;

    @Column(name = "Performance")
    @SerializedName(value = "Performance")
    @Expose
    private String performance;

    /**
     * Not in the JSON, so callers must set it before saveSelf; otherwise it stays 0.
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

    /**
     * Returns null when no Speaker row has this IdSpeaker.
     */
    public Speaker getSpeaker() {
        Speaker destino = new Select()
                .from(Speaker.class)
                .where("IdSpeaker = ?", idSpeaker)
                .executeSingle();

        return destino;
    }

    /**
     * Matches this link's idEvent against the event's SchedulesEventsId column. Returns null when
     * no such event is stored.
     */
    public SchedulesEvents getSchedulesEventsAA() {

        return new Select()
                .from(SchedulesEvents.class)
                .where("SchedulesEventsId = ?", getIdEvent())
                .executeSingle();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcels only idEvent, idSpeaker and performance, in that order, which the Parcel constructor
     * must read back in the same order. The order field is not written, so it arrives as 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.idEvent);
        dest.writeInt(this.idSpeaker);
        dest.writeString(this.performance);
    }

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

    /**
     * Builds the query per case because SQL "performance = NULL" never matches. For example,
     * speaker 7 at event 3 with no performance binds {7, 3} and uses IS NULL, while performance
     * "Panel" binds {7, 3, "Panel"}. SQLite matches the lowercase column names without regard to
     * case.
     */
    public Long saveSelf() {

        String currentPerformance = getPerformance();
        Object[] args = currentPerformance == null
                ? new Object[]{getIdSpeaker(), getIdEvent()}
                : new Object[]{getIdSpeaker(), getIdEvent(), currentPerformance};
        ScheduleSpeaker scheduleSpeaker = new Select()
                .from(ScheduleSpeaker.class)
                .where(currentPerformance == null
                        ? "idSpeaker = ? AND idEvent = ? AND performance IS NULL"
                        : "idSpeaker = ? AND idEvent = ? AND performance = ?", args)
                .executeSingle();

        if (scheduleSpeaker != null) {

            // Only the order is copied, because the other three fields are the lookup key and
            // already match.
            scheduleSpeaker.setSchedulesSpakerOrder(getSchedulesSpakerOrder());


            // Returns the existing row's id. This instance itself stays unsaved.
            return scheduleSpeaker.save();
        } else {
            return save();
        }
    }


}
