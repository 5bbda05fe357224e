/*
 * Wraps the array that Gson reads from the JSON key values of a profile's phone numbers. It is an
 * ActiveAndroid table but declares no @Column, so the array lives only on the parsed object.
 */
package br.com.lorvenor.hypermarcas.entities.Networking.LoginLinkedin;

import com.activeandroid.Model;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "LinkedinPhoneNumber")
public class LinkedinPhoneNumber extends Model {

    @Expose
    @SerializedName("values")
    private LinkedinPhoneNumberValues[] linkedinPhoneNumberValues;

    public LinkedinPhoneNumberValues[] getLinkedinPhoneNumberValues() {
        return linkedinPhoneNumberValues;
    }

    public void setLinkedinPhoneNumberValues(LinkedinPhoneNumberValues[] linkedinPhoneNumberValues) {
        this.linkedinPhoneNumberValues = linkedinPhoneNumberValues;
    }
}
