/*
 * Models a schedule day as a JSON object holding nested events and as an ActiveAndroid row keyed
 * by its server id. saveSelf stores the events first, stamping each with this day's id, and then
 * inserts, updates or deletes the day row according to flagDeleted. Days sort by their DateTime.
 * The Parcelable path carries the in-memory event list along with the scalar fields.
 */
package br.com.lorvenor.hypermarcas.entities.Schedules;

import android.os.Parcel;
import android.os.Parcelable;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

@SuppressWarnings("unused")
@Table(name = "Schedules")
public class Schedules extends Model implements android.os.Parcelable, Comparable<Schedules> {


    @Column(name = "SchedulesId")
    @SerializedName(value = "Id")
    @Expose
    private int schedulesId;

    @Column(name = "Day")
    @SerializedName(value = "Day")
    @Expose
    private String day;

    @Column(name = "Month")
    @SerializedName(value = "Month")
    @Expose
    private String month;

    @Column(name = "DateTime")
    @SerializedName(value = "DateTime")
    @Expose
    private Date shortDate;

    @Column(name = "Year")
    @SerializedName(value = "Year")
    @Expose
    private String year;

    @Column(name = "FlagDeleted")
    @SerializedName(value = "FlagDeleted")
    @Expose
    private int flagDeleted;

    @Column(name = "WeekTitle")
    @SerializedName(value = "WeekTitle")
    @Expose
    private String weekTitle;

    /**
     * Only present after JSON parsing or unparcelling; it is not a column. getSchedulesEventsAA
     * reads stored events instead.
     */
    @SerializedName(value = "Events")
    @Expose
    private List<SchedulesEvents> schedulesEvents;

    /**
     * Finds events through their schedulesId column, which saveSelf sets from this day's id,
     * ordered by SchedulesOrder.
     */
    public List<SchedulesEvents> getSchedulesEventsAA() {

        return new Select()
                .from(SchedulesEvents.class)
                .where("schedulesId = ?", getSchedulesId())
                .orderBy("SchedulesOrder")
                .execute();
    }

    public Schedules() {
    }

    /**
     * A null argument or a missing date on either side gives 0, so such days count as equal.
     * Otherwise earlier dates sort first.
     */
    @Override
    public int compareTo(Schedules schedules) {

        if (schedules == null ||
                schedules.getShortDate() == null ||
                getShortDate() == null)
            return 0;

        return getShortDate().compareTo(schedules.getShortDate());
    }

    /**
     * Events flagged 1 are skipped here, so they are neither saved nor removed by this call. The
     * rest are saved through their own saveSelf before the day row is handled.
     */
    public Long saveSelf() {

        if (getSchedulesEvents() != null) {

            for (SchedulesEvents se : getSchedulesEvents()) {

                if (se.getFlagDeleted() != 1) {
                    se.setSchedulesId(getSchedulesId());

                    se.saveSelf();
                }
            }

        }

        // The lookup uses the server id, not the ActiveAndroid row id, so one row per SchedulesId
        // is expected.
        Schedules schedules = new Select()
                .from(Schedules.class)
                .where("SchedulesId = ?", getSchedulesId())
                .executeSingle();

        if (schedules != null) {

            if (getFlagDeleted() == 1) {
                schedules.delete();

                // -1 is returned both after a deletion and when a deleted day was never stored.
                // Callers get no row id in either case.
                return -1l;

            } else {
                // Copies the descriptive fields onto the stored row. schedulesId already matches,
                // and flagDeleted is known to be 0 here.
                schedules.setDay(getDay());
                schedules.setMonth(getMonth());
                schedules.setShortDate(getShortDate());
                schedules.setWeekTitle(getWeekTitle());
                schedules.setYear(getYear());

                return schedules.save();
            }

        } else {
            if (getFlagDeleted() == 1)
                return -1l;

            return save();
        }
    }

    @Override
    public int describeContents() {

        return 0;
    }

    @Override
    public void writeToParcel(android.os.Parcel dest, int flags) {
        dest.writeInt(this.schedulesId);
        dest.writeString(this.day);
        dest.writeString(this.month);
        // -1 stands for a null date, so any stored value of -1 is read back as null.
        dest.writeLong(shortDate != null ? shortDate.getTime() : -1);
        dest.writeString(this.year);
        dest.writeInt(this.flagDeleted);
        dest.writeString(this.weekTitle);
        // A null list is written with a -1 length and comes back as null through
        // createTypedArrayList.
        dest.writeTypedList(schedulesEvents);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Reordering either side
     * corrupts every later field.
     */
    protected Schedules(android.os.Parcel in) {
        this.schedulesId = in.readInt();
        this.day = in.readString();
        this.month = in.readString();
        long tmpShortDate = in.readLong();
        this.shortDate = tmpShortDate == -1 ? null : new Date(tmpShortDate);
        this.year = in.readString();
        this.flagDeleted = in.readInt();
        this.weekTitle = in.readString();
        this.schedulesEvents = in.createTypedArrayList(SchedulesEvents.CREATOR);
    }

    public static final Parcelable.Creator<Schedules> CREATOR = new Parcelable.Creator<Schedules>() {
        @Override
        public Schedules createFromParcel(android.os.Parcel source) {
            return new Schedules(source);
        }

        @Override
        public Schedules[] newArray(int size) {
            return new Schedules[size];
        }
    };

    public int getSchedulesId() {
        return schedulesId;
    }

    public void setSchedulesId(int schedulesId) {
        this.schedulesId = schedulesId;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public Date getShortDate() {
        return shortDate;
    }

    public void setShortDate(Date shortDate) {
        this.shortDate = shortDate;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public void setFlagDeleted(int flagDeleted) {
        this.flagDeleted = flagDeleted;
    }

    public String getWeekTitle() {
        return weekTitle;
    }

    public void setWeekTitle(String weekTitle) {
        this.weekTitle = weekTitle;
    }

    public List<SchedulesEvents> getSchedulesEvents() {
        return schedulesEvents;
    }

    public void setSchedulesEvents(List<SchedulesEvents> schedulesEvents) {
        this.schedulesEvents = schedulesEvents;
    }

}
