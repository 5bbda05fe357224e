package br.com.lorvenor.hypermarcas.core.twitter;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.models.Tweet;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface UpdateStatusMediaService {
	/**
	 * Form-encoded POST relative to the API host. The status is posted with the uploaded media
	 * whose id is sent as "media_ids".
	 */
	@FormUrlEncoded
	@POST("/1.1/statuses/update.json")
	void update(@Field("status") String status, @Field("media_ids") long mediaId, Callback<Tweet> cb);
}
