/*
 * Both lists start empty, so an empty batch appends nothing and needs no null check.
 */
package welbebex.cord.selection;

import java.util.ArrayList;

public class UploadBatch {
    public ArrayList<UploadInfo> audioUploads;
    public ArrayList<UploadInfo> photoUploads;

    public UploadBatch () {
        audioUploads = new ArrayList<>();
        photoUploads = new ArrayList<>();
    }
}
