package android.support.v7.b.a;

import java.util.Arrays;

/**
 * Stand-in for the support library's growing-array helper that AppCompatColorStateListInflater
 * calls: puts a value at index size, growing the array when full.
 */
final class GrowingArrayUtils {
    static int[] append(int[] array, int size, int value) {
        if (size >= array.length) {
            // Grows to size*2+1, while the support library grows to 8, or to double once size
            // exceeds 4.
            array = Arrays.copyOf(array, size * 2 + 1);
        }
        array[size] = value;
        return array;
    }

    static <T> T[] append(T[] array, int size, T value) {
        if (size >= array.length) {
            array = Arrays.copyOf(array, size * 2 + 1);
        }
        array[size] = value;
        return array;
    }
}
