/*
 * Null-tolerant checks for empty text, collections, maps, arrays and references, plus list helpers
 * that replace null and regex checks for phone numbers and email addresses. Null counts as empty
 * in every emptiness check, and the many alias methods return a core check's result unchanged; the
 * nested Match, Companion and Time classes expose NumberUtils' matcher and time formatting under
 * other names.
 */
package com.cydanix.zilib.util.common;

import java.lang.ref.Reference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 字符串、集合的判空和常用格式校验
 */
public class StringUtils {
    /**
     * Eleven digits starting with 1 and a second digit from 3 to 9, e.g. 13812345678.
     */
    private static final String MOBILE_REGEX = "^1[3-9]\\d{9}$";
    /**
     * Leading 0, a two- or three-digit area code, an optional hyphen and 7 or 8 digits, e.g.
     * 010-12345678.
     */
    private static final String PHONE_REGEX = "^0\\d{2,3}-?\\d{7,8}$";
    private static final String EMAIL_REGEX = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }

    /**
     * Checks by runtime type: only CharSequence, Collection and Object[] are tested for size, so
     * any other non-null value, including a Map or a primitive array, counts as not empty.
     */
    public static boolean isEmpty(Object value) {
        if (value instanceof CharSequence) {
            return isEmpty((CharSequence) value);
        }
        if (value instanceof Collection) {
            return isEmpty((Collection<?>) value);
        }
        if (value instanceof Object[]) {
            return isEmpty((Object[]) value);
        }
        return value == null;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * 引用及其指向的对象都不为空
     */
    public static boolean isNotEmpty(Reference<?> reference) {
        // get() returns null once the referent has been cleared, so a cleared reference counts as
        // empty.
        return reference != null && reference.get() != null;
    }

    public static boolean isNotNull(Reference<?> reference) {
        return isNotEmpty(reference);
    }

    public static boolean isTextEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isEmptyText(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isNullOrEmpty(CharSequence text) {
        return isEmpty(text);
    }

    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().isEmpty();
    }

    /**
     * 空、"0"或"null"都算无效值
     */
    public static boolean isInvalid(String text) {
        // isBlank runs first, so trim is never reached with null; "  0 " and "NULL" are invalid
        // but "00" is not.
        return isBlank(text) || "0".equals(text.trim()) || "null".equalsIgnoreCase(text.trim());
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        return isEmpty(collection);
    }

    public static boolean isCollectionEmpty(Collection<?> collection) {
        return isEmpty(collection);
    }

    /**
     * null返回空列表
     */
    public static <T> List<T> safeList(List<T> list) {
        // The shared empty list is immutable, so callers must not add to the result when the input
        // was null.
        return list == null ? Collections.<T>emptyList() : list;
    }

    public static <T> List<T> emptyIfNull(List<T> list) {
        return safeList(list);
    }

    /**
     * 返回去掉null元素的新列表
     */
    public static <T> List<T> removeNulls(List<T> list) {
        // Always a new mutable list, empty for null input, so callers can change it without
        // touching the input.
        List<T> result = new ArrayList<>();
        if (list != null) {
            for (T item : list) {
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    public static <T> List<T> filterList(List<T> list) {
        return removeNulls(list);
    }

    public static <T> List<T> toList(List<T> list) {
        return removeNulls(list);
    }

    public static boolean isMobileNumber(String text) {
        // Surrounding spaces are trimmed before matching, so " 13812345678 " passes.
        return text != null && text.trim().matches(MOBILE_REGEX);
    }

    public static boolean isPhone(String text) {
        return isMobileNumber(text);
    }

    /**
     * 手机号或固定电话
     */
    public static boolean isPhoneNumber(String text) {
        return isMobileNumber(text) || (text != null && text.trim().matches(PHONE_REGEX));
    }

    public static boolean isEmail(String text) {
        return text != null && text.trim().matches(EMAIL_REGEX);
    }

    /**
     * text是否完全符合正则regex
     */
    public static boolean matchesPattern(String text, String regex) {
        // No trimming here, and String.matches needs the whole text to match; an invalid regex
        // throws PatternSyntaxException.
        return text != null && regex != null && text.matches(regex);
    }

    public static class Match extends NumberUtils.StringMatcher {
    }

    public static class Companion extends NumberUtils.StringMatcher {
    }

    public static class Time {
        public static String formatCountdown(long seconds) {
            return NumberUtils.TimeFormatter.format(seconds);
        }
    }
}
