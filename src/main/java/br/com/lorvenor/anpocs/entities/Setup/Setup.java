/*
 * Aggregates the event configuration from one JSON object: the module list, splash, event name,
 * top bar, network, image and social-network settings, required fields and two int flags. Gson
 * fills each field from its @SerializedName key, and ActiveAndroid stores them in the Setup table.
 * Some column names differ from the JSON keys: Name is stored as NameEvent, Network as
 * NetworkSetup and Images as ImagesSetup. The required fields arrive as an Integer array that is
 * not a column; a separate String field holds the RequiredFields column.
 */
package br.com.lorvenor.anpocs.entities.Setup;

import android.support.annotation.Nullable;

import br.com.lorvenor.anpocs.entities.Splash.Splash;
import br.com.lorvenor.anpocs.entities.TopBar.TopBar;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "Setup")
public class Setup extends Model {

    /**
     * The JSON may omit Modules, and getModules passes the value through as it is, so callers can
     * get null rather than an empty array.
     */
    @Expose
    @SerializedName("Modules")
    @Column(name = "Modules")
    @Nullable
    private Modules[] modules;

    /**
     * Every column here except Modules and RequiredFields is unique with REPLACE on conflict.
     * Saving a Setup whose value in any one of those columns equals a stored row's value therefore
     * replaces that row.
     */
    @Expose
    @SerializedName("Splash")
    @Column(name = "Splash", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private Splash splash;

    @Expose
    @SerializedName("Name")
    @Column(name = "NameEvent", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private String name;

    @Expose
    @SerializedName("TopBar")
    @Column(name = "TopBar", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private TopBar topBar;

    @Expose
    @SerializedName("Network")
    @Column(name = "NetworkSetup", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private NetworkSetup networkSetup;

    @Expose
    @SerializedName("Images")
    @Column(name = "ImagesSetup", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private ImagesSetup imagesSetup;

    @Expose
    @SerializedName("SocialNetwork")
    @Column(name = "SocialNetworkSetup", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private SocialNetworkSetup socialNetworkSetup;

    @Expose
    @SerializedName("RequiredFields")
    private Integer[] requiredFields;

    /**
     * Appends each element followed by a semicolon, so {3, 7} gives "3;7;" and an empty array
     * gives "". A null element is written as "null;". A null array throws inside the try, the
     * catch discards the exception, and the empty string is returned.
     */
    public String getRequiredFields() {
        String requiredFields = "";
        try {
            for (int i = 0; i < this.requiredFields.length; i++) {
                requiredFields = requiredFields + this.requiredFields[i];
                requiredFields = requiredFields + ";";
            }
        } catch (Exception ex) { }
        return requiredFields;
    }

    /**
     * This field is filled only through setRequiredFieldsString; getRequiredFields neither reads
     * nor writes it.
     */
    @Column(name = "RequiredFields")
    private String RequiredFieldsString;

    @Expose
    @SerializedName("ButtonNavigationMapVisible")
    @Column(name = "ButtonNavigationMapVisible", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private int buttonNavigationMapVisible;

    @Expose
    @SerializedName("HasChanges")
    @Column(name = "HasChanges", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private int hasChanges;

    @Nullable
    public Modules[] getModules() {
        return modules;
    }

    public void setModules(@Nullable Modules[] modules) {
        this.modules = modules;
    }

    public Splash getSplash() {
        return splash;
    }

    public void setSplash(Splash splash) {
        this.splash = splash;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TopBar getTopBar() {
        return topBar;
    }

    public void setTopBar(TopBar topBar) {
        this.topBar = topBar;
    }

    public NetworkSetup getNetworkSetup() {
        return networkSetup;
    }

    public void setNetworkSetup(NetworkSetup networkSetup) {
        this.networkSetup = networkSetup;
    }

    public ImagesSetup getImagesSetup() {
        return imagesSetup;
    }

    public void setImagesSetup(ImagesSetup imagesSetup) {
        this.imagesSetup = imagesSetup;
    }

    public SocialNetworkSetup getSocialNetworkSetup() {
        return socialNetworkSetup;
    }

    public void setSocialNetworkSetup(SocialNetworkSetup socialNetworkSetup) {
        this.socialNetworkSetup = socialNetworkSetup;
    }

    public void setRequiredFields(Integer[] requiredFields) {
        this.requiredFields = requiredFields;
    }

    public int getButtonNavigationMapVisible() {
        return buttonNavigationMapVisible;
    }

    public void setButtonNavigationMapVisible(int buttonNavigationMapVisible) {
        this.buttonNavigationMapVisible = buttonNavigationMapVisible;
    }

    public int getHasChanges() {
        return hasChanges;
    }

    public void setHasChanges(int hasChanges) {
        this.hasChanges = hasChanges;
    }

    public String getRequiredFieldsString() {
        return RequiredFieldsString;
    }

    public void setRequiredFieldsString(String requiredFieldsString) {
        RequiredFieldsString = requiredFieldsString;
    }
}
