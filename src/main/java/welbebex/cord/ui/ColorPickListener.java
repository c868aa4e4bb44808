/*
 * Marker type for colour pick callbacks; it declares no methods.
 */
package welbebex.cord.ui;

public interface ColorPickListener {
}
