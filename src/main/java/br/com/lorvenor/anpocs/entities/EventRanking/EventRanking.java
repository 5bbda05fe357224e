/*
 * Stores one rating question as both a Gson target and an ActiveAndroid row. Id, Description,
 * Order and FlagDeleted come from the server JSON. EventRankingValue and EventRankingSend have no
 * JSON key and are local columns that change only through their setters.
 */
package br.com.lorvenor.anpocs.entities.EventRanking;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@Table(name = "EventRanking")
public class EventRanking extends Model {

    @SerializedName("Id")
    @Expose
    @Column(name = "EventRankingId")
    private int eventRankingId;

    /**
     * The JSON key Description is stored in the column EventRankingQuestion, so queries must use
     * that column name.
     */
    @SerializedName("Description")
    @Expose
    @Column(name = "EventRankingQuestion")
    private String eventRankingQuestion;

    @SerializedName("Order")
    @Expose
    @Column(name = "EventRankingOrder")
    private int eventRankingOrder;

    @SerializedName("FlagDeleted")
    @Expose
    @Column(name = "FlagDeleted")
    private int flagDeleted;

    /**
     * Has no JSON mapping, so it stays 0 until setEventRankingValue is called. It is persisted
     * only when the row is saved.
     */
    @Column(name = "EventRankingValue")
    private int eventRankingValue;

    /**
     * Kept as an int column; isEventRankingSend reads it as a flag.
     */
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
     * True only when the stored value is exactly 1; values such as 0, 2 or -1 all give false.
     */
    public boolean isEventRankingSend() {
        return (eventRankingSend == 1);
    }
}
