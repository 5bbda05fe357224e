/*
 * Stores one option of a poll, filled by Gson from the Id, Text and Order keys and saved as a
 * PollOptions row that points back to its poll through FatherId.
 */
package br.com.lorvenor.hypermarcas.entities.Questionnaire;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An option of a poll. FatherId is the server pollId of its poll; it is set by the app, not read
 * from the JSON.
 */
@Table(name = "PollOptions")
public class PollOptions extends Model {

    @Column(name = "PollOptionsId")
    @SerializedName(value = "Id")
    @Expose
    private int pollOptionsId;

    @Column(name = "Text")
    @SerializedName(value = "Text")
    @Expose
    private String text;

    /**
     * The column is named PollOptionsOrder rather than Order, which is an SQL keyword; Gson still
     * reads the JSON key Order.
     */
    @Column(name = "PollOptionsOrder")
    @SerializedName(value = "Order")
    @Expose
    private int order;

    @Column(name = "FatherId")
    private int fatherId;

    public int getPollOptionsId() {
        return pollOptionsId;
    }

    public void setPollOptionsId(int pollOptionsId) {
        this.pollOptionsId = pollOptionsId;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * FatherId has a setter but no getter here; if it is not set before save, the row keeps 0.
     */
    public void setFatherId(int fatherId) {
        this.fatherId = fatherId;
    }
}
