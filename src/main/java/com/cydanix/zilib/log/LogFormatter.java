/*
 * Joins log lines with LogChunker.lineSeparator between them and none at either end: {"a","b"}
 * gives a, the separator, then b, and an empty array gives "".
 */
package com.cydanix.zilib.log;

/**
 * 把多行日志拼成一段文字，每行之间用换行分隔
 */
public class LogFormatter {
    public static String format(String[] lines) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                sb.append(LogChunker.lineSeparator);
            }
            sb.append(lines[i]);
        }
        return sb.toString();
    }
}
