/*
 * Base result callback with one empty handler per result shape, from a bare completion signal to
 * booleans, numbers, strings, lists, images, bytes, JSON values, channels and profile results; a
 * subclass overrides only the shapes its caller delivers.
 */
package welbebex.cord.callback2;

import android.graphics.Bitmap;

import welbebex.cord.channels.Channel;
import welbebex.cord.model.UserData;
import welbebex.cord.ui.contacts.GroupCreationPayload;
import welbebex.cord.ui.contacts.ReplacementToken;
import welbebex.cord.util2.ImageLoadResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A result callback with empty handlers for results of various types.
 */
public abstract class ResultListener
{
    public void onComplete()
    {
    }

    public void onBoolean(boolean value)
    {
    }

    public void onFloat(float floatVal)
    {
    }

    public void onString(String value)
    {
    }

    /**
     * Four strings and an int arrive by position, so the caller alone fixes what each one means.
     */
    public void onDetails(String value, String value1, String value2,
                          String value3, int number)
    {
    }

    public void onChannelRef(UserData channelRef)
    {
    }

    public void onStringList(ArrayList<String> ids)
    {
    }

    public void onStringListWithTime(ArrayList<String> ids, long time)
    {
    }

    public void onChannelRefs(ArrayList<UserData> channelRefs)
    {
    }

    public void onStringAndList(String value, ArrayList<String> values)
    {
    }

    public void onBitmap(Bitmap bitmap)
    {
    }

    public void onBytes(byte[] bytes)
    {
    }

    public void onInt(int value)
    {
    }

    public void onIntAndTime(int value, long time)
    {
    }

    public void onUiItem(ReplacementToken replacementToken)
    {
    }

    public void onUiEvent(GroupCreationPayload creationPayload)
    {
    }

    public void onJsonArray(JSONArray result)
    {
    }

    public void onJsonObject(JSONObject result)
    {
    }

    /**
     * ChannelClickListener calls this through ChannelAdapter's listener, passing the channel info
     * of the clicked row.
     */
    public void onChannel(Channel channel)
    {
    }

    public void onProfile(ImageLoadResult profile)
    {
    }
}
