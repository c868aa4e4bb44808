/*
 * Requests upload targets with a high-priority GET to /user/signed_urls and delivers them as an
 * UploadBatch. parseNetworkResponse creates an empty batch and lets ApiParser.parseAttachments
 * fill its audioUploads and photoUploads from the JSON array body. deliverResponse casts the batch
 * into dispatchEntity, which calls the listener if one was given.
 */
package welbebex.cord.api2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import welbebex.cord.api.ApiParser;
import welbebex.cord.config.AppConfig;
import welbebex.cord.selection.UploadBatch;

import org.json.JSONArray;
import org.json.JSONException;

public class SignedUrlsRequest extends EntityRequest {
    Response.Listener callback;

    @Override
    protected void deliverResponse(Object response) {

        dispatchEntity((UploadBatch)response);

    }

    public SignedUrlsRequest(Response.Listener listener, Response.ErrorListener errorListener){
        super(0, AppConfig.baseUrl + "/user/signed_urls",
                errorListener);

        this.callback = listener;
        DefaultRetryPolicy policy = new DefaultRetryPolicy(15 * 1000, 0, 1.0f);
        // Sets a 15 s timeout with no retries.
        setRetryPolicy(policy);
    }

    @Override
    public Request.Priority getPriority() {
        // Volley takes HIGH requests before queued NORMAL and LOW ones.
        return Request.Priority.HIGH;
    }

    @Override
    protected Response<UploadBatch> parseNetworkResponse(NetworkResponse response) {
        String jsonString = new String(response.data);
        try {
            // There is no empty-body case: an empty body is not a JSON array, so it fails with a
            // VolleyError.
            JSONArray responseObject = new JSONArray(jsonString);
            UploadBatch uploadBatch = new UploadBatch();
            ApiParser.parseAttachments(responseObject, uploadBatch.audioUploads, uploadBatch.photoUploads);

            return Response.success(uploadBatch, null);
        } catch (JSONException e) {
            e.printStackTrace();
            return Response.error(new VolleyError(response));
        }
    }

    @Override
    protected void dispatchEntity(UploadBatch uploadBatch){
        if(callback != null){
            callback.onResponse(uploadBatch);
        }
    }
}
