/*
 * Maps one scheduled event from the server's JSON through Gson, stores it as an ActiveAndroid row
 * and passes it between Android components as a Parcelable. Its contents and speakers arrive as
 * JSON fields but are stored in their own tables by saveSelf, keyed by this event's server id, and
 * are read back through the query methods ending in AA rather than from the fields. saveSelf
 * updates a stored row with the same server id, or inserts a new one. The static list methods load
 * rows and then sort them in memory, finding each event's parent Schedules row through
 * schedulesId.
 */
package br.com.lorvenor.hypermarcas.entities.Schedules;

import android.os.Parcel;
import android.os.Parcelable;

import br.com.lorvenor.hypermarcas.entities.Navigation.Auditorium;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

@Table(name = "SchedulesEvents")
public class SchedulesEvents extends Model implements Parcelable {

    /**
     * Not filled from JSON, so it holds whatever the caller set; getScheduleAA looks up the parent
     * Schedules row by this value, and the sorts in getFavorites and getAll depend on that lookup.
     */
    @Column(name = "SchedulesId")
    private int schedulesId;

    /**
     * The server id, which differs from the ActiveAndroid row id: saveSelf finds an existing row
     * by it, and it is the event id written onto every child content and speaker row.
     */
    @Column(name = "SchedulesEventsId")
    @Expose
    @SerializedName("Id")
    private int schedulesEventsId;


    @Column(name = "SchedulesOrder")
    @Expose
    @SerializedName("Order")
    private int schedulesEventsOrder;

    @Column(name = "InitTime")
    @Expose
    @SerializedName("InitTime")
    private String initTime;

    @Column(name = "EndTime")
    @Expose
    @SerializedName("EndTime")
    private String endTime;

    @Column(name = "TitleType")
    @Expose
    @SerializedName("TitleType")
    private String title;

    @Column(name = "Type")
    @Expose
    @SerializedName("Type")
    private int type;

    @Column(name = "EnableQuestion")
    @Expose
    @SerializedName("EnableQuestion")
    private int enableQuestion;

    @Column(name = "EnableRating")
    @Expose
    @SerializedName("EnableRating")
    private int enableRating;

    @Column(name = "FlagDeleted")
    @Expose
    @SerializedName("FlagDeleted")
    private int flagDeleted;

    /**
     * No column, so a row loaded from the database leaves this null; getSchedulesContentAA reads
     * the stored contents instead.
     */
    @Expose
    @SerializedName("Contents")
    private SchedulesContents[] schedulesContents;

    /**
     * No column either; getScheduleSpeakersCache fills it from the database when it is null or
     * empty.
     */
    @Expose
    @SerializedName("Speakers")
    private List<ScheduleSpeaker> scheduleSpeakers;

    /**
     * Stored as text, which is why the SQL ORDER BY on SchedulesDayId sorts as text.
     */
    @Column(name = "SchedulesDayId")
    private String schedulesDay;

    /**
     * Zero counts as no rating in saveSelf, which then leaves the stored rating columns alone.
     */
    @Column(name = "RaitingValue")
    private int raitingValue;

    @Column(name = "RaitingSended")
    private int raitingSended;

    /**
     * Nullable: null makes getAuditoriumAA return null, and it is parcelled as -1.
     */
    @Column(name = "IdAuditorium")
    @Expose
    @SerializedName("IdAuditorium")
    private Long idAuditorium;

    /**
     * Not exposed to Gson, so it only changes locally; getFavorites selects on it.
     */
    @Column(name = "favorite")
    private boolean favorite;


    public SchedulesEvents() {
        super();
    }

    /**
     * Reads from the table that saveSelf fills, matching on the server event id, not on the row
     * id.
     */
    public List<SchedulesContents> getSchedulesContentAA() {
        return new Select().from(SchedulesContents.class).where("SchedulesEventId = ?", getSchedulesEventsId()).orderBy("SchedulesContentOrder").execute();
    }

