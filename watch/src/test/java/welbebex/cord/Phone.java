/*
 * Acts as the phone. It builds the data items and messages the phone would publish, sends them to
 * the watch through the Wearable API with the application's GoogleApiClient, and reads back what
 * the watch sent. Every write ends by idling the main looper, so the watch's listeners have run
 * when the call returns. Contact and notification ids are the lower-cased names, and the tests
 * rely on this when checking what the watch sends back.
 */
package welbebex.cord;

import android.graphics.Bitmap;

import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataMap;
import com.google.android.gms.wearable.PutDataMapRequest;
import com.google.android.gms.wearable.SentMessages;
import com.google.android.gms.wearable.Wearable;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part in the watch's tests, played through the real Wearable API: the data items it
 * puts and the messages it sends, and what the watch sent it.
 */
public final class Phone {

    private Phone() {
    }

    /** Puts the data item, and lets the watch handle it. */
    public static void put(PutDataMapRequest request) {
        Wearable.DataApi.putDataItem(CordWearApplication.getGoogleApiClient(), request.asPutDataRequest());
        idle();
    }

    /** Sends the watch a message, and lets it handle it. */
    public static void send(String path, byte[] data) {
        // Sent to the node "local-node", the same node dataItem reads from.
        Wearable.MessageApi.sendMessage(CordWearApplication.getGoogleApiClient(), "local-node", path, data);
        idle();
    }

    /** The text of the last message the watch sent on path, or null. */
    public static String sent(String path) {
        byte[] data = SentMessages.last(path);
        // Bytes become text with the platform's default charset.
        return data == null ? null : new String(data);
    }

    /** "/wearCurrentUser", as the phone's WearCurrentUserController writes it. */
    public static void signIn() {
        DataMap user = new DataMap();
        // Only the user's colour is set, and the map sits under "currentUser" inside
        // /wearCurrentUser.
        user.putInt("color_hex", 0xFF2196F3);
        PutDataMapRequest item = PutDataMapRequest.create("/wearCurrentUser");
        item.getDataMap().putDataMap("currentUser", user);
        put(item);
    }

    /** "/wearContacts/pinned" or "/wearContacts/dialer", as ContactsSyncManager writes it. */
    public static void contacts(String path, String... names) {
        ArrayList<DataMap> contacts = new ArrayList<>();
        for (String name : names) {
            DataMap contact = new DataMap();
            // The lower-cased name is the id, so "Ada" becomes "ada", which tests compare against
            // what the watch sends.
            contact.putString("id", name.toLowerCase());
            contact.putString("display_name", name);
            contact.putInt("color_hex", 0xFF4CAF50);
            contact.putAsset("photo", Asset.createFromBytes(photo()));
            contacts.add(contact);
        }
        PutDataMapRequest item = PutDataMapRequest.create(path);
        // Putting the item replaces the whole item at path, so a shorter list drops contacts the
        // watch had before.
        item.getDataMap().putDataMapArrayList("contacts", contacts);
        put(item);
    }

    /**
     * "/notification" of type 10 (a new message) from a contact whose id is the lower-cased name,
     * as the phone's NotificationDataBuilder writes it.
     */
    public static void notifyMessage(String name, String messageId, String guid) {
        DataMap notification = new DataMap();
        notification.putInt("notification_type", 10);
        notification.putBoolean("should_vibrate", true);
        notification.putAsset("notification_image", Asset.createFromBytes(photo()));
        notification.putString("notification_contact_id", name.toLowerCase());
        notification.putString("notification_contact_name", name);
        // For guid "g1" the phone path is "/phone/g1.wav".
        notification.putString("notification_audio_filepath", "/phone/" + guid + ".wav");
        notification.putString("notification_from_id", name.toLowerCase());
        notification.putString("notification_message_id", messageId);
        notification.putString("notification_message_guid", guid);
        PutDataMapRequest item = PutDataMapRequest.create("/notification");
        item.getDataMap().putDataMap("notification", notification);
        put(item);
    }

    /** A small PNG, as the phone sends contact and notification pictures. */
    public static byte[] photo() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8×8 ARGB bitmap compressed as PNG, with its pixels left at their initial value.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    /** Runs what is due on the main looper, and what falls due within the time given. */
    public static void idle(long millis) {
        // Advances the looper's clock by millis, so delayed posts that fall due within that span
        // run too.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public static void idle() {
        // Runs only what is due now; delayed posts keep waiting.
        shadowOf(getMainLooper()).idle();
    }

    /** Lets the watch's threads and its main looper run until done holds, for at most 5 s. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Sleeping between idles gives background threads time to work. After 500 rounds it
        // returns without failing, leaving the caller's assertions to report the timeout.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }
}
