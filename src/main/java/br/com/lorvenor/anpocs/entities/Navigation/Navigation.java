/*
 * Keeps one navigation point, with its address, coordinates and nested auditoriums, parsed from
 * JSON and stored in the Navigation table. saveSelf first cascades to each auditorium, then
 * performs the same upsert-or-delete on itself, keyed on NavigationId.
 */
package br.com.lorvenor.anpocs.entities.Navigation;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "Navigation")
public class Navigation extends Model {

    @Column(name = "NavigationId")
    @Expose
    @SerializedName("Id")
    private int navigationId;

    @Column(name = "Description")
    @Expose
    @SerializedName("Description")
    private String description;

    @Column(name = "Title")
    @Expose
    @SerializedName("Title")
    private String title;

    /**
     * Boxed Double lets a missing coordinate in the JSON stay null instead of becoming 0.0.
     */
    @Column(name = "Latitude")
    @Expose
    @SerializedName("Latitude")
    private Double latitude;

    @Column(name = "Longitude")
    @Expose
    @SerializedName("Longitude")
    private Double longitude;

    @Column(name = "Address")
    @Expose
    @SerializedName("Address")
    private String address;

    @Column(name = "FlagDeleted")
    @Expose
    @SerializedName("FlagDeleted")
    private int flagDeleted;

    @Expose
    @SerializedName("Auditorium")
    private Auditorium[] auditorium;

    public int getNavigationId() {
        return navigationId;
    }

    public void setNavigationId(int navigationId) {
        this.navigationId = navigationId;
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

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public void setFlagDeleted(int flagDeleted) {
        this.flagDeleted = flagDeleted;
    }

    public Auditorium[] getAuditorium() {
        return auditorium;
    }

    public void setAuditorium(Auditorium[] auditorium) {
        this.auditorium = auditorium;
    }

    /**
     * Returns -1 after deleting a stored row, the save result after an update or insert, and null
     * for a new record flagged deleted; the auditorium results are ignored.
     */
    public Long saveSelf() {
        if (getAuditorium() != null) {
            for (Auditorium anAuditorium : getAuditorium()) {
                // Stamps each child with this navigation's server id before saving, so the link
                // follows the parent even if the JSON child carried another value.
                anAuditorium.setIdNavigation(getNavigationId());
                // Children are saved even when this navigation is flagged deleted; deleting the
                // navigation does not delete its auditoriums.
                anAuditorium.saveSelf();
            }
        }
        // Looks up the stored row by server id, as Auditorium.saveSelf does, since a parsed object
        // has no row id of its own.
        final Navigation savedNavigation = new Select().from(Navigation.class).where("NavigationId = ?", getNavigationId()).executeSingle();
        if (savedNavigation != null) {
            // Marked as deleted on the server: remove the local record
            if (getFlagDeleted() == 1) {
                savedNavigation.delete();
                return (long) -1;
            }
            // Copying onto the stored instance keeps its row id, so save updates that row;
            // NavigationId already matches and is left as it is.
            savedNavigation.setAddress(getAddress());
            savedNavigation.setDescription(getDescription());
            savedNavigation.setLatitude(getLatitude());
            savedNavigation.setLongitude(getLongitude());
            savedNavigation.setTitle(getTitle());
            savedNavigation.setFlagDeleted(flagDeleted);
            return savedNavigation.save();
        } else {
            // For example, a new navigation with flag 0 is inserted, while one with flag 1 returns
            // null and writes nothing.
            if (getFlagDeleted() != 1) {
                return save();
            }
            return null;
        }
    }
}
