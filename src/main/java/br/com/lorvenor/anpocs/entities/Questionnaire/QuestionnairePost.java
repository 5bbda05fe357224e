/*
 * Carries one answer-set id for Gson, read or written under the JSON key Id; it has no table
 * mapping.
 */
package br.com.lorvenor.anpocs.entities.Questionnaire;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class QuestionnairePost {

    @Expose
    @SerializedName("Id")
    private int setAnswerId;

    public int getSetAnswerId() {
        return setAnswerId;
    }

    public void setSetAnswerId(int setAnswerId) {
        this.setAnswerId = setAnswerId;
    }
}
