/*
 * Holds two int values read from the JSON keys SpeakersHasImages and PresentationHasImages.
 * ActiveAndroid keeps them as one row of the ImagesSetup table, and Setup refers to this object
 * through its Images key.
 */
package br.com.lorvenor.hypermarcas.entities.Setup;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "ImagesSetup")
public class ImagesSetup extends Model {

    /**
     * Both columns are unique with REPLACE on conflict, so saving a row whose value in either
     * column equals an existing row's value deletes that older row before the insert.
     */
    @Column(name = "SpeakersHasImages", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    @Expose
    @SerializedName("SpeakersHasImages")
    private int speakersHasImages;

    @Column(name = "PresentationHasImages", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    @Expose
    @SerializedName("PresentationHasImages")
    private int presentationHasImages;

    public int getSpeakersHasImages() {
        return speakersHasImages;
    }

    public void setSpeakersHasImages(int speakersHasImages) {
        this.speakersHasImages = speakersHasImages;
    }

    public int getPresentationHasImages() {
        return presentationHasImages;
    }

    public void setPresentationHasImages(int presentationHasImages) {
        this.presentationHasImages = presentationHasImages;
    }

}
