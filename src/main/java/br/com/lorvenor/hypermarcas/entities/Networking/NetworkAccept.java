/*
 * Holds three ints exchanged as JSON under the keys IdNetwork, IdAsked and Accept. It shares the
 * first two fields and keys with Invitation, adds the accept value, and has no table behind it.
 */
package br.com.lorvenor.hypermarcas.entities.Networking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NetworkAccept {

    @Expose
    @SerializedName("IdNetwork")
    private int idNetwork;

    @Expose
    @SerializedName("IdAsked")
    private int idAsked;

    @Expose
    @SerializedName("Accept")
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
