/*
 * Describes one auditorium belonging to a navigation point, filled by Gson from JSON and stored in
 * the Auditorium table. saveSelf merges an incoming instance into the stored row with the same
 * AuditoriumId. getNavigationAA follows idNavigation back to the Navigation row, so idNavigation
 * must be set before saving for that lookup to find the parent. Navigation.saveSelf sets it for
 * each nested auditorium.
 */
package br.com.lorvenor.hypermarcas.entities.Navigation;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "Auditorium")
public class Auditorium extends Model {

    @Expose
    @SerializedName("Id")
    @Column(name = "AuditoriumId")
    private int auditoriumId;

    /**
     * This holds the parent's NavigationId value, not the parent's database row id;
     * getNavigationAA matches it against the NavigationId column.
     */
    @Expose
    @SerializedName("IdNavigation")
    @Column(name = "IdNavigation")
    private int idNavigation;

    @Expose
    @SerializedName("Description")
    @Column(name = "Description")
    private String description;

    @Expose
    @SerializedName("Title")
    @Column(name = "Title")
    private String title;

    @Expose
    @SerializedName("FlagDeleted")
    @Column(name = "FlagDeleted")
    private int flagDeleted;

    @Expose
    @SerializedName("Background")
    @Column(name = "Background")
    private String background;

    @Expose
    @SerializedName("Foreground")
    @Column(name = "Foreground")
    private String foreground;

    /**
     * Returns the first Navigation row whose NavigationId equals idNavigation, or null when no
     * such row is stored.
     */
    public Navigation getNavigationAA() {
        return new Select().from(Navigation.class).where("NavigationId = ?", getIdNavigation()).executeSingle();
    }

    public int getAuditoriumId() {
        return auditoriumId;
    }

    public void setAuditoriumId(int auditoriumId) {
        this.auditoriumId = auditoriumId;
    }

    public int getIdNavigation() {
        return idNavigation;
    }

    public void setIdNavigation(int idNavigation) {
        this.idNavigation = idNavigation;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getForeground() {
        return foreground;
    }

    public void setForeground(String foreground) {
        this.foreground = foreground;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public void setFlagDeleted(int flagDeleted) {
        this.flagDeleted = flagDeleted;
    }

    // Returns -1 when the stored record was deleted, null when nothing was saved
    public Long saveSelf() {
        Long result = null;

        // The stored copy is looked up by server id rather than row id, because an instance built
        // by Gson has no row id yet.
        Auditorium auditorium = new Select().from(Auditorium.class).where("AuditoriumId = ?", getAuditoriumId()).executeSingle();

        if (auditorium != null) {

            // A delete flag on the incoming data removes the stored row. For example, id 7 flagged
            // 1 with a stored row for id 7 deletes that row and returns -1.
            if (getFlagDeleted() == 1) {
                auditorium.delete();
                result = -1L;
            } else{
                // The fields are copied onto the stored instance and that instance is saved, so
                // the row keeps its id and no second row with the same AuditoriumId is created.
                // The id itself is the match key, so it is not copied.
                auditorium.setIdNavigation(getIdNavigation());
                auditorium.setFlagDeleted(flagDeleted);
                auditorium.setTitle(getTitle());
                auditorium.setBackground(getBackground());
                auditorium.setForeground(getForeground());
                auditorium.setDescription(getDescription());
                result = auditorium.save();
            }

        } else {

            // When no row is stored, a flagged item is skipped and the method returns null;
            // otherwise this instance is inserted and its new row id is returned.
            if (flagDeleted != 1) {
                result = save();
            }

        }

        return result;
    }
}
