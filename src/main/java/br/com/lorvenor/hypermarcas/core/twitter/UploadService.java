/*
 * Sends one file as the multipart part named media to the upload endpoint; the result arrives
 * asynchronously through the SDK callback.
 */
package br.com.lorvenor.hypermarcas.core.twitter;

import com.twitter.sdk.android.core.Callback;

import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.TypedFile;

public interface UploadService {
	@Multipart
	@POST("/1.1/media/upload.json")
	void uploadMedia(@Part("media") TypedFile file, Callback<UploadMediaResult> cb);
}
