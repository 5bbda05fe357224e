/*
 * Maps one event map point between the server's JSON and a local ActiveAndroid table, with each
 * field carrying its JSON key and its column. The server's Id is stored in the EventMapId column,
 * latitude and longitude as doubles, and FlagDeleted as the int that was sent. EventMapId has no
 * unique constraint, so saving the same point twice stores two rows.
 */
package br.com.lorvenor.hypermarcas.entities.EventMap;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * EventMapId holds the server's Id, separate from the Model row id.
 */
@Table(name = "EventMap")
public class EventMap extends Model {

    /**
     * A plain column, so finding a stored point by its server id needs a query on EventMapId.
     */
    @Expose
    @SerializedName("Id")
    @Column(name = "EventMapId")
    private int eventMapId;

    @Expose
    @SerializedName("Title")
    @Column(name = "Title")
    private String title;

    @Expose
    @SerializedName("Description")
    @Column(name = "Description")
    private String description;

    @Expose
    @SerializedName("Latitude")
    @Column(name = "Latitude")
    private double latitude;

    @Expose
    @SerializedName("Longitude")
    @Column(name = "Longitude")
    private double longitude;

    @Expose
    @SerializedName("FlagDeleted")
    @Column(name = "FlagDeleted")
    private int flagDeleted;

    public int getEventMapId() {
        return eventMapId;
    }

    public void setEventMapId(int eventMapId) {
        this.eventMapId = eventMapId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public void setFlagDeleted(int flagDeleted) {
        this.flagDeleted = flagDeleted;
    }
}
