/*
 * Maps one introduction image from JSON, where the keys are Id, Url and FlagDeleted, onto an
 * ActiveAndroid row in the IntroImages table.
 */
package br.com.lorvenor.anpocs.entities.Intro;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "IntroImages")
public class IntroImages extends Model {

    /**
     * The server id is stored in its own column, separate from ActiveAndroid's row id, and no
     * unique constraint is declared on it.
     */
    @Column(name = "IntroImagesId")
    @Expose
    @SerializedName("Id")
    private int introImagesId;

    @Column(name = "ImageUrl")
    @Expose
    @SerializedName("Url")
    private String imageUrl;

    /**
     * The flag is only stored here; no code in this class acts on its value.
     */
    @Column(name = "FlagDeleted")
    @Expose
    @SerializedName("FlagDeleted")
    private int flagDeleted;

    public int getIntroImagesId() {
        return introImagesId;
    }

    public void setIntroImagesId(int introImagesId) {
        this.introImagesId = introImagesId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public void setFlagDeleted(int flagDeleted) {
        this.flagDeleted = flagDeleted;
    }
}
