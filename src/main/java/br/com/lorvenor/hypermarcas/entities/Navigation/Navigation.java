/*
 * Describes one navigation point with an address, coordinates and nested auditoriums, filled by
 * Gson from JSON and stored in the Navigation table. saveSelf first passes each nested auditorium
 * to Auditorium.saveSelf with its parent id set. It then merges this point into the stored row
 * with the same NavigationId, and depending on the flag it deletes, updates or inserts that row.
 */
package br.com.lorvenor.hypermarcas.entities.Navigation;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "Navigation")
public class Navigation extends Model {

    @Expose
    @SerializedName("Id")
    @Column(name = "NavigationId")
    private int navigationId;

    @Expose
    @SerializedName("Description")
    @Column(name = "Description")
    private String description;

    @Expose
    @SerializedName("Title")
    @Column(name = "Title")
    private String title;

    /**
     * This is a boxed Double, so a latitude missing from the JSON stays null instead of becoming
     * 0.0.
     */
    @Expose
    @SerializedName("Latitude")
    @Column(name = "Latitude")
    private Double latitude;

    @Expose
    @SerializedName("Longitude")
    @Column(name = "Longitude")
    private Double longitude;

    @Expose
    @SerializedName("Address")
    @Column(name = "Address")
    private String address;

    @Expose
    @SerializedName("FlagDeleted")
    @Column(name = "FlagDeleted")
    private int flagDeleted;

    /**
     * This is not a column: the array exists only on the parsed object, and its entries reach the
     * database through saveSelf.
     */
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


    public Long saveSelf() {
        Long result = null;

        // Saving auditorium
        if (getAuditorium() != null) {
            // Each auditorium gets this point's NavigationId before its own saveSelf runs, which
            // is what lets Auditorium.getNavigationAA find the parent later. The auditoriums'
            // return values are ignored.
            for (Auditorium auditorium : getAuditorium()) {
                auditorium.setIdNavigation(getNavigationId());
                auditorium.saveSelf();
            }
        }

        // This lookup runs after the auditoriums are saved, so they are processed even when this
        // point turns out to be flagged as deleted.
        Navigation navigation = new Select().from(Navigation.class).where("NavigationId = ?", getNavigationId()).executeSingle();

        if (navigation != null) {

            if (getFlagDeleted() == 1) {
                navigation.delete();
                result = -1L;
            } else{
                // Copying the fields onto the stored instance and saving it keeps one row per
                // NavigationId. The auditorium array is not copied because it is not stored.
                navigation.setAddress(getAddress());
                navigation.setDescription(getDescription());
                navigation.setLatitude(getLatitude());
                navigation.setLongitude(getLongitude());
                navigation.setTitle(getTitle());
                navigation.setFlagDeleted(flagDeleted);
                result = navigation.save();
            }

        } else {

            // With no stored row and the flag at 1, the method returns null, for example for a
            // deletion of an id that was never stored.
            if (getFlagDeleted() != 1) {
                result = save();
            }

        }

        return result;
    }
}
