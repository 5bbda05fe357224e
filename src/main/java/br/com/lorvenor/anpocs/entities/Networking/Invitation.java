/*
 * Gson-mapped holder for a network id and an asked id; it extends no ActiveAndroid Model, so it
 * has no table and exists only as an object or JSON.
 */
package br.com.lorvenor.anpocs.entities.Networking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Invitation {

    /**
     * Field names start with capitals and match their JSON keys exactly.
     */
    @SerializedName("IdNetwork")
    @Expose
    private int IdNetwork;
    @SerializedName("IdAsked")
    @Expose
    private int IdAsked;

    public int getIdNetwork() {
        return IdNetwork;
    }

    public void setIdNetwork(int idNetwork) {
        IdNetwork = idNetwork;
    }

    public int getIdAsked() {
        return IdAsked;
    }

    public void setIdAsked(int idAsked) {
        IdAsked = idAsked;
    }
}
