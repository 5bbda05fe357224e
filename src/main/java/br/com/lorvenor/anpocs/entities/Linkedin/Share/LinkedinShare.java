/*
 * Plain Gson object for a LinkedIn share request body, not a database model, serialized with the
 * JSON keys comment, visibility and content.
 */
package br.com.lorvenor.anpocs.entities.Linkedin.Share;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LinkedinShare {

    @SerializedName("comment")
    @Expose
    private String linkedinComment;

    /**
     * Sent under the key visibility as a nested object.
     */
    @SerializedName("visibility")
    @Expose
    private LinkedinShareCode linkedinShareCode;

    /**
     * Sent under the key content as a nested object.
     */
    @SerializedName("content")
    @Expose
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
