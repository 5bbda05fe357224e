/*
 * Holds one phone entry, its type and number, as Gson reads it from JSON and as ActiveAndroid
 * stores it in the LinkedinPhoneNumberValues table.
 */
package br.com.lorvenor.hypermarcas.entities.Networking.LoginLinkedin;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "LinkedinPhoneNumberValues")
public class LinkedinPhoneNumberValues extends Model {

    @Expose
    @SerializedName("phoneType")
    @Column(name = "PhoneType")
    private String phoneType;

    @Expose
    @SerializedName("phoneNumber")
    @Column(name = "PhoneNumber")
    private String phoneNumber;

    /**
     * There are no setters, so values arrive only through Gson or when a stored row is loaded.
     */
    public String getPhoneType() {
        return phoneType;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
