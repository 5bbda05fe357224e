/*
 * Holds the introduction text and its image list as both a Gson-mapped JSON object and an
 * ActiveAndroid table row. Gson fills all three fields from the payload, but only the text and the
 * deleted flag are stored as columns; the images are stored as separate IntroImages rows.
 */
package br.com.lorvenor.anpocs.entities.Intro;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Table(name = "Intro")
public class Intro extends Model {

    /**
     * Text is unique and conflicts use REPLACE, so saving an intro with text equal to a stored row
     * replaces that row instead of adding a second one.
     */
    @Column(onUniqueConflict = Column.ConflictAction.REPLACE, unique = true, name = "Text")
    @Expose
    @SerializedName("Text")
    private String text;

    @Column(name = "FlagDeleted")
    @Expose
    @SerializedName("FlagDeleted")
    private int flagDeleted;

    @Expose
    @SerializedName("Images")
    private IntroImages[] introimages;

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
     * Reads every IntroImages row in the table, without filtering by this intro, so the list is
     * the same whichever Intro calls it.
     */
    public List<IntroImages> getIntroImagesAA() {
        return new Select().all().from(IntroImages.class).execute();
    }
}
