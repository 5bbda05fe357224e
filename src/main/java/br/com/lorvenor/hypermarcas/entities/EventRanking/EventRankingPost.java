/*
 * Plain Gson payload, not an ActiveAndroid model. It carries an id, the id of the event being
 * rated and a rating under the keys Id, IdEventRateable and Rating. Nothing here limits the
 * rating's range or checks the ids.
 */
package br.com.lorvenor.hypermarcas.entities.EventRanking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EventRankingPost {

    @Expose
    @SerializedName("Id")
    private int eventRankingId;

    @Expose
    @SerializedName("IdEventRateable")
    private int idEventRateable;

    @Expose
    @SerializedName("Rating")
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
