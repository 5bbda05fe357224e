/*
 * Carries the parsed poll response: a timestamp that ActiveAndroid stores in the PollServer table,
 * and the polls that came with it, kept only in memory.
 */
package br.com.lorvenor.hypermarcas.entities.Questionnaire;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "PollServer")
public class PollServer extends Model {

    /**
     * Saving a timestamp that is already stored replaces that row instead of adding another.
     */
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @SerializedName(value = "Timestamp")
    @Expose
    private long timestamp;

    /**
     * Not a column, so the polls are not stored with this row.
     */
    @SerializedName(value = "Polls")
    @Expose
    private Poll[] polls;

    public long getTimestamp() {
        return timestamp;
    }

    public Poll[] getPolls() {
        return polls;
    }
}
