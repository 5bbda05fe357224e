/*
 * Holds one gallery payload as Gson parses it from JSON and stores it as an ActiveAndroid row. The
 * "Gallery" key fills the list and "Timestamp" fills the long, and each is mapped to a column of
 * the GalleryServer table.
 */
package br.com.lorvenor.hypermarcas.entities.Gallery;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

@Table(name = "GalleryServer")
public class GalleryServer extends Model {

    @Expose
    @SerializedName("Gallery")
    @Column(name = "Galleries")
    private List<Gallery> gallery = new ArrayList<>();

    /**
     * The column is unique with REPLACE, so saving a payload whose timestamp matches a stored row
     * replaces that row instead of adding a second one.
     */
    @Expose
    @SerializedName("Timestamp")
    @Column(name = "Timestamp", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timestamp;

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
