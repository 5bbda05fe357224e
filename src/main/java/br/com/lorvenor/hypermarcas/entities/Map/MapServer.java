/*
 * Carries the parsed map response: a timestamp that ActiveAndroid stores in the MapServer table,
 * and the maps that came with it, kept only in memory.
 */
package br.com.lorvenor.hypermarcas.entities.Map;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "MapServer")
public class MapServer extends Model {

    /**
     * Saving a timestamp that is already stored replaces that row instead of adding another.
     */
    @Expose
    @SerializedName("Timestamp")
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;

    /**
     * Not a column, so the maps are not stored with this row.
     */
    @Expose
    @SerializedName("Map")
    private Map[] map;

    public long getTimestamp() {
        return timestamp;
    }

    public Map[] getMap() {
        return map;
    }
}
