/*
 * Plain holder for one signed upload target: the PUT URL plus bucket, object and content type,
 * with a type code read only by toString.
 */
package welbebex.cord.selection;

public class UploadInfo {
    private int type;
    private String putUrl;
    private String bucket;
    private String object;
    private String contentType;

    public void setType (int value) {
        type = value;
    }


    public String getPutUrl() {
        return putUrl;
    }

    public void setPutUrl(String putUrl) {
        this.putUrl = putUrl;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getObject() {
        return object;
    }

    public void setObject(String object) {
        this.object = object;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public String toString() {
        String sType;
        // Only type 1 prints as Photo; 0, 2 or an unset type all print as Audio.
        if (type == 1) sType = "Photo\n";
        else sType = "Audio\n";

        // Produces a multi-line string, for example Type: Photo, then putUrl, Bucket, Object and
        // Content Type each on its own line; unset fields print as null.
        return "Type: " + sType + " putUrl: " + putUrl + "\n" +
                "Bucket: " + bucket + "\n" +
                "Object: " + object + "\n" +
                "Content Type: " + contentType;
    }
}
