/*
 * Holds two ints, a network id and an asked id. Gson maps them to and from the JSON keys IdNetwork
 * and IdAsked through @SerializedName, and the class has no table behind it.
 */
package br.com.lorvenor.hypermarcas.entities.Networking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Invitation {

    @Expose
    @SerializedName("IdNetwork")
    private int IdNetwork;

    @Expose
    @SerializedName("IdAsked")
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
