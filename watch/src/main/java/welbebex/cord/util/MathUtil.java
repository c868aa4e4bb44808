/*
 * Static numeric helpers for linear interpolation and for joining two bytes into a short.
 */
package welbebex.cord.util;

public class MathUtil {

    public static float lerp(float a, float b, float pct) {
        return a + pct * (b - a);
    }

    public static short bytesToShort(byte shortLowByte, byte shortHighByte) {
        // For example, low 0xFF and high 0x01 give 511, because the mask stops the low byte's sign
        // extension.
        return (short)((shortHighByte << 8) | (shortLowByte & 0xff));
    }

}
