/*
 * Maps a sponsorship quota from JSON into the Quota table, readable afterwards only through its
 * name and level.
 */
package br.com.lorvenor.hypermarcas.entities.Sponsors;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A sponsorship quota. Sponsors find their quota again through the level column.
 */
@Table(name = "Quota")
public class Quota extends Model {

    /**
     * Unique with REPLACE on QuotaId, so saving a quota whose Id is already stored replaces that
     * row rather than adding a second one.
     */
    @Column(name = "QuotaId", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @SerializedName("Id")
    @Expose
    private int quotaId;

    @Column(name = "Name")
    @SerializedName("Name")
    @Expose
    private String name;

    @Column(name = "level")
    @SerializedName("Level")
    @Expose
    private int level;

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }
}
