/*
 * Parses loosely written numbers and dates and formats them for display, with most nested classes
 * built on IntParser. IntParser.clean strips end whitespace, commas and both yen signs, after
 * which IntParser's parsers return 0 or a default instead of throwing and its formatters return an
 * empty string. PriceFormatter, CountFormatter, ProgressFormatter and IntParser2 reuse that
 * parsing and formatting, while DateFormatter turns numbers, Dates and date text into milliseconds
 * through toMillis and renders them as absolute or relative text. Many methods are aliases
 * returning another method's result unchanged.
 */
package com.cydanix.zilib.util.common;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 数字、价格、计数和时间的解析与格式化
 */
public class NumberUtils {

    /**
     * Text goes through IntParser, so "1,234" gives 1234 and "abc" gives 0.
     */
    public static int parseInt(String value) {
        return IntParser.parseInt(value);
    }

    public static int parseInt(int value) {
        return value;
    }

    /**
     * 文字转数字：去掉空白、千分位和货币符号，非数字返回0
     */
    public static class IntParser {

        /**
         * Null becomes "" so callers never see null; " ¥1,234.50 " is trimmed first and then
         * becomes "1234.50".
         */
        static String clean(String value) {
            if (value == null) {
                return "";
            }
            return value.trim().replace(",", "").replace("¥", "").replace("￥", "");
        }

