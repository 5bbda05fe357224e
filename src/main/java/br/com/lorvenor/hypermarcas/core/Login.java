/*
 * Serializes to JSON under the keys Email and Password. @Expose keeps both in the output of a Gson
 * that excludes unexposed fields.
 */
package br.com.lorvenor.hypermarcas.core;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body of SetupInterface.login: the user's e-mail and password.
 */
public class Login {

    @Expose
    @SerializedName("Email")
    private String email;

    @Expose
    @SerializedName("Password")
    private String password;

    public Login(String email, String password) {
        this.email = email;
        this.password = password;
    }
}
