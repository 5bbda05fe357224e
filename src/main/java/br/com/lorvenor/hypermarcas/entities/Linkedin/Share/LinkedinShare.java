/*
 * Carries the body of a LinkedIn share as Gson builds it: a comment string plus visibility and
 * content objects, under the keys comment, visibility and content. The class does not extend
 * Model, so none of this is stored in the database.
 */
package br.com.lorvenor.hypermarcas.entities.Linkedin.Share;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LinkedinShare {

    @Expose
    @SerializedName("comment")
    private String linkedinComment;

    /**
     * The Java field names differ from the JSON keys, and the SerializedName value is the key that
     * appears in the JSON.
     */
    @Expose
    @SerializedName("visibility")
    private LinkedinShareCode linkedinShareCode;

    @Expose
    @SerializedName("content")
    private LinkedinShareContent linkedinShareContent;

    public String getLinkedinComment() {
        return linkedinComment;
    }

    public void setLinkedinComment(String linkedinComment) {
        this.linkedinComment = linkedinComment;
    }

    public LinkedinShareCode getLinkedinShareCode() {
        return linkedinShareCode;
    }

    public void setLinkedinShareCode(LinkedinShareCode linkedinShareCode) {
        this.linkedinShareCode = linkedinShareCode;
    }

    public LinkedinShareContent getLinkedinShareContent() {
        return linkedinShareContent;
    }

    public void setLinkedinShareContent(LinkedinShareContent linkedinShareContent) {
        this.linkedinShareContent = linkedinShareContent;
    }

}
