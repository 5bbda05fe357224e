/*
 * Holds splash-screen settings, read from JSON through Gson, as an ActiveAndroid row, with
 * separate type and image URL values for smartphones and tablets plus a background color. Every
 * column is unique with REPLACE on conflict. As a result, saving a Splash whose value in any
 * single column equals a stored row's value makes SQLite delete that row before the insert.
 */
package br.com.lorvenor.hypermarcas.entities.Splash;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "Splash")
public class Splash extends Model {

    /**
     * Example: a stored row with TypeSmartphone 1, then a save that also has TypeSmartphone 1 but
     * different URLs, leaves only the new row.
     */
    @Column(name = "TypeSmartphone", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE) @SerializedName("TypeSmartphone") @Expose private int typeSmartphone;
    @Column(name = "TypeTablet", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE) @SerializedName("TypeTablet") @Expose private int typeTablet;
    @Column(name = "UrlSplashSmartphone", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE) @SerializedName("UrlSplashSmartphone") @Expose private String urlSplashSmartphone;
    @Column(name = "UrlSplashTablet", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE) @SerializedName("UrlSplashTablet") @Expose private String urlSplashTablet;
    @Column(name = "BackgroundColor", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE) @SerializedName("BackgroundColor") @Expose private String backgroundColor;
    @Column(name = "ResourceLocation", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE) private String resourceLocation;

    public int getTypeSmartphone() {
        return typeSmartphone;
    }

    public void setTypeSmartphone(int typeSmartPhone) {
        this.typeSmartphone = typeSmartPhone;
    }

    public String getUrlSplashSmartphone() {
        return urlSplashSmartphone;
    }

    public void setUrlSplashSmartphone(String urlSplashPhone) {
        this.urlSplashSmartphone = urlSplashPhone;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getResourceLocation() {
        return resourceLocation;
    }

    public void setResourceLocation(String resourceLocation) {
        this.resourceLocation = resourceLocation;
    }

    public int getTypeTablet() {
        return typeTablet;
    }

    public void setTypeTablet(int typeTablet) {
        this.typeTablet = typeTablet;
    }

    public String getUrlSplashTablet() {
        return urlSplashTablet;
    }

    public void setUrlSplashTablet(String urlSplashTablet) {
        this.urlSplashTablet = urlSplashTablet;
    }
}
