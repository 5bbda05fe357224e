/*
 * Wraps the intro payload: Gson reads the "Presentation" key into an Intro and "Timestamp" into
 * the long, and both are stored as columns of the IntroServer table.
 */
package br.com.lorvenor.hypermarcas.entities.Intro;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "IntroServer")
public class IntroServer extends Model {

    /**
     * The column is unique with REPLACE, so saving a second IntroServer that points at the same
     * intro replaces the earlier row.
     */
    @Expose
    @SerializedName("Presentation")
    @Column(name = "Intro", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private Intro intro;

    @Expose
    @SerializedName("Timestamp")
    @Column(name = "Timestamp")
    private long timeStamp;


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
