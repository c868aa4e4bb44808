/*
 * Uploads a byte body with a PUT and a caller-chosen content type to any URL, and returns the
 * reply body as plain text to the listener; its header map holds only Content-Length, with no
 * Cookie entry.
 */
package welbebex.cord.api2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

import java.util.HashMap;
import java.util.Map;

public class RawBodyStringRequest extends Request {

    private Response.Listener listener;
    private byte[] body;
    private String contentType;

    @Override
    protected void deliverResponse(Object response) {
        deliverString((String)response);
    }

    public RawBodyStringRequest(String url,
                              Response.Listener listener,
                              Response.ErrorListener errorListener,
                              byte[] body, String contentType) {
        super(Method.PUT, url, errorListener);
        this.listener = listener;
        this.body = body;
        this.contentType = contentType;
        // 15-second timeout and no retries, so the upload is sent once.
        setRetryPolicy(new DefaultRetryPolicy(15000, 0, 1));
    }

    @Override
    public Priority getPriority() {
        return Priority.HIGH;
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        // body must not be null here; a 1024-byte body gives Content-Length "1024".
        headers.put("Content-Length", Integer.toString(body.length));
        return headers;
    }

    @Override
    public byte[] getBody() {
        return body;
    }

    @Override
    public String getBodyContentType() {
        // Whatever type the caller passed goes out as the Content-Type of the upload.
        return this.contentType;
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed = new String(response.data);
        // No parsing and no error path: any body, even an empty one, is delivered as a string.
        return Response.success(parsed, null);
    }

    protected void deliverString (String string) {
        // No null check, so a listener must be supplied.
        listener.onResponse(string);
    }

}
