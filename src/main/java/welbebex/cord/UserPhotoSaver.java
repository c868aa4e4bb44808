/*
 * Dial-pad listener that the fragment registers while resumed. On a sync start it opens the
 * forward contact sheet with the current message as its preview. On a loaded avatar it scales the
 * photo, saves the file path in shared preferences and writes the photo as JPEG. It then reads the
 * file back into bytes and, if photoView exists, passes the photo, bytes, visibility and path to
 * the dial-pad controller and removes the preview.
 */
package welbebex.cord;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import welbebex.cord.dialerPad.DialerPadListener;

class UserPhotoSaver extends DialerPadListener {

    /* Member Variables
     ******************************************************************************************/

    final DialerFragment fragment;

    /* Constructors
     ******************************************************************************************/

    UserPhotoSaver(DialerFragment fragment) {
        this.fragment = fragment;
    }

    /* Superclass Overrides
     ******************************************************************************************/

    /**
     * The current message was queued to be forwarded: the contact sheet comes up with it for its
     * recipients, as after a recording.
     */
    @Override
    public void onSyncStart() {
        fragment.getRecipientSelectView().setPreviewMessage(fragment.messagesController.getCurrentMessage());
        fragment.showForwardContactSheet(false);
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    @Override
    public void onAvatarLoaded(Bitmap userPhoto, int visibility) {
        // Checked first, because the files directory and the shared preferences both need the
        // activity.
        if (fragment.getActivity() == null) {
            return;
        }

        // The avatar is always 180x180 with filtering on, whatever the source's aspect ratio, so
        // non-square photos are stretched.
        Bitmap scaledPhoto = Bitmap.createScaledBitmap(userPhoto, 180, 180, true);

        // The file name never changes, so each new avatar overwrites the previous one.
        String avatarPath = fragment.getActivity().getFilesDir().getAbsolutePath()
                + "/user_image.jpeg";

        // The path is stored with apply() before the file is written, so the preference names this
        // path even if the write below fails.
        fragment.getActivity()
                .getSharedPreferences("welbebex.co.sharedprefs",
                        Context.MODE_PRIVATE)
                .edit()
                .putString("welbebex.co.sharedprefs.KEY_USER_PHOTO_PATH", avatarPath)
                .apply();

        // Write the avatar image to file
        FileOutputStream os = null;
        try {
            os = new FileOutputStream(avatarPath);
            // The JPEG is written at quality 90. A failure is only logged, and the method goes on
            // to read whatever file exists.
            scaledPhoto.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The written file is read back so that the controller gets the compressed JPEG bytes
        // rather than the raw bitmap.
        File avatarFile = new File(avatarPath);
        FileInputStream fileInputStream;
        try {
            fileInputStream = new FileInputStream(avatarFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // The buffer is sized to the uncompressed bitmap, e.g. 180 x 180 x 4 = 129,600 bytes at 4
        // bytes per pixel, and the loop appends each read until end of file.
        byte[] buffer = new byte[scaledPhoto.getByteCount()];
        int bytesRead;

        byte[] encodedFile = null;
        try {
            while ((bytesRead = fileInputStream.read(buffer, 0, buffer.length)) != -1) {
                baos.write(buffer, 0, bytesRead);
            }
            // If a read fails, encodedFile stays null, and that null is what notifyRecorded
            // receives.
            encodedFile = baos.toByteArray();
            baos.flush();
            fileInputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Without photoView the controller is not notified, although the file and the preference
        // have already been written.
        if (fragment.photoView == null) {
            return;
        }

        fragment.dialerPadController.notifyRecorded(
                userPhoto, encodedFile, visibility, avatarPath);

        // Removes the preview once the controller has the photo, and nulls photoView so that
        // updateUserPhoto builds a new one.
        if (fragment.micFrameLayout.indexOfChild(fragment.photoView) != -1) {
            fragment.micFrameLayout.removeRecordingBar();
            fragment.photoView = null;
        }
    }
}
