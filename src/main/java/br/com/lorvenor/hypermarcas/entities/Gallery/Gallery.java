package br.com.lorvenor.hypermarcas.entities.Gallery;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A gallery as the server sends it. IdGallery is unique with REPLACE, so saving a gallery that is
 * already stored replaces its row.
 */
@Table(name = "Gallery")
public class Gallery extends Model {

    @Expose
    @SerializedName("Id")
    @Column(name = "IdGallery", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private int idGallery;

    @Expose
    @SerializedName("Name")
    @Column(name = "Name")
    private String name;

    /**
     * ORDER is an SQL keyword, so the column gets another name; the JSON key is still "Order".
     */
    @Expose
    @SerializedName("Order")
    @Column(name = "mOrder")
    private int order;

    @Expose
    @SerializedName("FlagDeleted")
    @Column(name = "FlagDeleted")
    private int flagDeleted;

    /**
     * Not a column; the photos are stored in their own table.
     */
    @Expose
    @SerializedName("Photos")
    private Photo[] photos;

    public int getIdGallery() {
        return idGallery;
    }

    public String getName() {
        return name;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public Photo[] getPhotos() {
        return photos;
    }
}
