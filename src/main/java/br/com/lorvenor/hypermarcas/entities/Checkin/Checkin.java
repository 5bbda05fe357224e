package br.com.lorvenor.hypermarcas.entities.Checkin;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of a check-in post. It does not extend Model, so nothing in it is stored locally.
 */
public class Checkin {

    @Expose
    @SerializedName("BarCode")
    private String barCode;

    @Expose
    @SerializedName("Email")
    private String email;

    public void setBarCode(String barCode) {
        this.barCode = barCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
