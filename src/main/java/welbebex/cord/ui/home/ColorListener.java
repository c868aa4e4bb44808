/*
 * Color picker callback that hands each newly set color to the owning profile view's setUserColor.
 */
package welbebex.cord.ui.home;

import welbebex.cord.ui.ColorPickerListener;

class ColorListener extends ColorPickerListener {
  final ProfileView owner;

  ColorListener(ProfileView owner) {
    this.owner = owner;
  }

  @Override
  public void onColorSet(int newColor) {
    owner.setUserColor(newColor);
  }
}
