/*
 * Static logging front end over android.util.Log. Nothing is printed until enabled is set to true,
 * since it defaults to false. Formatted calls go through printLog, which writes a single log
 * entry. logLine, logLineChunked and the exception helpers pass the text through LogFormatter and
 * then LogChunker, so long output is split. An empty or null tag falls back to the shared tag
 * field.
 */
package com.cydanix.zilib.log;

import android.text.TextUtils;
import android.util.Log;

public class XLog {

    /**
     * Public and static, so changing it affects every later call that passes no tag.
     */
    public static String tag = "XLog"; //默认标签

    public static boolean enabled;

    public static void info(String message, Object... args) {
        printLog(Log.INFO, null, message, args);
    }

    public static void verbose(String message, Object... args) {
        printLog(Log.VERBOSE, null, message, args);
    }

    public static void warn(String message, Object... args) {
        printLog(Log.WARN, null, message, args);
    }

    public static void error(String message, Object... args) {
        printLog(Log.ERROR, null, message, args);
    }

    /**
     * Unlike debugFormat, this takes no arguments and goes through LogFormatter and chunking
     * instead of String.format.
     */
    public static void debug(String message) {
        logLine(Log.DEBUG, null, message);
    }

    public static void debugPlain(String logText){
        logLineChunked(Log.DEBUG, null, logText);
    }

    public static void debugFormat(String message, Object... args) {
        printLog(Log.DEBUG, null, message, args);
    }

    private static void printLog(int priority, String tag, String message, Object... args) {
        if (enabled) {
            // String.format runs only when args are present, so a message containing "%" with no
            // args is printed unchanged; with args, a malformed format string throws. This path
            // does not chunk, so a long message is written as one entry.
            Log.println(priority, TextUtils.isEmpty(tag) ? XLog.tag : tag,
                    args != null && args.length > 0 ? String.format(message, args) : message);
        }
    }

    public static void infoTagged(String tag, String message, Object... args) {
        printLog(Log.INFO, tag, message, args);
    }

    public static void errorTagged(String tag, String message, Object... args) {
        printLog(Log.ERROR, tag, message, args);
    }

    public static void logException(Throwable t) {
        logExceptionTagged(null, t);
    }

    public static void logExceptionTagged(String tag, Throwable t) {
        if (enabled) {
            // The whole stack trace, causes included, becomes one string before chunking, so a
            // long trace is split across several entries.
            String stackTrace = LogFormatter.format(new String[]{Log.getStackTraceString(t)});
            LogChunker.printChunked(Log.ERROR, TextUtils.isEmpty(tag) ? XLog.tag : tag, stackTrace);
        }
    }

    public static void verboseTagged(String tag, String message, Object... args) {
        printLog(Log.VERBOSE, tag, message, args);
    }

    public static void warnTagged(String tag, String message, Object... args) {
        printLog(Log.WARN, tag, message, args);
    }

    public static void debugTagged(String tag, String message, Object... args) {
        printLog(Log.DEBUG, tag, message, args);
    }

    public static void logLine(int priority, String tag, String message) {
        if (enabled) {
            String tagStr = TextUtils.isEmpty(tag) ? XLog.tag : tag;
            String info = LogFormatter.format(new String[]{message});
            LogChunker.printChunked(priority, tagStr, info);

        }
    }

    public static void logLineChunked(int priority, String tag, String message){
        if (enabled) {
            String tagStr = TextUtils.isEmpty(tag) ? XLog.tag : tag;
            String info = LogFormatter.format(new String[]{message});
            LogChunker.printChunked(priority, tagStr, info);
        }
    }

    /**
     * d, i, w, wTag, e and log are short aliases; log writes at debug level, and wTag behaves the
     * same as w.
     */
    public static void d(String tag, String message, Object... args) {
        debugTagged(tag, message, args);
    }

    public static void i(String tag, String message, Object... args) {
        infoTagged(tag, message, args);
    }

    public static void w(String tag, String message, Object... args) {
        warnTagged(tag, message, args);
    }

    public static void wTag(String tag, String message, Object... args) {
        warnTagged(tag, message, args);
    }

    public static void e(String tag, String message, Object... args) {
        errorTagged(tag, message, args);
    }

    public static void log(String tag, String message, Object... args) {
        debugTagged(tag, message, args);
    }
}
