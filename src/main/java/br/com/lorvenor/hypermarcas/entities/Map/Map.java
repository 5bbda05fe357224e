/*
 * Describes one map image with a server id, image url, title, display order and deletion flag,
 * filled by Gson from JSON and stored as a row of the Map table.
 */
package br.com.lorvenor.hypermarcas.entities.Map;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The class name matches java.util.Map, so any code that uses both must refer to one of them by
 * its full name.
 */
@Table(name = "Map")
public class Map extends Model implements Serializable {

    @Expose
    @SerializedName("Id")
    @Column(name = "MapId")
    private int mapId;

    @Expose
    @SerializedName("UrlImage")
    @Column(name = "MapUrl")
    private String url;

    @Expose
    @SerializedName("FlagDeleted")
    @Column(name = "FlagDeleted")
    private int flagDeleted;

    @Expose
    @SerializedName("Title")
    @Column(name = "Title")
    private String title;

    /**
     * The column is named MapOrder because a column named Order would clash with the SQL keyword
     * ORDER.
     */
    @Expose
    @SerializedName("Order")
    @Column(name = "MapOrder")
    private int order;

    public int getMapId() {
        return mapId;
    }

    public void setMapId(int mapId) {
        this.mapId = mapId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public void setFlagDeleted(int flagDeleted) {
        this.flagDeleted = flagDeleted;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
