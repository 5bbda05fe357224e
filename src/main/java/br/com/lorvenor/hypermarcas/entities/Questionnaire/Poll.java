/*
 * Holds one poll question as both a Gson-mapped JSON object and an ActiveAndroid table row. Its
 * options arrive as an array in the JSON. Once stored, they are read back through a separate query
 * keyed on this poll's server id. The answered value and sent marker are table-only fields that
 * the JSON fields do not fill.
 */
package br.com.lorvenor.hypermarcas.entities.Questionnaire;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
@Table(name = "Poll")
public class Poll extends Model {


    @Column(name = "PollId")
    @SerializedName(value = "Id")
    @Expose
    private int pollId;

    @Column(name = "Question")
    @SerializedName(value = "Question")
    @Expose
    private String question;

    @Column(name = "PollOrder")
    @SerializedName(value = "Order")
    @Expose
    private int order;

    @Column(name = "FlagDeleted")
    @SerializedName(value = "FlagDeleted")
    @Expose
    private int flagDeleted;

    /**
     * Filled only from JSON and never stored with this row. getPollOptionsAA does not read this
     * array.
     */
    @SerializedName(value = "PollOptions")
    @Expose
    private PollOptions[] pollOptions;

    /**
     * This and PollSended are stored columns with no Gson annotations, so the device sets and
     * keeps them itself.
     */
    @Column(name="PollAsweredValue")
    private int pollAsweredValue;

    @Column(name="PollSended")
    private int pollSended;


    public int getPollId() {
        return pollId;
    }

    public void setPollId(int pollId) {
        this.pollId = pollId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getFlagDeleted() {
        return flagDeleted;
    }

    public void setFlagDeleted(int flagDeleted) {
        this.flagDeleted = flagDeleted;
    }

    public PollOptions[] getPollOptions() {
        return pollOptions;
    }

    public void setPollOptions(PollOptions[] pollOptions) {
        this.pollOptions = pollOptions;
    }

    public int getPollAsweredValue() {
        return pollAsweredValue;
    }

    public void setPollAsweredValue(int pollAsweredValue) {
        this.pollAsweredValue = pollAsweredValue;
    }

    public int getPollSended(){
        return pollSended;
    }

    public void setPollSended(int pollSended){
        this.pollSended = pollSended;
    }

    /**
     * Links options by their FatherId column to pollId, the JSON "Id", not to the ActiveAndroid
     * row id. Results are ordered by PollOptionsOrder and come from stored rows only.
     */
    public List<PollOptions> getPollOptionsAA(){
        return new Select()
                .from(PollOptions.class)
                .where("FatherId =?", pollId)
                .orderBy("PollOptionsOrder")
                .execute();
    }

}
