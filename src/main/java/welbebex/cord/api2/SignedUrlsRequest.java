package welbebex.cord.api2;

import com.a.a.ac;
import com.a.a.f;
import com.a.a.m;
import com.a.a.q;
import com.a.a.w;
import com.a.a.x;

import welbebex.cord.api.ApiParser;
import welbebex.cord.config.AppConfig;
import welbebex.cord.selection.UploadBatch;

import org.json.JSONArray;
import org.json.JSONException;

public class SignedUrlsRequest extends EntityRequest {
    x callback;

    @Override
    protected void b(Object response) {

        dispatchEntity((UploadBatch)response);

    }

    public SignedUrlsRequest(x listener, w errorListener){
        super(0, AppConfig.baseUrl + "/user/signed_urls",
                errorListener);

        this.callback = listener;
        f policy = new f(15 * 1000, 0, 1.0f);
        a(policy);
    }

    @Override
    public q s() {
        return q.HIGH;
    }

    @Override
    protected com.a.a.v<UploadBatch> a(m response) {
        String jsonString = new String(response.b);
        try {
            JSONArray responseObject = new JSONArray(jsonString);
            UploadBatch uploadBatch = new UploadBatch();
            // Audio and photo entries from the one array are split into the batch's two upload
            // lists.
            ApiParser.parseAttachments(responseObject, uploadBatch.audioUploads, uploadBatch.photoUploads);

            return com.a.a.v.a(uploadBatch, null);
        } catch (JSONException e) {
            e.printStackTrace();
            return com.a.a.v.a(new ac(response));
        }
    }

    @Override
    protected void dispatchEntity(UploadBatch uploadBatch){
        if(callback != null){
            callback.a(uploadBatch);
        }
    }
}
