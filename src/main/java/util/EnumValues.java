package util;

/**
 * Values of an enum kept as 1-based ints: codes 1 to count, in order.
 */
public final class EnumValues {
    public static int[] of(int count) {
        int[] values = new int[count];
        for (int i = 0; i < count; i++) {
            values[i] = i + 1;
        }
        return values;
    }
}
