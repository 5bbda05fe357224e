package br.com.lorvenor.hypermarcas.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to a post or put. Sucess is 1 on success; ResponseId is the id of what was
 * created.
 */
public class ResponseResult {

    @Expose
    @SerializedName("Sucess")
    private int sucess;

    @Expose
    @SerializedName("ResponseId")
    private int responseId;

    public int getSucess() {
        return sucess;
    }

    public int getResponseId() {
        return responseId;
    }
}
