/*
 * Stores the top bar's appearance, read from JSON through Gson, as an ActiveAndroid row: image
 * URL, title, text and background colors, a text-use value and a font size. All six columns are
 * unique with REPLACE on conflict. Saving a TopBar that shares any one column value with a stored
 * row therefore makes SQLite remove that row first. The class has no query or merge code of its
 * own.
 */
package br.com.lorvenor.hypermarcas.entities.TopBar;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "TopBar")
public class TopBar extends Model {

    @Column(name = "UrlImage", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE) @SerializedName("UrlImage") @Expose private String urlImage;
    @Column(name = "Title", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE) @SerializedName("Title") @Expose private String title;
    @Column(name = "TextColor", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE) @SerializedName("TextColor") @Expose private String textColor;
    @Column(name = "BackgroundColor", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE) @SerializedName("BackgroundColor") @Expose private String backgroundColor;
    @Column(name = "UseTextInTopbar", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE) @SerializedName("UseTextInTopbar") @Expose private int useTextInTopbar;
    /**
     * Example: a stored row with FontSize 14 and Title A, followed by a save with FontSize 14 and
     * Title B, leaves only the B row, even though the titles differ.
     */
    @Column(name = "FontSize", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE) @SerializedName("FontSize") @Expose private int fontSize;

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
