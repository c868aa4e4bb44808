/*
 * Downloads a URL with a GET, writes the whole reply body to a file path the caller gives, then
 * delivers that path to the listener. The write happens in parseNetworkResponse on Volley's
 * network thread, so the listener is called only after the bytes are written. deliverResponse
 * hands the path string to deliverPath. The request runs at high priority with one 15-second
 * attempt.
 */
package welbebex.cord.api2;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileDownloadRequest extends Request {
    Response.Listener listener;
    /**
     * Written in parseNetworkResponse and also returned as the result.
     */
    String filePath;
    public FileDownloadRequest(String url, Response.Listener listener, Response.ErrorListener errorListener, String path) {
        super(Request.Method.GET, url, errorListener);
        this.listener = listener;
        this.filePath = path;

        int timeout = 15000; //ms

        DefaultRetryPolicy policy = new DefaultRetryPolicy(timeout, 0, 1.0f);
        // No retries, so a timeout after 15 seconds is reported straight to the error listener.
        setRetryPolicy(policy);
    }

    @Override
    protected void deliverResponse(Object o) {
        String path = (String) o;
        deliverPath(path);
    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
        // Success needs a non-null body and a completed file write. A failed file write is printed and
        // returned as an error.
        if (networkResponse.data != null) {
            // Write the downloaded bytes to the target file
            try {
                // FileOutputStream truncates any existing file at this path, so a download
                // replaces its old content. A missing parent directory raises
                // FileNotFoundException.
                FileOutputStream fileOutputStream = new FileOutputStream(filePath);
                BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
                bos.write(networkResponse.data);
                bos.flush();
                bos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return Response.error(new VolleyError(e));
            } catch (IOException e) {
                e.printStackTrace();
                return Response.error(new VolleyError(e));
            }

            // The result is the same path given to the constructor.
            return Response.success(filePath, null);
        } else {
            return Response.error(new VolleyError(networkResponse));
        }
    }

    @Override
    public Priority getPriority() {
        // HIGH lets the download be taken from the queue before NORMAL and LOW requests that are
        // waiting.
        return Priority.HIGH;
    }

    protected void deliverPath(String path) {
        // With no listener, the path is not reported, though the file has already been written.
        if (listener != null) {
            listener.onResponse(path);
        }
    }
}
