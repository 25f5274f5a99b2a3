/*
 * Measures and empties the app's internal and external cache directories by walking each tree
 * recursively; getCacheSize adds the two totals and formats them in 1024-based units.
 */
package com.cydanix.watch.base.common;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache folders (internal and external): their size as text, and emptying them.
 */
public class CacheCleaner {

    public static String getCacheSize(Context context) {
        // getExternalCacheDir can return null when external storage is not available; sizeOf
        // counts null as 0.
        long size = sizeOf(context.getCacheDir()) + sizeOf(context.getExternalCacheDir());
        return format(size);
    }

    public static void clearCache(Context context) {
        deleteContents(context.getCacheDir());
        deleteContents(context.getExternalCacheDir());
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        // A null dir or a plain file gives null children and ends the recursion; the cache folders
        // themselves stay, only their contents go.
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteContents(child);
            // Children are emptied first because File.delete fails on a directory that is not
            // empty.
            child.delete();
        }
    }

    /** 0B, 512B, 1.5KB, 12.3MB, 1.02GB. */
    static String format(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        // Example: 1536 bytes gives 1.5 and prints 1.5KB; Locale.US keeps the decimal mark a dot.
        double kb = bytes / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", mb / 1024.0);
    }
}