        public static double parseDouble(String value) {
            String text = clean(value);
            if (text.isEmpty()) {
                return 0;
            }
            try {
                return Double.parseDouble(text);
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        public static long toLong(String value) {
            String text = clean(value);
            try {
                // Whole numbers parse exactly; anything else falls back to the double path, which
                // truncates: "12.9" gives 12, "abc" gives 0, and "99999999999999999999" becomes
                // Long.MAX_VALUE through the narrowing cast.
                return Long.parseLong(text);
            } catch (NumberFormatException e) {
                return (long) parseDouble(text);
            }
        }

        public static long toLong(long value) {
            return value;
        }

        public static int parseIntWithDefault(String value, int defaultValue) {
            String text = clean(value);
            try {
                // Same two-step approach: "3.7" gives 3, "-3.7" gives -3, "1e3" gives 1000,
                // "3000000000" saturates to Integer.MAX_VALUE, and text neither parser accepts,
                // including "", returns defaultValue.
                return Integer.parseInt(text);
            } catch (NumberFormatException e) {
                try {
                    return (int) Double.parseDouble(text);
                } catch (NumberFormatException e2) {
                    return defaultValue;
                }
            }
        }

        public static int parseInt(String value) {
            return parseIntWithDefault(value, 0);
        }

        public static int parseInt(int value) {
            return value;
        }

        public static int parse(String value) {
            return parseInt(value);
        }

        public static int parse(int value) {
            return value;
        }

        public static int toInt(String value) {
            return parseInt(value);
        }

        public static int toInt(int value) {
            return value;
        }

        public static int showReward(String reward) {
            return parseInt(reward);
        }

        public static float parseFloat(String value) {
            return (float) parseDouble(value);
        }

        public static float parseFloat(float value) {
            return value;
        }

        public static float toFloat(String value) {
            return parseFloat(value);
        }

        public static float parseNumber(String value) {
            return parseFloat(value);
        }

        public static double formatCoordinate(String value) {
            return parseDouble(value);
        }

        /**
         * 保留scale位小数（四舍五入），grouping为true时加千分位；空或非数字返回""
         */
        public static String format(String value, int scale, boolean grouping) {
            // Parsed with BigDecimal so the text is rounded exactly as written; text BigDecimal
            // rejects returns "".
            String text = clean(value);
            if (text.isEmpty()) {
                return "";
            }
            try {
                return formatDecimal(new BigDecimal(text), scale, grouping);
            } catch (NumberFormatException e) {
                return "";
            }
        }

        public static String format(int value, int scale, boolean grouping) {
            return formatDecimal(BigDecimal.valueOf(value), scale, grouping);
        }

        public static String format(long value, int scale, boolean grouping) {
            return formatDecimal(BigDecimal.valueOf(value), scale, grouping);
        }

        static String formatDecimal(BigDecimal value, int scale, boolean grouping) {
            // Builds the DecimalFormat pattern, e.g. scale 2 with grouping gives "#,##0.00", so
            // 1234.5 becomes "1,234.50"; a scale of 0 or below adds no fraction digits.
            StringBuilder pattern = new StringBuilder(grouping ? "#,##0" : "0");
            if (scale > 0) {
                pattern.append('.');
                for (int i = 0; i < scale; i++) {
                    pattern.append('0');
                }
            }
            // The separators follow the default locale, so the grouping and decimal marks can
            // differ from ',' and '.'.
            DecimalFormat df = new DecimalFormat(pattern.toString());
            // HALF_UP rounds a trailing 5 away from zero: "2.345" at scale 2 gives "2.35".
            df.setRoundingMode(RoundingMode.HALF_UP);
            return df.format(value);
        }

        public static String formatDecimal(double value, int scale) {
            // BigDecimal.valueOf goes through Double.toString, so 2.675 is rounded as the decimal
            // 2.675 and gives "2.68".
            return formatDecimal(BigDecimal.valueOf(value), scale, false);
        }

        public static String parse(String value, int scale, boolean grouping) {
            return format(value, scale, grouping);
        }

        public static String formatNumber(String value, int scale, boolean grouping) {
            return format(value, scale, grouping);
        }

        public static String formatNumber(int value, int scale, boolean grouping) {
            return format(value, scale, grouping);
        }

        public static String formatPrice(String value, int scale, boolean grouping) {
            return format(value, scale, grouping);
        }

        public static String formatValue(String value, int scale, boolean grouping) {
            return format(value, scale, grouping);
        }

        public static String formatNumberText(String value, int scale, boolean grouping) {
            return format(value, scale, grouping);
        }

        public static String toFixed(String value, int scale, boolean grouping) {
            return format(value, scale, grouping);
        }

        public static String toText(String value, int scale, boolean grouping) {
            return format(value, scale, grouping);
        }

        public static String formatCount(String value, int scale) {
            // Always grouped, e.g. "12345" at scale 0 gives "12,345".
            return format(value, scale, true);
        }

        public static String round(String value, int scale) {
            return format(value, scale, false);
        }
    }

    /**
     * 整数文字，非数字按0
     */
    public static class IntParser2 {
        public static String format(String value) {
            // Goes through parseInt, so "12.9" gives "12" and unreadable text gives "0".
            return String.valueOf(IntParser.parseInt(value));
        }

        public static String format(int value) {
            return String.valueOf(value);
        }
    }

    /**
     * 价格：千分位，最多两位小数，去掉末尾的0；非数字原样返回
     */
    public static class PriceFormatter {
        public static String format(String price) {
            String text = IntParser.clean(price);
            if (text.isEmpty()) {
                return "";
            }
            try {
                // The optional '#' digits print at most two decimals and drop trailing zeros:
                // "1234.50" gives "1,234.5", "12.345" gives "12.35", "¥1,000" gives "1,000".
                DecimalFormat df = new DecimalFormat("#,##0.##");
                df.setRoundingMode(RoundingMode.HALF_UP);
                return df.format(new BigDecimal(text));
            } catch (NumberFormatException e) {
                // Returns the caller's original text, not the cleaned one.
                return price;
            }
        }

        public static String formatPrice(String price) {
            return format(price);
        }

        public static String formatPriceText(String price) {
            return format(price);
        }

        public static String formatPriceTotal(String price) {
            return format(price);
        }

        public static String formatPriceValue(String price) {
            return format(price);
        }

        /**
         * 取整，不带小数
         */
        public static String formatPriceShort(String price) {
            // Rounds HALF_UP to a whole number with grouping, so "12.5" gives "13"; unreadable
            // text gives "".
            return IntParser.format(price, 0, true);
        }

        /**
         * 去掉千分位和货币符号，得到可提交的数字文字
         */
        public static String normalize(String price) {
            // Only strips characters and does not check the rest is a number; "¥1,234" gives
            // "1234" and null gives "".
            return IntParser.clean(price);
        }

        public static String parse(String price) {
            return normalize(price);
        }
    }

    /**
     * 计数：一万以上显示为“x.x万”
     */
    public static class CountFormatter {
        public static String format(long count) {
            // Counts below 10000, negative ones included, are shown as plain numbers.
            if (count < 10000) {
                return String.valueOf(count);
            }
            // Divides to one decimal rounding DOWN, so 12345 gives 1.2万 and 19999 gives 1.9万,
            // never rounding up to the next tenth.
            BigDecimal w = BigDecimal.valueOf(count).divide(BigDecimal.valueOf(10000), 1, RoundingMode.DOWN);
            // stripTrailingZeros turns 1.0 into 1 for 10000, and toPlainString shows 100000 as
            // "10" rather than the "1E+1" the stripped value would print as.
            return w.stripTrailingZeros().toPlainString() + "万";
        }

        public static String format(String count) {
            // Text goes through toLong, so "12,345" gives "1.2万" and unreadable text gives "0".
            return format(IntParser.toLong(count));
        }

        public static String formatCount(long count) {
            return format(count);
        }

        public static String formatCount(String count) {
            return format(count);
        }
    }

    /**
     * 秒数显示为 mm:ss，超过一小时为 H:mm:ss
     */
    public static class TimeFormatter {
        public static String format(long seconds) {
            // Negative input is shown as 00:00.
            if (seconds < 0) {
                seconds = 0;
            }
            // For 3725 seconds h is 1, m is 2 and s is 5, giving "1:02:05"; 125 seconds gives
            // "02:05". Minutes stay below 60 because whole hours are taken out first.
            long h = seconds / 3600;
            long m = seconds % 3600 / 60;
            long s = seconds % 60;
            if (h > 0) {
                return String.format(Locale.getDefault(), "%d:%02d:%02d", h, m, s);
            }
            return String.format(Locale.getDefault(), "%02d:%02d", m, s);
        }
    }

    /**
     * 进度和总数文字
     */
    public static class ProgressFormatter {
        public static String format(int progress) {
            // e.g. 50 gives "50%"; the value is not clamped to 0..100.
            return progress + "%";
        }

        public static String format(String value, int scale, boolean grouping) {
            return IntParser.format(value, scale, grouping);
        }

        public static String format(int value, int scale, boolean grouping) {
            return IntParser.format(value, scale, grouping);
        }

        public static int parseCount(String value) {
            return IntParser.parseInt(value);
        }

        public static int parseCount(int value) {
            return value;
        }
    }

    /**
     * 名称是否包含关键字（忽略大小写）
     */
    public static class StringMatcher {
        public static boolean matches(String text, String keyword) {
            if (text == null || keyword == null) {
                return false;
            }
            // Both sides are lowercased in the default locale; an empty keyword matches any
            // non-null text because every string contains "".
            return text.toLowerCase(Locale.getDefault()).contains(keyword.toLowerCase(Locale.getDefault()));
        }
    }

    /**
     * Adds nothing; it lets callers reach matches through this name.
     */
    public static class Matcher extends StringMatcher {
    }

    /**
     * 时间：接受毫秒数，或数字文字（10位为秒）、“yyyy-MM-dd HH:mm:ss”等日期文字
     */
    public static class DateFormatter {
        private static final long SECOND = 1000L;
        private static final long MINUTE = 60 * SECOND;
        private static final long HOUR = 60 * MINUTE;
        /**
         * DAY is 86,400,000 ms; these units compare and divide millisecond differences.
         */
        private static final long DAY = 24 * HOUR;
        /**
         * Tried in this order because SimpleDateFormat.parse accepts text with trailing
         * characters: if "yyyy-MM-dd" came first, "2019-05-01 12:30" would be read as midnight and
         * lose its time.
         */
        private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss",
                "yyyy-MM-dd HH:mm", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd", "yyyy/MM/dd"};

        private static String pattern(long time, String pattern) {
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time));
        }

