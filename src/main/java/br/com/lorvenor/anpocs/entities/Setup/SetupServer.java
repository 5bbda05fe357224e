/*
 * Wraps the server's setup response: a long Timestamp and the Setup object it carries, both mapped
 * by Gson and stored in the SetupServer table.
 */
package br.com.lorvenor.anpocs.entities.Setup;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "SetupServer")
public class SetupServer extends Model {

    /**
     * The column is unique with REPLACE on conflict, so saving a response with a timestamp that is
     * already stored replaces that row rather than adding a second one.
     */
    @Expose
    @SerializedName("Timestamp")
    @Column(name = "Timestamp", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private long timestamp;

    @Expose
    @SerializedName("Setup")
    @Column(name = "Setup")
    private Setup setup;

    public Setup getSetup() {
        return setup;
    }

    public void setSetup(Setup setup) {
        this.setup = setup;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
