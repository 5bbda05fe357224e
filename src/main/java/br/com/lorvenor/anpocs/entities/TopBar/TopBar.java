/*
 * Maps the top bar styling sent by the server onto a row of the TopBar table: background and text
 * colours, image URL, title, a text-use number and a font size. All six columns are unique with
 * REPLACE on conflict, so no stored row can share a value in any column with a newer saved one.
 * For example, a new top bar with the same title as the stored one replaces it. The class only
 * holds and returns values.
 */
package br.com.lorvenor.anpocs.entities.TopBar;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "TopBar")
public class TopBar extends Model {

    @Column(name = "BackgroundColor",
            unique = true,
            onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("BackgroundColor")
    private String backgroundColor;
    @Column(name = "UrlImage",
            unique = true,
            onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("UrlImage")
    private String urlImage;
    @Column(name = "Title",
            unique = true,
            onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("Title")
    private String title;
    @Column(name = "TextColor",
            unique = true,
            onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("TextColor")
    private String textColor;
    /**
     * Stored as an int taken straight from the JSON key UseTextInTopbar; the code here puts no
     * range on it.
     */
    @Column(name = "UseTextInTopbar",
            unique = true,
            onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("UseTextInTopbar")
    private int useTextInTopbar;
    /**
     * Font size arrives as an int with no unit or range set here; it also sits under a unique
     * constraint, so two saved bars with the same size cannot both remain.
     */
    @Column(name = "FontSize",
            unique = true,
            onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("FontSize")
    private int fontSize;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public void setUrlImage(String urlImage) {
        this.urlImage = urlImage;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getUseTextInTopbar() {
        return useTextInTopbar;
    }

    public void setUseTextInTopbar(int useTextInTopbar) {
        this.useTextInTopbar = useTextInTopbar;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }
}
