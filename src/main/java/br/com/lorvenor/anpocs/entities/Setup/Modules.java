/*
 * Describes one app module entry from the setup JSON: a numeric type code, a title, a description,
 * positions in the menu and on the home screen, and a home visibility value. Gson maps each field
 * from the key of the same name, and ActiveAndroid stores them in the Modules table. The nested
 * Type enum names the known numeric codes, so callers can compare getType() with
 * Type.X.getValue().
 */
package br.com.lorvenor.anpocs.entities.Setup;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "Modules")
public class Modules extends Model {
    /**
     * The type is kept as a raw int rather than as the enum, so a code with no Type constant still
     * loads and saves unchanged.
     */
    @Expose
    @SerializedName("Type")
    @Column(name = "Type")
    private int type;

    @Expose
    @SerializedName("Title")
    @Column(name = "Title")
    private String title;

    @Expose
    @SerializedName("Description")
    @Column(name = "Description")
    private String description;

    /**
     * Menu order and home order are separate ints, so a module can sit at different positions in
     * each list; nothing here sorts them or checks them for duplicates.
     */
    @Expose
    @SerializedName("MenuOrder")
    @Column(name = "MenuOrder")
    private int menuOrder;

    @Expose
    @SerializedName("HomeOrder")
    @Column(name = "HomeOrder")
    private int homeOrder;

    @Expose
    @SerializedName("HomeVisible")
    @Column(name = "HomeVisible")
    private int homeVisible;

    /**
     * The codes run from 1 to 20 and then jump to 22. No constant has 21, so a stored type of 21
     * equals no getValue() result.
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
