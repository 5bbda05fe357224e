package br.com.lorvenor.hypermarcas.entities.Videos;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A video channel. Channels are matched by name, and their videos refer to them by name too.
 */
@Table(name = "Channels")
public class Channels extends Model {

    @Column(name = "ChannelName") @SerializedName("Name") @Expose private String name;
    @Column(name = "FlagDeleted") @SerializedName("FlagDeleted") @Expose private int flagDeleted;

    public String getName() {
        return name;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }
}
