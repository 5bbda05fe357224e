package br.com.lorvenor.hypermarcas.entities.Schedules;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body sent with a question to a lecture. It does not extend Model, so nothing in it is stored
 * locally.
 */
public class LectureQuestionPost {

    @Expose
    @SerializedName("Id")
    private int id;

    @Expose
    @SerializedName("IdSchedule")
    private int idSchedule;

    @Expose
    @SerializedName("Name")
    private String name;

    @Expose
    @SerializedName("Email")
    private String email;

    @Expose
    @SerializedName("Question")
    private String question;

    public void setId(int id) {
        this.id = id;
    }

    public void setIdSchedule(int idSchedule) {
        this.idSchedule = idSchedule;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
