package android.support.v4.b;

/**
 * Stand-in for the support library's colour helper, under the shrunk name that
 * android.support.v7.b.a.a_2 calls.
 */
public final class a_2 {
    /** The colour with its alpha replaced by the given 0..255 value. */
    public static int b(int color, int alpha) {
        return (color & 0x00ffffff) | (alpha << 24);
    }
}
