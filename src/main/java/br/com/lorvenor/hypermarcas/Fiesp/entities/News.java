package br.com.lorvenor.hypermarcas.Fiesp.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A news item of the news feed. NewsId is the feed's own id, separate from the Model row id.
 */
@Table(name = "News")
public class News extends Model {

    @Expose
    @SerializedName("NewsId")
    @Column(name = "NewsId")
    private String newsId;

    @Expose
    @SerializedName("Title")
    @Column(name = "Title")
    private String title;

    @Expose
    @SerializedName("Url")
    @Column(name = "Url")
    private String url;

    public String getNewsId() {
        return newsId;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }
}
