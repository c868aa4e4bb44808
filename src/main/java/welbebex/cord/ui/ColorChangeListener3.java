/*
 * Forwards each colour chosen through the picker to the dialer layout, which recolours its navbar
 * and centre line.
 */
package welbebex.cord.ui;

class ColorChangeListener3 extends ColorPickerListener {
    final DialerLayout dialerLayout;

    ColorChangeListener3(DialerLayout dialerLayout1) {
        super();
        dialerLayout = dialerLayout1;
    }

    @Override
    public void onColorSet(int i) {
        dialerLayout.setUserColor(i);
    }
}
