package br.com.lorvenor.hypermarcas.entities.Schedules;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Body sent with the rating of a lecture. It does not extend Model, so nothing in it is stored
 * locally.
 */
public class LectureRankingPost {

    @Expose
    @SerializedName("Id")
    private int id;

    @Expose
    @SerializedName("IdSchedule")
    private int idSchedule;

    @Expose
    @SerializedName("Rating")
    private int rating;

    public void setId(int id) {
        this.id = id;
    }

    public void setIdSchedule(int idSchedule) {
        this.idSchedule = idSchedule;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
