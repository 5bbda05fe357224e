/*
 * Holds two integer settings from the setup JSON, SpeakersHasImages and PresentationHasImages.
 * Gson fills them through the @Expose and @SerializedName keys, and ActiveAndroid stores them as
 * columns of the ImagesSetup table. The getters and setters only read and write the fields.
 */
package br.com.lorvenor.anpocs.entities.Setup;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "ImagesSetup")
public class ImagesSetup extends Model {
    /**
     * Both columns are unique with REPLACE on conflict, so saving a row that repeats a stored
     * value replaces the older row. For example, saving a second row with SpeakersHasImages 1
     * while a row with 1 exists removes the first.
     */
    @Expose
    @SerializedName("SpeakersHasImages")
    @Column(name = "SpeakersHasImages", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private int speakersHasImages;

    @Expose
    @SerializedName("PresentationHasImages")
    @Column(name = "PresentationHasImages", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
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
