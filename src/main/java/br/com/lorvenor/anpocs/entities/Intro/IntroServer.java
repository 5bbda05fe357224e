/*
 * Wraps the intro payload together with its server timestamp, mapping the JSON key Presentation
 * onto an Intro that ActiveAndroid stores as a reference column.
 */
package br.com.lorvenor.anpocs.entities.Intro;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "IntroServer")
public class IntroServer extends Model {

    @Column(name = "Timestamp")
    @Expose
    @SerializedName("Timestamp")
    private long timeStamp;

    /**
     * ActiveAndroid stores a Model field as the related row's id, so the Intro must be saved first
     * to have one; REPLACE on this unique column keeps one wrapper per intro.
     */
    @Column(onUniqueConflict = Column.ConflictAction.REPLACE, unique = true, name = "Intro")
    @Expose
    @SerializedName("Presentation")
    private Intro intro;

    public Intro getIntro() {
        return intro;
    }

    public void setIntro(Intro intro) {
        this.intro = intro;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
