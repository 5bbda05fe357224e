/*
 * Describes one gallery photo, filled by Gson from JSON keys of the same names and stored as a row
 * of the Photo table. The gallery it belongs to is referenced only by the plain integer in
 * idGallery.
 */
package br.com.lorvenor.hypermarcas.entities.Gallery;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "Photo")
public class Photo extends Model {

    /**
     * The column is unique with REPLACE, so saving a photo whose IdPhotoGallery is already stored
     * replaces that row, and resending the same photo updates it rather than duplicating it.
     */
    @Expose
    @SerializedName("IdPhotoGallery")
    @Column(name = "IdPhotoGallery", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private int idPhotoGallery;

    /**
     * This is a plain integer link to a gallery id; nothing in this class queries or enforces it
     * against a stored gallery.
     */
    @Expose
    @SerializedName("IdGallery")
    @Column(name = "IdGallery")
    private int idGallery;

    @Expose
    @SerializedName("Url")
    @Column(name = "Url")
    private String url;

    @Expose
    @SerializedName("Description")
    @Column(name = "Description")
    private String description;

    @Expose
    @SerializedName("FlagDeleted")
    @Column(name = "FlagDeleted")
    private int flagDeleted; // 0 nao excluido, 1 excluido

    /**
     * The column is called mOrder because a column named Order would clash with the SQL keyword
     * ORDER. The JSON key stays "Order".
     */
    @Expose
    @SerializedName("Order")
    @Column(name = "mOrder")
    private int order;

    public int getIdPhotoGallery() {
        return idPhotoGallery;
    }

    public void setIdPhotoGallery(int idPhotoGallery) {
        this.idPhotoGallery = idPhotoGallery;
    }

    public int getIdGallery() {
        return idGallery;
    }

    public void setIdGallery(int idGallery) {
        this.idGallery = idGallery;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public void setFlagDeleted(int flagDeleted) {
        this.flagDeleted = flagDeleted;
    }


    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
