/*
 * Wraps the server's gallery payload: Gson fills the timestamp and a list of Gallery entries, and
 * both fields are declared as columns of GalleryServer.
 */
package br.com.lorvenor.anpocs.entities.Gallery;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Table(name = "GalleryServer")
public class GalleryServer extends Model {

    /**
     * Unique with REPLACE, so a repeated timestamp replaces its existing row.
     */
    @SerializedName("Timestamp")
    @Expose
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;

    /**
     * Starts as an empty list, so a new instance returns an empty list rather than null until
     * setGallery replaces it.
     */
    @SerializedName("Gallery")
    @Expose
    @Column(name = "Galleries")
    private List<Gallery> gallery = new ArrayList<>();

    public List<Gallery> getGallery() {
        return gallery;
    }

    public void setGallery(List<Gallery> gallery) {
        this.gallery = gallery;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
