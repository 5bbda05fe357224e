/*
 * Keeps a text note tied to a schedule event in the ScheduleNotes table, with the event's title
 * copied beside it; there is no Gson mapping, so these rows only exist in the local table.
 */
package br.com.lorvenor.anpocs.entities.Schedules;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;

import java.util.List;

@Table(name = "ScheduleNotes")
public class ScheduleNotes extends Model {

    @Column(name = "scheduleEventId")
    private int scheduleEventId;

    @Column(name = "note")
    private String note;

    @Column(name = "scheduleEventTitle")
    private String scheduleEventTitle;

    public ScheduleNotes() {
    }

    public static ScheduleNotes getScheduleNotes(int idEvent) {

       // Returns the first row whose scheduleEventId matches, or null when no note exists for that
       // event, so callers must check for null before editing.
       return new Select().from(ScheduleNotes.class).where("scheduleEventId = ? ", idEvent).executeSingle();

    }

    public static List<ScheduleNotes> getAll(){
        // Every stored note, with no ordering clause.
        return new Select().from(ScheduleNotes.class).execute();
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
