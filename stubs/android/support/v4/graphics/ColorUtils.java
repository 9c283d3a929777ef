package android.support.v4.graphics;

/**
 * Stand-in for the support library's colour helper that
 * android.support.v7.b.a.AppCompatColorStateListInflater calls.
 */
public final class ColorUtils {
    /** The colour with its alpha replaced by the given 0..255 value. */
    public static int setAlphaComponent(int color, int alpha) {
        // No range check, unlike the support library, which throws IllegalArgumentException for
        // alpha outside 0..255.
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
