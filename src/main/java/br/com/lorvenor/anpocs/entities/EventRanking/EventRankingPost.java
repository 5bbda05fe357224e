/*
 * Plain Gson body with three ints under the keys Id, IdEventRateable and Rating. It does not
 * extend Model, so it is never stored in the database, and any field left unset serializes as 0.
 */
package br.com.lorvenor.anpocs.entities.EventRanking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventRankingPost {

    @SerializedName("Id")
    @Expose
    private int eventRankingId;

    @SerializedName("IdEventRateable")
    @Expose
    private int idEventRateable;

    /**
     * Whatever int is set goes out as is; no range is checked here.
     */
    @SerializedName("Rating")
    @Expose
    private int rating;

    public int getEventRankingId() {
        return eventRankingId;
    }

    public void setEventRankingId(int eventRankingId) {
        this.eventRankingId = eventRankingId;
    }

    public int getIdEventRateable() {
        return idEventRateable;
    }

    public void setIdEventRateable(int idEventRateable) {
        this.idEventRateable = idEventRateable;
    }

    public int getRating() {
        return rating;
    }

    public void setRating(int rating) {
        this.rating = rating;
    }
}