        /**
         * 转成毫秒，无法识别时返回0
         */
        public static long toMillis(Object time) {
            if (time == null) {
                return 0;
            }
            if (time instanceof Number) {
                // Numbers are taken as milliseconds as they are; a Double is truncated by
                // longValue.
                return ((Number) time).longValue();
            }
            if (time instanceof Date) {
                return ((Date) time).getTime();
            }
            String text = time.toString().trim();
            if (text.isEmpty()) {
                return 0;
            }
            if (text.matches("\\d+")) {
                long value = Long.parseLong(text);
                // Up to 10 digits is read as seconds and scaled, so "1556683200" becomes
                // 1556683200000; longer digit strings are used as milliseconds. Signed text such
                // as "-5" does not match and goes on to the date patterns.
                return text.length() <= 10 ? value * SECOND : value;
            }
            for (String p : PATTERNS) {
                try {
                    // Parsed in the default time zone; a pattern that fails moves on to the next
                    // one.
                    return new SimpleDateFormat(p, Locale.getDefault()).parse(text).getTime();
                } catch (ParseException ignore) {
                }
            }
            // Text no pattern accepts returns 0, which the format methods then show as the epoch
            // instant in the default zone.
            return 0;
        }

        public static long toMillis(String time) {
            return toMillis((Object) time);
        }

        public static long parseToMillis(String time) {
            return toMillis((Object) time);
        }

        public static Date toDate(long time) {
            return new Date(time);
        }

