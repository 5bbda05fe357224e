/*
 * Holds the content of a LinkedIn share, written by Gson under the keys title, description,
 * submitted-url and submitted-image-url. It has only setters, so it is built for sending.
 */
package br.com.lorvenor.hypermarcas.entities.Linkedin.Share;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LinkedinShareContent {

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("description")
    private String description;

    /**
     * The hyphenated JSON keys cannot be Java names, so SerializedName maps them.
     */
    @Expose
    @SerializedName("submitted-url")
    private String submittedUrl;

    @Expose
    @SerializedName("submitted-image-url")
    private String submittedImageUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubmittedUrl(String submittedUrl) {
        this.submittedUrl = submittedUrl;
    }

    public void setSubmittedImageUrl(String submittedImageUrl) {
        this.submittedImageUrl = submittedImageUrl;
    }
}
