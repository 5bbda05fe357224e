/*
 * Describes one intro image by server id, url and deletion flag, filled by Gson from the "Id",
 * "Url" and "FlagDeleted" keys. It is stored in the IntroImages table, which
 * Intro.getIntroImagesAA reads back in full.
 */
package br.com.lorvenor.hypermarcas.entities.Intro;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "IntroImages")
public class IntroImages extends Model {

    /**
     * There is no unique constraint and no link to an Intro row, so each saved instance adds a row
     * and repeated ids accumulate.
     */
    @Expose
    @SerializedName("Id")
    @Column(name = "IntroImagesId")
    private int introImagesId;

    @Expose
    @SerializedName("Url")
    @Column(name = "ImageUrl")
    private String imageUrl;

    @Expose
    @SerializedName("FlagDeleted")
    @Column(name = "FlagDeleted")
    private int flagDeleted; // 0 nao excluido, 1 excluido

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
