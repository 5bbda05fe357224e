/*
 * Holds the id that the media upload returns, both as a number and as a string, filled by Gson
 * from the response's media_id and media_id_string fields.
 */
package br.com.lorvenor.hypermarcas.core.twitter;

import com.google.gson.annotations.SerializedName;

public class UploadMediaResult {

    @SerializedName("media_id")
    private Long mediaId;

    @SerializedName("media_id_string")
	private String media_id_string;

	public Long getMediaId() {
		return mediaId;
	}

	public void setMediaId(Long mediaId) {
		this.mediaId = mediaId;
	}

	public void setMedia_id_string(String media_id_string) {
		this.media_id_string = media_id_string;
	}
	
	public String getMedia_id_string() {
		return media_id_string;
	}
}
