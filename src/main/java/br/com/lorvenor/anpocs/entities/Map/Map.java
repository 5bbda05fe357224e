/*
 * Maps one map image entry from JSON onto an ActiveAndroid row in the Map table, with an id, image
 * URL, title, display order and deleted flag. It also implements Serializable, so an instance can
 * be written with Java serialization as well as saved to the database.
 */
package br.com.lorvenor.anpocs.entities.Map;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Table(name = "Map")
public class Map extends Model implements Serializable {

    /**
     * The server id gets its own column, separate from the row id ActiveAndroid assigns, and it is
     * not declared unique.
     */
    @Column(name = "MapId")
    @Expose
    @SerializedName("Id")
    private int mapId;

    /**
     * The JSON key UrlImage is stored in the column MapUrl; the JSON names and the column names
     * are set independently here.
     */
    @Column(name = "MapUrl")
    @Expose
    @SerializedName("UrlImage")
    private String url;

    @Column(name = "FlagDeleted")
    @Expose
    @SerializedName("FlagDeleted")
    private int flagDeleted;

    @Column(name = "Title")
    @Expose
    @SerializedName("Title")
    private String title;

    /**
     * The column is MapOrder rather than Order, since ORDER is a reserved SQL keyword; the JSON
     * key is still Order.
     */
    @Column(name = "MapOrder")
    @Expose
    @SerializedName("Order")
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
