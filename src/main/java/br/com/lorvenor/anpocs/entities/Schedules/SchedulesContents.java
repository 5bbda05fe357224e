/*
 * Holds one titled text block belonging to a schedule event, read from JSON, stored in
 * SchedulesContents rows and passed as a Parcelable. The owning event id is not in the JSON and is
 * set locally. getSchedulesEventsCache resolves that id to its SchedulesEvents row once and keeps
 * it. saveSelf upserts on the server content id, so saving content that is already stored updates
 * the existing row rather than adding another.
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

@Table(name = "SchedulesContents")
public class SchedulesContents extends Model implements Parcelable {

    @Expose
    @SerializedName("Id")
    @Column(name = "SchedulesContentId")
    private int schedulesContentId;

    @Expose
    @SerializedName("Order")
    @Column(name = "SchedulesContentOrder")
    private int schedulesContentOrder;

    @Expose
    @SerializedName("Title")
    @Column(name = "Title")
    private String title;

    @Expose
    @SerializedName("Content")
    @Column(name = "Content")
    private String content;

    /**
     * Not exposed, so it must be set through setSchedulesEventId; both the cached event lookup and
     * saveSelf rely on it.
     */
    @Column(name = "SchedulesEventId")
    private int schedulesEventId;

    public SchedulesContents() {
    }

    /**
     * Has no Column, so it is never stored; it is filled on the first successful
     * getSchedulesEventsCache call.
     */
    @Expose
    private SchedulesEvents SchedulesEventsCache;

    public SchedulesEvents getSchedulesEventsCache() {
        // A null result is not remembered, so a missing event is queried again on every call; once
        // an event is found, later changes to schedulesEventId do not refresh it.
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor's reads; the cached event is not written,
        // so a rebuilt object looks it up again on demand.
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

    public Long saveSelf() {

        // Looks up by the server content id; the lower-case column name still matches
        // SchedulesContentId because SQLite compares column names case-insensitively.
        SchedulesContents schedulesContents =
                new Select()
                        .from(SchedulesContents.class)
                        .where("schedulesContentId = ?", this.getSchedulesContentId())
                        .executeSingle();
        Long saved;
        if (schedulesContents != null) {

            // Copies title, content, order and owning event id onto the stored row so it keeps its
            // row id; the returned id is that row's, and this instance stays unsaved.
            schedulesContents.setTitle(this.getTitle());
            schedulesContents.setContent(this.getContent());
            schedulesContents.setSchedulesContentOrder(this.getSchedulesContentOrder());
            schedulesContents.setSchedulesEventId(this.getSchedulesEventId());
            saved = schedulesContents.save();

        } else {
            // No stored match: this instance is inserted and its new row id returned.
            saved = this.save();
        }
        return saved;
    }
}
