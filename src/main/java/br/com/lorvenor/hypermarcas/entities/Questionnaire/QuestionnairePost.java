/*
 * Gson-only holder whose single field takes the JSON "Id" value; it has no table mapping.
 */
package br.com.lorvenor.hypermarcas.entities.Questionnaire;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class QuestionnairePost {

    @Expose @SerializedName("Id") private int setAnswerId;

    public int getSetAnswerId() {
        return setAnswerId;
    }

    public void setSetAnswerId(int setAnswerId) {
        this.setAnswerId = setAnswerId;
    }

}
