/*
 * Base request whose subclasses parse a reply into an UploadBatch and override dispatchEntity to
 * deliver it; this class supplies the Cookie header and the cast from Volley's untyped delivery.
 */
package welbebex.cord.api2;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import welbebex.cord.api.ApiErrorLog;
import welbebex.cord.selection.UploadBatch;

import java.util.HashMap;
import java.util.Map;

public class EntityRequest extends Request {

    @Override
    protected void deliverResponse(Object response) {
        // The cast assumes the subclass's parseNetworkResponse produced an UploadBatch.
        dispatchEntity((UploadBatch)response);
    }

    public EntityRequest(int method,
                         String url,
                         Response.ErrorListener errorListener) {
        super(method, url, errorListener);
    }

    @Override
    protected Response<UploadBatch> parseNetworkResponse(NetworkResponse response) {
        return null;
    }

    protected void dispatchEntity(UploadBatch batch) {
        //Overwrite
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers;
        // TextUtils.isEmpty treats null and "" alike, so only a non-empty value adds the header;
        // the new map holds just that Cookie entry, replacing whatever super.getHeaders would
        // return.
        if (!TextUtils.isEmpty(ApiErrorLog.getErrorMessage())) {
            headers = new HashMap();
            headers.put("Cookie", ApiErrorLog.getErrorMessage());
        } else {
            headers = super.getHeaders();
        }
        return headers;
    }
}
