/*
 * Dialer pad listener for loaded avatars and chunked contact lists. An avatar is scaled to 180 by
 * 180 and saved as a JPEG in the app's files directory, and that path is stored in shared
 * preferences. The file is then read back into bytes. For request code 16, while the photo picker
 * sits inside the group creation view, the group photo is set with a PhotoUploadTask carrying
 * those bytes. Contact lists go straight to the contact sync view.
 */
package welbebex.cord;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.model.UserData;

class PhotoCaptureCallback extends DialerPadListener {


    final ContactManagementFragment owner;

    PhotoCaptureCallback(ContactManagementFragment parent)

    {

        this.owner = parent;

    }

    @Override
    public void onAvatarLoaded(Bitmap bitmap, int requestCode) {

        // Without a host activity there is no files directory or preferences, so nothing is saved
        // or read.
        if (this.owner.activityHost == null)
        {
            return;
        }


        // Aspect ratio is not kept, so a 360 by 240 bitmap also becomes a square 180 by 180; true
        // turns on filtering.
        Bitmap bm = Bitmap.createScaledBitmap(bitmap, 180, 180, true);



        File directory = this.owner.activityHost.getFilesDir();




        String filePath = directory.getAbsolutePath() + "/user_image.jpeg";

        SharedPreferences sharedPreferences = this.owner.activityHost.getSharedPreferences("welbebex.co.sharedprefs",
                Context.MODE_PRIVATE
        );

        // The path is stored before the file is written, and apply() saves asynchronously without
        // reporting failure.
        sharedPreferences.edit().putString("welbebex.co.sharedprefs.KEY_USER_PHOTO_PATH", filePath).apply();

        FileOutputStream out = null;

        try {
            out = new FileOutputStream(filePath);
            // JPEG at quality 90 of 100. A failure here is only logged, and the method still goes
            // on to read the file back.
            bm.compress(Bitmap.CompressFormat.JPEG, 90, out);

        } catch (Exception e) {

            e.printStackTrace();

        } finally {

            try {
                if (out != null) {

                    out.close();

                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        /* Read the saved JPEG back as bytes */


        File file =  new File(filePath);




        FileInputStream fileInputStream=null;




        try {

            fileInputStream = new FileInputStream( file );

        } catch( FileNotFoundException e ) {

            e.printStackTrace();

            return;

        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();


        // The buffer is sized to the scaled bitmap's pixel bytes, 180*180*4 = 129600 for
        // ARGB_8888, which is usually larger than the compressed JPEG.
        int bufferSize = bm.getByteCount();

        byte[] b = new byte[bufferSize];

        int bytesRead =0;
        byte[] bytes=null;

        try {

            while( ( bytesRead = fileInputStream.read( b, 0, b.length ) ) != -1 ) {

                bos.write(b, 0, bytesRead);

            }

            // If a read throws, bytes stays null and that null is what reaches PhotoUploadTask.
            bytes = bos.toByteArray();

            bos.flush();

            fileInputStream.close();

        } catch( IOException e ) {

            e.printStackTrace();

        }


        if (this.owner.photoView != null)
        {
            if (requestCode == 16)
            {
                // indexOfChild gives -1 when photoView is not a direct child of the group creation
                // view, and then the photo is not applied.
                if (this.owner.groupCreationView != null && (this.owner.groupCreationView.indexOfChild(this.owner.photoView) != -1))
                {

                    this.owner.groupCreationView.hidePicker();

                    // photoView is cleared before setGroupPhoto, so a later callback finds it null
                    // and skips this block.
                    this.owner.photoView = null;

                    this.owner.groupCreationView.setGroupPhoto(bm,
                            new PhotoUploadTask(PhotoCaptureCallback.this, bytes)
                    );

                }
            }

        }

    }



    @Override
    public void onResultsList(ArrayList<ArrayList<UserData>> chunkedList) {

        this.owner.contactSyncView.setContacts(chunkedList);



    }

}
