/*
 * Stores one selected colour and broadcasts four kinds of colour event (set, preview, changed,
 * picked) to the registered listeners. Only setColor, also reached through updateColor, changes
 * the stored value. notifyColorChanged additionally pushes the value into the channel manager when
 * one has been given.
 */
package welbebex.cord.ui;

import android.graphics.Color;

import welbebex.cord.channels.ChannelManager;
import welbebex.cord.contract.UploadSink;
import welbebex.cord.model.UserData;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Keeps the currently selected colour and fans colour events out to listeners. A LinkedHashSet
 * drops duplicate registrations and notifies in the order listeners were added.
 */
public class ColorPickerModel implements UploadSink {
    /**
     * Stays black until setColor or updateColor runs.
     */
    private int selectedColor = Color.BLACK;
    private final Set<ColorPickerListener> listeners = new LinkedHashSet<ColorPickerListener>();
    /**
     * Null until setChannelData is called; notifyColorChanged checks for that.
     */
    private ChannelManager channelData;

    public void setChannelData(ChannelManager channelDataValue) {
        channelData = channelDataValue;
    }

    public void addListener(ColorPickerListener colorPickerListener) {
        listeners.add(colorPickerListener);
    }

    public void removeListener(ColorPickerListener colorPickerListener) {
        listeners.remove(colorPickerListener);
    }

    /**
     * Only setColor changes the stored colour; the notify methods just forward the value they are
     * given.
     */
    public void setColor(int color) {
        selectedColor = color;
        // The set is iterated directly, so a listener that adds or removes listeners from inside a
        // callback makes the iterator throw ConcurrentModificationException.
        for (ColorPickerListener listener : listeners) {
            listener.onColorSet(color);
        }
    }

    public void notifyColorPreview(int color) {
        for (ColorPickerListener listener : listeners) {
            listener.onColorPreview(color);
        }
    }

    public void notifyColorChanged(int color) {
        // The colour is passed to setPageSize unchanged. Without channel data the step is
        // skipped and listeners are still notified.
        if (channelData != null) {
            channelData.setPageSize(color);
        }
        for (ColorPickerListener listener : listeners) {
            listener.onColorChanged(color);
        }
    }

    public void notifyColorPicked(int color) {
        for (ColorPickerListener listener : listeners) {
            listener.onColorPicked(color);
        }
    }

    public int getColor() {
        return selectedColor;
    }

    /**
     * Takes the user's colour (kept in level) as the selected colour.
     */
    public void updateColor(UserData user) {
        // Goes through setColor, so listeners also get onColorSet with the user's level.
        setColor(user.getLevel());
    }

}
