/*
 * Finds the largest value in a float array, treating null or empty as 0.
 */
package com.cydanix.zilib.util.common;

public class FloatArrayUtil {
    /**
     * 最大值，空数组返回0
     */
    public static float max(float[] values) {
        if (values == null || values.length == 0) {
            return 0;
        }
        // Starting from the first element keeps all-negative arrays right, e.g. {-3, -1} gives -1.
        float max = values[0];
        for (float v : values) {
            if (v > max) {
                max = v;
            }
        }
        return max;
    }
}
