/*
 * Closes a stream without letting its checked exception reach the caller.
 */
package com.cydanix.zilib.util.common;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {
    /**
     * 关闭流，忽略null和关闭时的异常
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Only IOException is swallowed; runtime exceptions from close still propagate.
            closeable.close();
        } catch (IOException ignore) {
        }
    }
}
