/*
 * Describes one module as delivered under the Modules key of Setup: an int type code, a title, a
 * description, the MenuOrder and HomeOrder ordering values, and a HomeVisible value. Gson fills
 * the fields from the JSON keys named in @SerializedName, and ActiveAndroid maps them to columns
 * of the Modules table. No column is unique, so separate instances saved with equal values become
 * separate rows.
 */
package br.com.lorvenor.hypermarcas.entities.Setup;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "Modules")
public class Modules extends Model {

    /**
     * Gives each module code a name, and getValue returns that code. The codes skip 21, so
     * MODULE_MY_SCHEDULE has ordinal 20 but code 22, and ordinal() cannot stand in for getValue().
     */
    public enum Type {
        MODULE_CHECKIN(1),
        MODULE_EXHIBITOR(2),
        MODULE_EVENT_LIST_MAP(3),
        MODULE_SCHEDULE(4),
        MODULE_NETWORK_MAIN(5),
        MODULE_PRESENTATION(6),
        MODULE_MAP_LOCATION(7),
        MODULE_LECTURE_RATING(8),
        MODULE_LECTURE_QUESTION(9),
        MODULE_EVENT_RATING(10),
        MODULE_SPONSOR(11),
        MODULE_INFORMATION(12),
        MODULE_SPEAKERS(13),
        MODULE_YOUTUBE_CHANNELS(14),
        MODULE_QUESTIONNARIE(15),
        MODULE_BANNER(16),
        MODULE_SOCIAL(17),
        MODULE_PHOTO_SHARING(18),
        MODULE_GALLERY(19),
        MODULE_SCHEDULE_NOTE(20),
        MODULE_MY_SCHEDULE(22);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

    }

    /**
     * Holds the raw int code rather than a Type, so a value with no matching constant, such as 21,
     * is still stored as it is.
     */
    @Column(name = "Type")
    @Expose
    @SerializedName("Type")
    private int type;

    @Column(name = "Title")
    @Expose
    @SerializedName("Title")
    private String title;

    @Column(name = "Description")
    @Expose
    @SerializedName("Description")
    private String description;

    @Column(name = "MenuOrder")
    @Expose
    @SerializedName("MenuOrder")
    private int menuOrder;

    @Column(name = "HomeOrder")
    @Expose
    @SerializedName("HomeOrder")
    private int homeOrder;

    @Column(name = "HomeVisible")
    @Expose
    @SerializedName("HomeVisible")
    private int homeVisible;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public int getMenuOrder() {
        return menuOrder;
    }

    public void setMenuOrder(int menuOrder) {
        this.menuOrder = menuOrder;
    }

    public int getHomeOrder() {
        return homeOrder;
    }

    public void setHomeOrder(int homeOrder) {
        this.homeOrder = homeOrder;
    }

    public int getHomeVisible() {
        return homeVisible;
    }

    public void setHomeVisible(int homeVisible) {
        this.homeVisible = homeVisible;
    }
}
