/*
 * Plain mutable holder of boolean flags with no behaviour of its own. Only active, enabled and
 * visible are set by the constructor. Every other flag starts false and changes only through
 * direct field writes.
 */
package welbebex.cord.ui;

/**
 * The shared state of one of the dialer pad's buttons and of the page it opens. DialerPadManager
 * holds one per button; the pages read and set the flags as they show, slide and hide.
 */
public class ButtonState {

    public boolean active;
    public boolean enabled;
    public boolean visible;

    public boolean selected;
    public boolean pressed;
    public boolean expanded;
    public boolean highlighted;

    public boolean primaryEnabled;
    public boolean secondaryEnabled;
    public boolean primaryVisible;
    public boolean secondaryVisible;

    public boolean dividerShown;
    public boolean slideInStarted;
    public boolean slideOutStarted;

    public ButtonState(boolean active, boolean enabled, boolean visible) {
        this.active = active;
        this.enabled = enabled;
        this.visible = visible;
    }
}