        public static String format(long time) {
            return pattern(time, "yyyy-MM-dd HH:mm");
        }

        public static String format(Object time) {
            // Only null gives ""; unreadable input still becomes 0 and is formatted as a date.
            return time == null ? "" : format(toMillis(time));
        }

        public static String formatDate(long time) {
            return pattern(time, "yyyy-MM-dd");
        }

        public static String formatDate(Object time) {
            return time == null ? "" : formatDate(toMillis(time));
        }

        public static String formatDateTime(long time) {
            return pattern(time, "yyyy-MM-dd HH:mm:ss");
        }

        public static String formatDateTime(Object time) {
            return time == null ? "" : formatDateTime(toMillis(time));
        }

        public static String formatExpireDate(long time) {
            return pattern(time, "yyyy年MM月dd日");
        }

        public static String formatExpireDate(Object time) {
            return time == null ? "" : formatExpireDate(toMillis(time));
        }

        public static String formatTimestamp(long time) {
            return formatDateTime(time);
        }

        public static String formatSeconds(long seconds) {
            return TimeFormatter.format(seconds);
        }

        /**
         * 相对时间：刚刚、x分钟前、x小时前、x天前；更早或将来的时间显示日期
         */
        public static String formatTime(long time) {
            long diff = System.currentTimeMillis() - time;
            // Future times give a negative diff and are shown as a date with time instead of a
            // relative phrase.
            if (diff < 0) {
                return pattern(time, "MM-dd HH:mm");
            }
            // Each step divides and truncates: 90 seconds ago gives "1分钟前", 5 hours ago "5小时前", 3
            // days ago "3天前".
            if (diff < MINUTE) {
                return "刚刚";
            }
            if (diff < HOUR) {
                return diff / MINUTE + "分钟前";
            }
            if (diff < DAY) {
                return diff / HOUR + "小时前";
            }
            if (diff < 7 * DAY) {
                return diff / DAY + "天前";
            }
            // From 7 days back the year picks the pattern: the current calendar year shows month
            // and day only, e.g. "05-01", any other year the full date.
            Calendar now = Calendar.getInstance();
            Calendar then = Calendar.getInstance();
            then.setTimeInMillis(time);
            return pattern(time, now.get(Calendar.YEAR) == then.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd");
        }

        public static String formatTime(Object time) {
            // Unreadable input becomes 0, which is far more than 7 days back and shows as a date
            // around the start of 1970.
            return time == null ? "" : formatTime(toMillis(time));
        }

        public static String formatRelative(Date date) {
            return date == null ? "" : formatTime(date.getTime());
        }

        public static String toDisplayText(String time) {
            // The String argument takes the Object overload, so it goes through toMillis first.
            return formatTime(time);
        }

        public static boolean isSameDay(Calendar c1, Calendar c2) {
            // Fields are read in each Calendar's own time zone, so calendars in different zones
            // can disagree on the day.
            return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                    && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
        }

        public static boolean isToday(long time) {
            Calendar then = Calendar.getInstance();
            then.setTimeInMillis(time);
            return isSameDay(Calendar.getInstance(), then);
        }

        /**
         * 毫秒数包含的整天数
         */
        public static long days(long millis) {
            return millis / DAY;
        }

        public static long toDays(long millis) {
            return days(millis);
        }

        public static long toDays(Object millis) {
            return days(toMillis(millis));
        }

        /**
         * 毫秒数包含的整小时数
         */
        public static long hours(long millis) {
            return millis / HOUR;
        }

        /**
         * 秒数包含的整天数
         */
        public static long getDays(long seconds) {
            // Seconds are turned into milliseconds first, so 172800 gives 2 and 172799 gives 1.
            return seconds * SECOND / DAY;
        }

        /**
         * 从该时间到现在经过的整天数
         */
        public static int daysSince(String time) {
            long start = toMillis((Object) time);
            // Unreadable text and times at or before the epoch give 0; a future time gives a
            // negative count truncated toward zero, e.g. 36 hours ahead gives -1.
            if (start <= 0) {
                return 0;
            }
            return (int) days(System.currentTimeMillis() - start);
        }

        public static int parse(String time) {
            return daysSince(time);
        }

        /**
         * 两个时间相差的秒数
         */
        public static float diffSeconds(String start, String end) {
            // Unreadable sides count as 0; "2019-05-01 12:00:00" to "2019-05-01 12:01:30" gives
            // 90.0.
            return (toMillis((Object) end) - toMillis((Object) start)) / 1000f;
        }
    }
}
