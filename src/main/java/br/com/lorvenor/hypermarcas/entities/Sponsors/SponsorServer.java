/*
 * Carries the parsed sponsor response: a timestamp that ActiveAndroid stores in the SponsorServer
 * table, and the sponsors that came with it, kept only in memory.
 */
package br.com.lorvenor.hypermarcas.entities.Sponsors;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "SponsorServer")
public class SponsorServer extends Model {

    /**
     * Saving a timestamp that is already stored replaces that row instead of adding another one.
     */
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @SerializedName("Timestamp")
    @Expose
    private long timestamp;

    /**
     * Not a column, so the sponsors are not stored with this row.
     */
    @SerializedName("Sponsors")
    @Expose
    private Sponsor[] sponsors;

    public long getTimestamp() {
        return timestamp;
    }

    public Sponsor[] getSponsors() {
        return sponsors;
    }
}
