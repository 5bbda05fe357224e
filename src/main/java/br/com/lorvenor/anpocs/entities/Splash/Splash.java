/*
 * Maps the splash screen settings, read from JSON through Gson, onto a row of colours, image URLs
 * and device-type numbers for phone and tablet. Every column is declared unique with REPLACE on
 * conflict. Saving a new splash whose value in any one column equals that of a stored row
 * therefore makes SQLite drop the stored row before the insert.
 */
package br.com.lorvenor.anpocs.entities.Splash;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "Splash")
public class Splash extends Model {

    /**
     * Each column has its own unique constraint: a stored row with colour A, followed by a saved
     * row with colour A and different URLs, leaves only the new row.
     */
    @Column(name = "BackgroundColor",
            unique = true,
            onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("BackgroundColor")
    private String backgroundColor;
    @Column(name = "UrlSplashSmartphone",
            unique = true,
            onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("UrlSplashSmartphone")
    private String urlSplashSmartphone;
    @Column(name = "UrlSplashTablet",
            unique = true,
            onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("UrlSplashTablet")
    private String urlSplashTablet;
    @Column(name = "TypeSmartphone",
            unique = true,
            onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("TypeSmartphone")
    private int typeSmartphone;
    @Column(name = "TypeTablet",
            unique = true,
            onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("TypeTablet")
    private int typeTablet;

    @Column(name = "ResourceLocation", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    private String resourceLocation;

    public int getTypeSmartphone() {
        return typeSmartphone;
    }

    public void setTypeSmartphone(int typeSmartphone) {
        this.typeSmartphone = typeSmartphone;
    }

    public String getUrlSplashSmartphone() {
        return urlSplashSmartphone;
    }

    public void setUrlSplashSmartphone(String urlSplash) {
        this.urlSplashSmartphone = urlSplash;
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
