/*
 * Holds the SocialNetwork part of the setup JSON: three integer flags for Facebook, Twitter and
 * LinkedIn and a hashtag string. Gson maps them, and ActiveAndroid stores them in the
 * SocialNetworkSetup table, which Setup refers to through its SocialNetworkSetup column.
 */
package br.com.lorvenor.anpocs.entities.Setup;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "SocialNetworkSetup")
public class SocialNetworkSetup extends Model {
    /**
     * All four columns are unique with REPLACE on conflict, so a saved row that repeats any one
     * stored value replaces the older row. For example, saving FlagTwitter 0 when a row with 0
     * exists removes that row.
     */
    @Expose
    @SerializedName("FlagFacebook")
    @Column(name = "FlagFacebook", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private int flagFacebook;

    @Expose
    @SerializedName("FlagTwitter")
    @Column(name = "FlagTwitter", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private int flagTwitter;

    @Expose
    @SerializedName("FlagLinkedIn")
    @Column(name = "FlagLinkedIn", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private int flagLinkedIn;

    /**
     * The hashtag is stored exactly as given; no leading # is added or removed here.
     */
    @Expose
    @SerializedName("HashTag")
    @Column(name = "HashTag", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private String hashTag;

    public int getFlagFacebook() {
        return flagFacebook;
    }

    public void setFlagFacebook(int flagFacebook) {
        this.flagFacebook = flagFacebook;
    }

    public int getFlagTwitter() {
        return flagTwitter;
    }

    public void setFlagTwitter(int flagTwitter) {
        this.flagTwitter = flagTwitter;
    }

    public int getFlagLinkedIn() {
        return flagLinkedIn;
    }

    public void setFlagLinkedIn(int flagLinkedIn) {
        this.flagLinkedIn = flagLinkedIn;
    }

    public String getHashTag() {
        return hashTag;
    }

    public void setHashTag(String hashTag) {
        this.hashTag = hashTag;
    }
}
