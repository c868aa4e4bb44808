/*
 * A Robolectric test of the photo preview. A gallery result is fed back to the launched screen,
 * the preview that appears in the MicFrameLayout is confirmed, and the picture handed to the pad
 * controller's listeners must come out square. The listener is added before the pick, so the
 * hand-off cannot be missed.
 */
package welbebex.cord.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import welbebex.cord.CordApplication;
import welbebex.cord.PhoneRun;
import welbebex.cord.dialerPad.DialerPadListener;
import welbebex.cord.dialerPad.DialerPadManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The preview of a picked photo: shown over the main screen, cropped square on OK and handed on. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPreviewTest {

    @Test
    public void aPickedPhotoIsPreviewedAndOkHandsOnItsSquareCrop() throws Exception {
        PhoneRun.signIn("+14155550101", "Ann");
        Activity screen = PhoneRun.launch();
        PhoneRun.await(() -> true);
        DialerPadManager pad = (DialerPadManager) CordApplication.getController("dialerPadApplicationController");
        List<Bitmap> handedOn = new ArrayList<>();
        pad.addListener(new DialerPadListener() {
            @Override
            public void onRecorded(Bitmap photo, byte[] bytes, int type, String path) {
                handedOn.add(photo);
            }
        });

        // The own-photo gallery pick (type 8) asks for a document; the gallery gives a wide photo.
        pad.notifyTabChanged(8);
        // The type 8 tab change must have started an activity for result. Its intent is passed
        // back to receiveResult so the result matches that request.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        File photo = new File(screen.getCacheDir(), "wide.png");
        // The image is blank and 400 by 200, twice as wide as it is tall, so a square crop has to
        // cut its width.
        ImageIO.write(new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB), "png", photo);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        PhoneRun.await(() -> true);

        MicFrameLayout frame = DialerGridTest.find(screen.getWindow().getDecorView(), MicFrameLayout.class, new ArrayList<>()).get(0);
        List<ColorPickerView> previews = DialerGridTest.find(frame, ColorPickerView.class, new ArrayList<>());
        // Exactly one preview must be up; its first ActionButton in pre-order is the one clicked
        // as OK.
        assertEquals(1, previews.size());
        DialerGridTest.find(previews.get(0), ActionButton.class, new ArrayList<>()).get(0).performClick();
        PhoneRun.await(() -> !handedOn.isEmpty());

        // Only the shape is checked, width equal to height and not the size, and the preview must
        // be gone from the frame afterwards.
        assertEquals(handedOn.get(0).getWidth(), handedOn.get(0).getHeight());
        assertTrue(DialerGridTest.find(frame, ColorPickerView.class, new ArrayList<>()).isEmpty());
    }
}
