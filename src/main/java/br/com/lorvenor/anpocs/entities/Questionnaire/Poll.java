/*
 * Holds one poll question, mapped both to a JSON payload through Gson's exposed fields and to the
 * Poll table through ActiveAndroid columns. The options arrive as a nested array on the Gson side,
 * but that array has no column, so stored options are read back separately by getPollOptionsAA.
 * That method matches PollOptions rows whose FatherId equals this poll's server id.
 */
package br.com.lorvenor.anpocs.entities.Questionnaire;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@Table(name = "Poll")
public class Poll extends Model {

    /**
     * Server id, kept in its own PollId column apart from the row id that Model manages;
     * getPollOptionsAA matches option rows on this value, not on the row id.
     */
    @Expose
    @SerializedName("Id")
    @Column(name = "PollId")
    private int pollId;

    @Expose
    @SerializedName("Question")
    @Column(name = "Question")
    private String question;

    @Expose
    @SerializedName("Order")
    @Column(name = "PollOrder")
    private int order;

    @Expose
    @SerializedName("FlagDeleted")
    @Column(name = "FlagDeleted")
    private int flagDeleted;

    /**
     * Filled only from JSON; with no Column annotation it is neither saved nor loaded with the
     * row, so it is null on a poll read from the table.
     */
    @Expose
    @SerializedName("PollOptions")
    private PollOptions[] pollOptions;

    /**
     * Has no Expose or SerializedName, so it is stored in the table but left out when Gson is set
     * to take only exposed fields; the same holds for pollSended below.
     */
    @Column(name = "PollAsweredValue")
    private int pollAsweredValue;

    @Column(name = "PollSended")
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

    public void setPollOptions(PollOptions[] poolOptions) {
        this.pollOptions = poolOptions;
    }

    public int getPollAsweredValue() {
        return pollAsweredValue;
    }

    public void setPollAsweredValue(int pollAsweredValue) {
        this.pollAsweredValue = pollAsweredValue;
    }

    public int getPollSended() {
        return pollSended;
    }

    public void setPollSended(int pollSended) {
        this.pollSended = pollSended;
    }

    public List<PollOptions> getPollOptionsAA() {

       // Queries PollOptions with FatherId = pollId, sorted by PollOptionsOrder; for a poll with
       // no stored options this yields an empty list.
       return new Select()
               .from(PollOptions.class)
               .where("FatherId =?", this.pollId)
               .orderBy("PollOptionsOrder")
               .execute();

    }
}
