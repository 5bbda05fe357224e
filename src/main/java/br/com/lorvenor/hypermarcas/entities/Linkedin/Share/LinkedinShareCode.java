package br.com.lorvenor.hypermarcas.entities.Linkedin.Share;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Visibility of a LinkedIn share. A new instance shares with anyone.
 */
public class LinkedinShareCode {

    @Expose
    @SerializedName("code")
    private String code = "anyone";

}
