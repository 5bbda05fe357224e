/*
 * Gson-mapped holder with the same IdNetwork and IdAsked keys as Invitation, plus an Accept int;
 * it extends no Model and has no table.
 */
package br.com.lorvenor.anpocs.entities.Networking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NetworkAccept {

    @SerializedName("IdNetwork")
    @Expose
    private int idNetwork;
    @SerializedName("IdAsked")
    @Expose
    private int idAsked;
    /**
     * Kept as a plain int; this class attaches no meaning to its values.
     */
    @SerializedName("Accept")
    @Expose
    private int accept;

    public int getIdNetwork() {
        return idNetwork;
    }

    public void setIdNetwork(int idNetwork) {
        this.idNetwork = idNetwork;
    }

    public int getIdAsked() {
        return idAsked;
    }

    public void setIdAsked(int idAsked) {
        this.idAsked = idAsked;
    }

    public int getAccept() {
        return accept;
    }

    public void setAccept(int accept) {
        this.accept = accept;
    }
}
