/*
 * Represents a titled content block that belongs to a schedule event, parsed from JSON and stored
 * as an ActiveAndroid row keyed by its server id. The owning event id is set locally and used to
 * load the event on demand. saveSelf updates an existing row with the same content id or inserts a
 * new one.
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

@SuppressWarnings("unused")
@Table(name = "SchedulesContents")
public class SchedulesContents extends Model implements Parcelable{


    @Column(name = "SchedulesContentId")
    @SerializedName(value = "Id")
    @Expose
    private int schedulesContentId;

    @Column(name = "SchedulesContentOrder")
    @SerializedName(value = "Order")
    @Expose
    private int schedulesContentOrder;

    @Column(name = "Title")
    @SerializedName(value = "Title")
    @Expose
    private String title;


    @Column(name = "Content")
    @SerializedName(value = "Content")
    @Expose
    private String content;


    /**
     * Not a column, so it holds only what getSchedulesEventsCache loaded or what Gson filled in.
     */
    @Expose
    private SchedulesEvents SchedulesEventsCache;

    /**
     * Not in the JSON, so callers set it before saveSelf; otherwise it saves as 0.
     */
    @Column(name = "SchedulesEventId")
    private int schedulesEventId;

    public SchedulesContents() {
    }

    /**
     * Queries only while the cache is null. A missing event is therefore looked up again on every
     * call. Once filled, the cache is not refreshed if schedulesEventId changes later.
     */
    public SchedulesEvents getSchedulesEventsCache(){
        if (SchedulesEventsCache == null) {
            SchedulesEventsCache = new Select()
                    .from(SchedulesEvents.class)
                    .where("SchedulesEventsId = ?", schedulesEventId)
                    .executeSingle();
        }
        return SchedulesEventsCache;
    }

    public int getSchedulesContentId() {
        return schedulesContentId;
    }

    public void setSchedulesContentId(int schedulesContentId) {
        this.schedulesContentId = schedulesContentId;
    }

    public int getSchedulesContentOrder() {
        return schedulesContentOrder;
    }

    public void setSchedulesContentOrder(int schedulesContentOrder) {
        this.schedulesContentOrder = schedulesContentOrder;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSchedulesEventId() {
        return schedulesEventId;
    }

    public void setSchedulesEventId(int schedulesEventId) {
        this.schedulesEventId = schedulesEventId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The event cache is not parcelled. A restored object reloads it from the database on first
     * access.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.schedulesContentId);
        dest.writeInt(this.schedulesContentOrder);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeInt(this.schedulesEventId);
    }

    protected SchedulesContents(Parcel in) {
        this.schedulesContentId = in.readInt();
        this.schedulesContentOrder = in.readInt();
        this.title = in.readString();
        this.content = in.readString();
        this.schedulesEventId = in.readInt();
    }

    public static final Parcelable.Creator<SchedulesContents> CREATOR = new Parcelable.Creator<SchedulesContents>() {
        @Override
        public SchedulesContents createFromParcel(Parcel source) {
            return new SchedulesContents(source);
        }

        @Override
        public SchedulesContents[] newArray(int size) {
            return new SchedulesContents[size];
        }
    };

    /**
     * Unlike Schedules, it has no delete flag, so every incoming content is kept. For example,
     * content id 12 already stored gets its title, text, order and event id overwritten, and the
     * stored row's id is returned.
     */
    public Long saveSelf() {

        SchedulesContents schedulesContents = new Select()
                .from(SchedulesContents.class)
                .where("schedulesContentId = ?", getSchedulesContentId())
                .executeSingle();

        if (schedulesContents != null) {

            schedulesContents.setTitle(getTitle());
            schedulesContents.setContent(getContent());
            schedulesContents.setSchedulesContentOrder(getSchedulesContentOrder());
            schedulesContents.setSchedulesEventId(getSchedulesEventId());

            return schedulesContents.save();
        } else {
            return save();
        }
    }

}
