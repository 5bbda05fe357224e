/*
 * Keeps one auditorium, parsed from JSON and stored in the Auditorium table, and links it to a
 * Navigation through that navigation's server id. saveSelf turns each incoming object into an
 * upsert keyed on AuditoriumId: it deletes, updates or inserts depending on what is already stored
 * and on the deleted flag.
 */
package br.com.lorvenor.anpocs.entities.Navigation;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "Auditorium")
public class Auditorium extends Model {

    @Column(name = "AuditoriumId")
    @Expose
    @SerializedName("Id")
    private int auditoriumId;

    /**
     * Holds the parent's NavigationId, its server id, not its ActiveAndroid row id;
     * Navigation.saveSelf overwrites it before saving.
     */
    @Column(name = "IdNavigation")
    @Expose
    @SerializedName("IdNavigation")
    private int idNavigation;

    @Column(name = "Description")
    @Expose
    @SerializedName("Description")
    private String description;

    @Column(name = "Title")
    @Expose
    @SerializedName("Title")
    private String title;

    @Column(name = "Background")
    @Expose
    @SerializedName("Background")
    private String background;

    @Column(name = "Foreground")
    @Expose
    @SerializedName("Foreground")
    private String foreground;

    @Column(name = "FlagDeleted")
    @Expose
    @SerializedName("FlagDeleted")
    private int flagDeleted;

    /**
     * Finds the parent by the NavigationId column; executeSingle yields null when no such
     * navigation row is stored.
     */
    public Navigation getNavigationAA() {
        return new Select().from(Navigation.class).where("NavigationId = ?", getIdNavigation()).executeSingle();
    }

    public int getAuditoriumId() {
        return auditoriumId;
    }

    public void setAuditoriumId(int auditoriumId) {
        this.auditoriumId = auditoriumId;
    }

    public int getIdNavigation() {
        return idNavigation;
    }

    public void setIdNavigation(int idNavigation) {
        this.idNavigation = idNavigation;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getForeground() {
        return foreground;
    }

    public void setForeground(String foreground) {
        this.foreground = foreground;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public void setFlagDeleted(int flagDeleted) {
        this.flagDeleted = flagDeleted;
    }

    /**
     * Returns -1 when a stored row was deleted, the row id from save after an update or insert,
     * and null when a new record already arrives flagged deleted.
     */
    public Long saveSelf() {
        // The lookup uses the server id, so an object fresh from JSON, which has no row id yet,
        // still finds its stored row.
        final Auditorium savedObj = new Select().from(Auditorium.class).where("AuditoriumId = ?", getAuditoriumId()).executeSingle();
        if (savedObj != null) {
            // Marked as deleted on the server: remove the local record
            if (getFlagDeleted() == 1) {
                savedObj.delete();
                return (long) -1;
            }
            // Fields are copied onto the stored object so that save updates its existing row
            // instead of inserting a duplicate; AuditoriumId already matches, so it is not copied.
            savedObj.setIdNavigation(getIdNavigation());
            savedObj.setFlagDeleted(flagDeleted);
            savedObj.setTitle(getTitle());
            savedObj.setBackground(getBackground());
            savedObj.setForeground(getForeground());
            savedObj.setDescription(getDescription());
            return savedObj.save();
        } else {
            // A record that is not stored yet and arrives with flag 1 is skipped, so it is never
            // inserted just to be deleted.
            if (flagDeleted != 1) {
                return save();
            } else {
                return null;
            }
        }
    }
}
