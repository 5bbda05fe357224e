/*
 * Models the whole setup read from JSON: a name, splash and top bar data, a change marker, a map
 * button value, network, image and social network settings, a module list and a list of required
 * field ids. Gson fills the fields through their @SerializedName keys, and ActiveAndroid persists
 * them in the Setup table. The NetworkSetup, ImagesSetup and SocialNetworkSetup fields are kept as
 * ids of rows in their own tables. The required ids arrive as an Integer array with no column;
 * getRequiredFields turns them into text for setRequiredFieldsString, whose field is the stored
 * RequiredFields column.
 */
package br.com.lorvenor.hypermarcas.entities.Setup;

import android.support.annotation.Nullable;

import br.com.lorvenor.hypermarcas.entities.Splash.Splash;
import br.com.lorvenor.hypermarcas.entities.TopBar.TopBar;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "Setup")
public class Setup extends Model {

    /**
     * The JSON key is Name but the column is NameEvent. Because this column is unique with
     * REPLACE, saving a Setup whose name matches a stored row replaces that row.
     */
    @Expose
    @SerializedName("Name")
    @Column(name = "NameEvent", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private String name;

    @Expose
    @SerializedName("Splash")
    @Column(name = "Splash", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private Splash splash;

    @Expose
    @SerializedName("RequiredFields")
    private Integer[] requiredFields;

    @Expose
    @SerializedName("HasChanges")
    @Column(name = "HasChanges", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private int hasChanges;

    @Expose
    @SerializedName("TopBar")
    @Column(name = "TopBar", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private TopBar topBar;

    @Expose
    @SerializedName("ButtonNavigationMapVisible")
    @Column(name = "ButtonNavigationMapVisible", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private int buttonNavigationMapVisible;

    @Expose
    @SerializedName("Network")
    @Column(name = "NetworkSetup", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private NetworkSetup networkSetup;

    @Expose
    @SerializedName("Images")
    @Column(name = "ImagesSetup", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private ImagesSetup imagesSetup;

    /**
     * Gson leaves this null when the Modules key is absent, so callers of getModules must handle
     * null.
     */
    @Expose
    @SerializedName("Modules")
    @Column(name = "Modules")
    @Nullable
    private Modules[] modules;

    @Expose
    @SerializedName("SocialNetwork")
    @Column(name = "SocialNetworkSetup", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
    private SocialNetworkSetup socialNetworkSetup;

    @Column(name = "RequiredFields")
    private String RequiredFieldsString;

    // Each id followed by ";"; empty when the array is not set
    public String getRequiredFields() {
        // Example: {3, 7} builds "3;" then "3;7;", keeping the trailing separator. A null element
        // is appended as "null;". A null array fails at requiredFields.length before any append,
        // and the empty catch returns the initial "".
        String joined = "";
        try {
            for (int i = 0; i < requiredFields.length; i++) {
                joined = joined + requiredFields[i];
                joined = joined + ";";
            }
        } catch (Exception e) {

        }
        return joined;
    }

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

    public void setRequiredFieldsString(String requiredFieldsString) {
        RequiredFieldsString = requiredFieldsString;
    }

    public String getRequiredFieldsString() {
        return RequiredFieldsString;
    }
}
