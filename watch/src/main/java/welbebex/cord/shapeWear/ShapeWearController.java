/*
 * Holds only an empty nested type; nothing is stored or computed here.
 */
package welbebex.cord.shapeWear;

/**
 * Screen shape of the watch; CordWearApplication keeps a field of the nested type.
 */
public class ShapeWearController {

    public static class ScreenShape {
    }
}
