/*
 * Carries three int values and a hashtag string from the SocialNetwork key of Setup. They are read
 * through the @SerializedName keys and stored as one row of the SocialNetworkSetup table.
 */
package br.com.lorvenor.hypermarcas.entities.Setup;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "SocialNetworkSetup")
public class SocialNetworkSetup extends Model {

    /**
     * All four columns are unique with REPLACE on conflict. Saving a row that matches an existing
     * one in any of them, for example the same FlagTwitter value, deletes the older row before the
     * insert.
     */
    @Column(name = "FlagFacebook", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    @Expose
    @SerializedName("FlagFacebook")
    private int flagFacebook;

    @Column(name = "FlagTwitter", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    @Expose
    @SerializedName("FlagTwitter")
    private int flagTwitter;

    @Column(name = "FlagLinkedIn", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    @Expose
    @SerializedName("FlagLinkedIn")
    private int flagLinkedIn;

    /**
     * A null hashtag does not conflict under the SQLite UNIQUE rule, because nulls never count as
     * equal to each other.
     */
    @Column(name = "HashTag", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    @Expose
    @SerializedName("HashTag")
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
