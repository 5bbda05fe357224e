/*
 * Holds the intro text, its deletion flag and the intro images parsed from JSON. The text and flag
 * are stored in the Intro table, but the images array is not a column and lives only on the parsed
 * object.
 */
package br.com.lorvenor.hypermarcas.entities.Intro;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Table(name = "Intro")
public class Intro extends Model {

    @Expose
    @SerializedName("Images")
    private IntroImages[] introimages;

    /**
     * The column is unique with REPLACE, so saving an intro with the same text as a stored one
     * replaces that row.
     */
    @Expose
    @SerializedName("Text")
    @Column(name = "Text", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String text;

    @Expose
    @SerializedName("FlagDeleted")
    @Column(name = "FlagDeleted")
    private int flagDeleted; // 0 nao excluido, 1 excluido

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }


    public int getFlagDeleted() {
        return flagDeleted;
    }


    public void setFlagDeleted(int flagDeleted) {
        this.flagDeleted = flagDeleted;
    }

    public IntroImages[] getIntroimages() {
        return introimages;
    }

    public void setIntroimages(IntroImages[] introimages) {
        this.introimages = introimages;
    }

    /**
     * The select has no filter, so it returns every stored IntroImages row, not only the images in
     * this intro's array.
     */
    public List<IntroImages> getIntroImagesAA() {
        return new Select().all().from(IntroImages.class).execute();
    }

}
