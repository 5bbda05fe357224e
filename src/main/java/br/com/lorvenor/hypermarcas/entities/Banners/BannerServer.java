/*
 * Wraps a timestamped server response that holds a single Banner. Gson fills both fields, but
 * ActiveAndroid stores only the timestamp in the BannerServer table.
 */
package br.com.lorvenor.hypermarcas.entities.Banners;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "BannerServer")
public class BannerServer extends Model{
    /**
     * Unique with REPLACE: saving a second wrapper with the same timestamp replaces the earlier
     * row instead of adding one.
     */
    @Expose
    @SerializedName("Timestamp")
    @Column(name = "Timestamp",unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private long timeStamp;

    @Expose
    @SerializedName("Banner")
    private Banner banners;

    public Banner getBanners() {
        return banners;
    }

    public void setBanners(Banner banners) {
        this.banners = banners;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
