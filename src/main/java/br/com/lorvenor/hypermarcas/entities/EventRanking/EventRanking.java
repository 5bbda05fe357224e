/*
 * Holds one rating question read from the server (id, text, display order and deletion flag)
 * together with two fields that have no Gson mapping: a rating value and a sent marker.
 * ActiveAndroid stores all six fields as columns of EventRanking. None of the columns is unique,
 * so saving new objects for the same question adds rows. isEventRankingSend turns the integer
 * marker into a boolean.
 */
package br.com.lorvenor.hypermarcas.entities.EventRanking;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "EventRanking")
public class EventRanking extends Model {

    @Column(name = "EventRankingId")
    @Expose
    @SerializedName("Id")
    private int eventRankingId;

    @Column(name = "EventRankingQuestion")
    @Expose
    @SerializedName("Description")
    private String eventRankingQuestion;

    @Column(name = "EventRankingOrder")
    @Expose
    @SerializedName("Order")
    private int eventRankingOrder;

    /**
     * Integer flag copied as received; this class gives it no meaning beyond storage.
     */
    @Column(name = "FlagDeleted")
    @Expose
    @SerializedName("FlagDeleted")
    private int flagDeleted;

    /**
     * This field and the next carry no Gson annotations and are filled through their setters. They
     * are stored as columns like the fields above.
     */
    @Column(name = "EventRankingValue")
    private int eventRankingValue;

    @Column(name = "EventRankingSend")
    private int eventRankingSend;

    public int getEventRankingId() {
        return eventRankingId;
    }

    public void setEventRankingId(int eventRankingId) {
        this.eventRankingId = eventRankingId;
    }

    public String getEventRankingQuestion() {
        return eventRankingQuestion;
    }

    public void setEventRankingQuestion(String eventRankingQuestion) {
        this.eventRankingQuestion = eventRankingQuestion;
    }

    public int getEventRankingOrder() {
        return eventRankingOrder;
    }

    public void setEventRankingOrder(int eventRankingOrder) {
        this.eventRankingOrder = eventRankingOrder;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public void setFlagDeleted(int flagDeleted) {
        this.flagDeleted = flagDeleted;
    }

    public int getEventRankingValue() {
        return eventRankingValue;
    }

    public void setEventRankingValue(int eventRankingValue) {
        this.eventRankingValue = eventRankingValue;
    }

    public int getEventRankingSend() {
        return eventRankingSend;
    }

    public void setEventRankingSend(int eventRankingSend) {
        this.eventRankingSend = eventRankingSend;
    }

    /**
     * Only the exact value 1 counts as sent: an eventRankingSend of 0 gives false, and so would 2
     * or -1.
     */
    public boolean isEventRankingSend() {
        return eventRankingSend == 1;

    }
}
