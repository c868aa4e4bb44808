/*
 * Callback base whose four colour events default to no-ops, so subclasses override only the events
 * they need.
 */
package welbebex.cord.ui;

public abstract class ColorPickerListener {
    public void onColorSet(int color) {
    }

    public void onColorPreview(int color) {
    }

    public void onColorChanged(int color) {
    }

    public void onColorPicked(int color) {
    }
}
