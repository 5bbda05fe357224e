/*
 * Stores a note the user wrote for a schedule event, keyed by the event id and kept with the
 * event's title. Notes are looked up by event id or loaded all at once. No JSON mapping is
 * present.
 */
package br.com.lorvenor.hypermarcas.entities.Schedules;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@SuppressWarnings("unused")
@Table(name = "ScheduleNotes")
public class ScheduleNotes extends Model{


    @Column(name = "scheduleEventId")
    private int scheduleEventId;

    @Column(name = "note")
    private String note;

    @Column(name = "scheduleEventTitle")
    private String scheduleEventTitle;

    /**
     * executeSingle yields null when no note has this event id. If several rows share the id, only
     * one of them is returned, so callers should keep one note per event.
     */
    public static ScheduleNotes getScheduleNotes(int scheduleEventId) {

        return new Select()
                .from(ScheduleNotes.class)
                .where("scheduleEventId = ? ", scheduleEventId)
                .executeSingle();
    }

    /**
     * Reads every stored note with no filter or ordering.
     */
    public static List<ScheduleNotes> getAll(){
        return new Select()
                .from(ScheduleNotes.class)
                .execute();
    }

    public int getScheduleEventId() {
        return scheduleEventId;
    }

    public void setScheduleEventId(int scheduleEventId) {
        this.scheduleEventId = scheduleEventId;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getScheduleEventTitle() {
        return scheduleEventTitle;
    }

    public void setScheduleEventTitle(String scheduleEventTitle) {
        this.scheduleEventTitle = scheduleEventTitle;
    }

}
