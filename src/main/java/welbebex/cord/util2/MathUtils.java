/*
 * Linear interpolation, for example lerp(2, 6, 0.25) gives 3.
 */
package welbebex.cord.util2;

public class MathUtils {
    public static float lerp(float x,float y,float t) {
        return (y-x)*t + x;
    }
}