    /**
     * A null id skips the query; otherwise the result is whatever the single-row select finds.
     */
    public Auditorium getAuditoriumAA() {
        if (getIdAuditorium() != null)
            return new Select().from(Auditorium.class).where("AuditoriumId = ?", getIdAuditorium()).executeSingle();
        else return null;
    }

    /**
     * The SQL ORDER BY sorts SchedulesDayId as text. The in-memory sort below then orders by the
     * Schedules date, and then by start time.
     */
    public static List<SchedulesEvents> getFavorites() {
        List<SchedulesEvents> listAux = new Select().from(SchedulesEvents.class).where("favorite = ?", true).orderBy("SchedulesDayId asc, initTime asc").execute();

        Collections.sort(listAux, new Comparator<SchedulesEvents>() {
            @Override
            public int compare(SchedulesEvents scheduleEvent1, SchedulesEvents scheduleEvent2) {
                int result = -1;

                // Removing colons makes the times compare as digit strings: "09:30" becomes "0930"
                // and sorts before "1405", but an unpadded "9:30" becomes "930" and sorts after
                // "1405", so the order holds only for times with the same digit count.
                String time1 = scheduleEvent1.getInitTime().replace(":", "");
                String time2 = scheduleEvent2.getInitTime().replace(":", "");

                // Each comparison runs two Schedules queries. Every event needs a Schedules row,
                // or the sort throws.
                Schedules sd1 = scheduleEvent1.getScheduleAA();
                Schedules sd2 = scheduleEvent2.getScheduleAA();

                // Only when the two Schedules compare equal does the start time decide.
                if (sd1.compareTo(sd2) < 0) {
                    result = -1;
                } else if (sd1.compareTo(sd2) > 0) {
                    result = 1;
                } else if (time1.compareToIgnoreCase(time2) < 0) {
                    result = -1;
                } else if (time1.compareToIgnoreCase(time2) > 0) {
                    result = 1;
                } else {
                    result = 0;
                }
                return result;
            }
        });
        return listAux;
    }

    /**
     * Orders every stored event by the numeric Schedules day, and then by start time.
     */
    public static List<SchedulesEvents> getAll() {
        List<SchedulesEvents> listAux = new Select().from(SchedulesEvents.class).orderBy("SchedulesDayId asc, InitTime asc").execute();

        Collections.sort(listAux, new Comparator<SchedulesEvents>() {
            @Override
            public int compare(SchedulesEvents scheduleEvent1, SchedulesEvents scheduleEvent2) {
                int result = -1;

                String time1 = scheduleEvent1.getInitTime().replace(":", "");
                String time2 = scheduleEvent2.getInitTime().replace(":", "");

                Schedules sd1 = scheduleEvent1.getScheduleAA();
                Schedules sd2 = scheduleEvent2.getScheduleAA();

                // The day is parsed as a number so that days "3" and "12" order as 3 before 12,
                // where the text ORDER BY puts "12" first; a day that is not a number makes
                // parseInt throw and the sort fails.
                int dayInt1 = Integer.parseInt(sd1.getDay());
                int dayInt2 = Integer.parseInt(sd2.getDay());

                if (dayInt1 < dayInt2) {
                    result = -1;
                } else if (dayInt1 > dayInt2) {
                    result = 1;
                } else if (time1.compareToIgnoreCase(time2) < 0) {
                    result = -1;
                } else if (time1.compareToIgnoreCase(time2) > 0) {
                    result = 1;
                } else {
                    result = 0;
                }
                return result;
            }
        });

        return listAux;
    }

    public Schedules getScheduleAA() {
        // Matches on schedulesId, which JSON never fills, so it finds a row only after a caller
        // has set that id.
        return new Select().from(Schedules.class).where("SchedulesId = ?", getSchedulesId()).executeSingle();
    }

    public List<ScheduleSpeaker> getScheduleSpeakersAA() {
        return new Select().from(ScheduleSpeaker.class).where("IdEvent = ?", getSchedulesEventsId()).orderBy("schedulesSpakerOrder asc").execute();
    }

