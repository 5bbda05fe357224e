/*
 * Maps one gallery photo from server JSON to an ActiveAndroid row. Each field is both Gson-mapped
 * and a column, so a parsed instance can be saved directly.
 */
package br.com.lorvenor.anpocs.entities.Gallery;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "Photo")
public class Photo extends Model {

    /**
     * Unique with REPLACE: if a photo whose IdPhotoGallery already exists, say 42, is saved again,
     * it overwrites that row. Re-syncing therefore updates the photo rather than duplicating it.
     */
    @SerializedName("IdPhotoGallery")
    @Expose
    @Column(name = "IdPhotoGallery", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private int idPhotoGallery;

    /**
     * A plain int column with no foreign key; to filter photos by gallery, query this column.
     */
    @SerializedName("IdGallery")
    @Expose
    @Column(name = "IdGallery")
    private int idGallery;

    @SerializedName("Url")
    @Expose
    @Column(name = "Url")
    private String url;

    @SerializedName("Description")
    @Expose
    @Column(name = "Description")
    private String description;

    /**
     * Copied as received; nothing here reads it.
     */
    @SerializedName("FlagDeleted")
    @Expose
    @Column(name = "FlagDeleted")
    private int flagDeleted;

    /**
     * The JSON key Order is stored in the column mOrder, so ordered queries must name mOrder.
     */
    @SerializedName("Order")
    @Expose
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
