/*
 * Models one schedule day, read from JSON with its nested events list, stored in the Schedules
 * table and passed between Android components as a Parcelable. saveSelf walks the nested events
 * first, stamping each with this day's id and saving it, then inserts, updates or deletes the day
 * row according to SchedulesId and the deleted flag. Stored events are read back by
 * getSchedulesEventsAA, since the nested list has no column, and compareTo orders days by their
 * date.
 */
package br.com.lorvenor.anpocs.entities.Schedules;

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

@Table(name = "Schedules")
public class Schedules extends Model implements Parcelable, Comparable<Schedules> {

    @Expose
    @SerializedName("Id")
    @Column(name = "SchedulesId")
    private int schedulesId;

    @Expose
    @SerializedName("Day")
    @Column(name = "Day")
    private String day;

    @Expose
    @SerializedName("Month")
    @Column(name = "Month")
    private String month;

    @Expose
    @SerializedName("DateTime")
    @Column(name = "DateTime")
    private Date shortDate;

    @Expose
    @SerializedName("Year")
    @Column(name = "Year")
    private String year;

    @Expose
    @SerializedName("FlagDeleted")
    @Column(name = "FlagDeleted")
    private int flagDeleted;

    @Expose
    @SerializedName("WeekTitle")
    @Column(name = "WeekTitle")
    private String weekTitle;

    /**
     * JSON only; without a Column it is not stored, so on a day loaded from the table it is null
     * and getSchedulesEventsAA must be used instead.
     */
    @Expose
    @SerializedName("Events")
    private List<SchedulesEvents> schedulesEvents;

    public List<SchedulesEvents> getSchedulesEventsAA() {

        // Matches SchedulesEvents rows whose schedulesId equals this day's server id, sorted by
        // SchedulesOrder; this depends on saveSelf having stamped that id on each event.
        return new Select().from(SchedulesEvents.class).where("schedulesId = ?", this.getSchedulesId()).orderBy("SchedulesOrder").execute();

    }

    public Schedules() {
    }

    @Override
    public int compareTo(Schedules another) {
        // A null argument or a null date on either side returns 0 instead of throwing, so a day
        // with no date compares equal to every other day.
        if ((another == null) || (another.getShortDate() == null) || (this.getShortDate() == null)) {
            return 0;
        }
        return this.getShortDate().compareTo(another.getShortDate());
    }

    /**
     * Saves the nested events first, then upserts this day keyed on SchedulesId. Returns the row
     * id, or -1 when this day is flagged deleted.
     */
    public Long saveSelf() {

        // Events flagged deleted are skipped, so this loop neither saves them nor removes any row
        // they already have.
        if (this.getSchedulesEvents() != null)
            for (SchedulesEvents schedulesEvents : this.getSchedulesEvents()) {

                if(schedulesEvents.getFlagDeleted() == 1)
                    continue;

                // The child gets the parent's server id before saving, because
                // getSchedulesEventsAA later finds events by it.
                schedulesEvents.setSchedulesId(this.getSchedulesId());
                schedulesEvents.saveSelf();
            }

        // Upsert key is the server id in SchedulesId, not the row id, so a fresh object from JSON
        // finds the row saved by an earlier sync.
        Schedules schedules = new  Select().from(Schedules.class).where("SchedulesId = ?", this.getSchedulesId()).executeSingle();
        Long saved;
        if (schedules != null) {
            // Deleted flag on an existing day removes its row and reports -1; events saved by the
            // loop above are left in their table.
            if (this.getFlagDeleted() == 1){
                schedules.delete();
                saved = -1L;
            } else {
                // Copies each stored field except the id and flagDeleted onto the existing row, so
                // that row keeps its row id.
                schedules.setDay(this.getDay());
                schedules.setMonth(this.getMonth());
                schedules.setShortDate(this.getShortDate());
                schedules.setWeekTitle(this.getWeekTitle());
                schedules.setYear(this.getYear());
                saved = schedules.save();
            }
        } else {
                // Flagged deleted with no stored row: nothing is written for the day itself.
                if (this.getFlagDeleted() == 1)
                    saved = -1L;
                else
                    saved = this.save();
        }
        return saved;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's reads field by field; adding a field
        // means adding it at the same position in both.
        dest.writeInt(this.schedulesId);
        dest.writeString(this.day);
        dest.writeString(this.month);
        // A null date is written as -1 and the constructor turns -1 back into null; for example,
        // no date gives -1 here and null after unparcelling.
        dest.writeLong(this.shortDate != null ? this.shortDate.getTime() : -1);
        dest.writeString(this.year);
        dest.writeInt(this.flagDeleted);
        dest.writeString(this.weekTitle);
        // Nested events go through SchedulesEvents.CREATOR on the way back; a null list is written
        // as a marker and read back as null.
        dest.writeTypedList(schedulesEvents);
    }

    protected Schedules(Parcel in) {
        this.schedulesId = in.readInt();
        this.day = in.readString();
        this.month = in.readString();
        long tmpShortDate = in.readLong();
        this.shortDate = tmpShortDate == -1 ? null : new Date(tmpShortDate);
        this.year = in.readString();
        this.flagDeleted = in.readInt();
        this.weekTitle = in.readString();
        schedulesEvents = in.createTypedArrayList(SchedulesEvents.CREATOR);
    }

    public static final Parcelable.Creator<Schedules> CREATOR = new Parcelable.Creator<Schedules>() {
        @Override
        public Schedules createFromParcel(Parcel source) {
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

    public void setSchedulesEvents(List<SchedulesEvents> events) {
        this.schedulesEvents = events;
    }
}