    public List<ScheduleSpeaker> getScheduleSpeakersCache() {
        // An event with no stored speakers stays empty, so each call queries the database again.
        if (this.scheduleSpeakers == null || this.scheduleSpeakers.isEmpty()) {
            this.scheduleSpeakers = getScheduleSpeakersAA();
        }

        return this.scheduleSpeakers;
    }

    /**
     * Children are saved first, then this event; the returned value is the id of the row that was
     * saved, whether updated or inserted.
     */
    public Long saveSelf() {
        if (getSchedulesContents() != null) {
            for (SchedulesContents c : getSchedulesContents()) {
                // The child's event id must be set before the child is saved, because
                // getSchedulesContentAA and getScheduleSpeakersAA find children only by this id.
                c.setSchedulesEventId(getSchedulesEventsId());
                c.saveSelf();
            }
        }

        if (getScheduleSpeakers() != null) {
            for (ScheduleSpeaker sp : getScheduleSpeakers()) {
                sp.setIdEvent(getSchedulesEventsId());
                sp.saveSelf();
            }
        }

        // Updating the found row keeps its row id and any columns not copied below: schedulesId
        // and favorite. A refresh from the server therefore keeps the stored favorite flag. The
        // rating columns are copied only when this instance carries a rating value.
        SchedulesEvents se = new Select().from(SchedulesEvents.class).where("SchedulesEventsId = ?", getSchedulesEventsId()).executeSingle();
        if (se != null) {
            se.setType(getType());
            se.setTitle(getTitle());
            se.setSchedulesDay(getSchedulesDay());
            se.setInitTime(getInitTime());
            se.setEnableQuestion(getEnableQuestion());
            se.setEnableRating(getEnableRating());
            se.setEndTime(getEndTime());
            // A zero value means this instance carries no rating, so raitingSended is copied only
            // along with a nonzero value; for example, a server refresh with value 0 keeps a
            // stored rating of 4 and its sent flag.
            if (getRaitingValue() != 0) {
                se.setRaitingSended(getRaitingSended());
                se.setRaitingValue(getRaitingValue());
            }
            se.setFlagDeleted(getFlagDeleted());
            se.setIdAuditorium(getIdAuditorium());
            se.setSchedulesEventsOrder(getSchedulesEventsOrder());
            return se.save();
        } else {
            // With no row for this server id, the instance is inserted as it stands, including its
            // current schedulesId and favorite.
            return save();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here must match the reads in the Parcel constructor field by field,
        // or every later field is read from the wrong place.
        dest.writeInt(this.schedulesId);
        dest.writeInt(this.schedulesEventsId);
        dest.writeInt(this.schedulesEventsOrder);
        dest.writeString(this.initTime);
        dest.writeString(this.endTime);
        dest.writeString(this.title);
        dest.writeInt(this.type);
        dest.writeInt(this.enableQuestion);
        dest.writeInt(this.enableRating);
        dest.writeInt(this.flagDeleted);
        dest.writeParcelableArray(this.schedulesContents, 0);
        dest.writeTypedList(this.scheduleSpeakers);
        dest.writeString(this.schedulesDay);
        dest.writeInt(this.raitingValue);
        dest.writeInt(this.raitingSended);
        // Null is written as -1 because writeLong cannot carry null, so an auditorium id of -1
        // would come back as null.
        dest.writeLong(this.idAuditorium == null ? -1 : this.idAuditorium);
        dest.writeByte(favorite ? (byte) 1 : (byte) 0);
    }

    /**
     * Reads in exactly the order writeToParcel writes.
     */
    protected SchedulesEvents(Parcel in) {
        this.schedulesId = in.readInt();
        this.schedulesEventsId = in.readInt();
        this.schedulesEventsOrder = in.readInt();
        this.initTime = in.readString();
        this.endTime = in.readString();
        this.title = in.readString();
        this.type = in.readInt();
        this.enableQuestion = in.readInt();
        this.enableRating = in.readInt();
        this.flagDeleted = in.readInt();
        // readParcelableArray returns a Parcelable[], so the elements are copied into a typed array
        Parcelable[] contents = in.readParcelableArray(SchedulesContents.class.getClassLoader());
        this.schedulesContents = contents == null ? null : Arrays.copyOf(contents, contents.length, SchedulesContents[].class);
        this.scheduleSpeakers = in.createTypedArrayList(ScheduleSpeaker.CREATOR);
        this.schedulesDay = in.readString();
        this.raitingValue = in.readInt();
        this.raitingSended = in.readInt();
        long auditoriumId = in.readLong();
        this.idAuditorium = auditoriumId == -1 ? null : Long.valueOf(auditoriumId);
        this.favorite = in.readByte() != 0;
    }

    /**
     * Android rebuilds parcelled events through this public static CREATOR field.
     */
    public static final Parcelable.Creator<SchedulesEvents> CREATOR = new Parcelable.Creator<SchedulesEvents>() {
        @Override
        public SchedulesEvents createFromParcel(Parcel source) {
            return new SchedulesEvents(source);
        }

        @Override
        public SchedulesEvents[] newArray(int size) {
            return new SchedulesEvents[size];
        }
    };


    public int getSchedulesId() {
        return schedulesId;
    }

    public void setSchedulesId(int schedulesId) {
        this.schedulesId = schedulesId;
    }

    public int getSchedulesEventsId() {
        return schedulesEventsId;
    }

    public void setSchedulesEventsId(int schedulesEventsId) {
        this.schedulesEventsId = schedulesEventsId;
    }

    public int getSchedulesEventsOrder() {
        return schedulesEventsOrder;
    }

    public void setSchedulesEventsOrder(int schedulesEventsOrder) {
        this.schedulesEventsOrder = schedulesEventsOrder;
    }

    public String getInitTime() {
        return initTime;
    }

    public void setInitTime(String initTime) {
        this.initTime = initTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getEnableQuestion() {
        return enableQuestion;
    }

    public void setEnableQuestion(int enableQuestion) {
        this.enableQuestion = enableQuestion;
    }

    public int getEnableRating() {
        return enableRating;
    }

    public void setEnableRating(int enableRating) {
        this.enableRating = enableRating;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public void setFlagDeleted(int flagDeleted) {
        this.flagDeleted = flagDeleted;
    }

    public SchedulesContents[] getSchedulesContents() {
        return schedulesContents;
    }

    public void setSchedulesContents(SchedulesContents[] schedulesContents) {
        this.schedulesContents = schedulesContents;
    }

    public List<ScheduleSpeaker> getScheduleSpeakers() {
        return scheduleSpeakers;
    }

    public void setScheduleSpeakers(List<ScheduleSpeaker> scheduleSpeakers) {
        this.scheduleSpeakers = scheduleSpeakers;
    }

    public String getSchedulesDay() {
        return schedulesDay;
    }

    public void setSchedulesDay(String schedulesDay) {
        this.schedulesDay = schedulesDay;
    }

    public int getRaitingValue() {
        return raitingValue;
    }

    public void setRaitingValue(int raitingValue) {
        this.raitingValue = raitingValue;
    }

    public int getRaitingSended() {
        return raitingSended;
    }

    public void setRaitingSended(int raitingSended) {
        this.raitingSended = raitingSended;
    }

    public Long getIdAuditorium() {
        return idAuditorium;
    }

    public void setIdAuditorium(Long idAuditorium) {
        this.idAuditorium = idAuditorium;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Sorts the given list in place and returns that same list, by start time only, with the same
     * digit-string rule as the other sorts.
     */
    public static List<SchedulesEvents> getOrderByInitialTime(List<SchedulesEvents> schedulesList) {
        Collections.sort(schedulesList, new Comparator<SchedulesEvents>() {
            @Override
            public int compare(SchedulesEvents scheduleEvent1, SchedulesEvents scheduleEvent2) {
                String time1 = scheduleEvent1.getInitTime().replace(":", "");
                String time2 = scheduleEvent2.getInitTime().replace(":", "");

                // The string comparison result is reduced to -1, 0 or 1.
                return time1.compareToIgnoreCase(time2) < 0 ? -1 : (time1.compareToIgnoreCase(time2) > 0 ? 1 : 0);
            }
        });
        return schedulesList;
    }
}
