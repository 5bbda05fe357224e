/*
 * Wraps the Setup received from the server together with its Timestamp key. Both are stored in the
 * SetupServer table, with the Setup kept as the id of its own row.
 */
package br.com.lorvenor.hypermarcas.entities.Setup;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "SetupServer")
public class SetupServer extends Model {

    /**
     * Unique with REPLACE, so saving another row with the same timestamp replaces the stored one.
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
