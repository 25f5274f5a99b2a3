/*
 * Turns Chinese text into pinyin strings with the pinyin4j library, in lower case and without tone
 * marks. getPinyinInitials and getPinyinVariants write each input char as a space-terminated
 * segment, joining the readings of a polyphonic char with commas. toCountMaps then turns each
 * segment into a set of distinct readings, and combineSegments multiplies the sets out into every
 * combined spelling, returned comma-separated. getPinyinAbbr and toPinyinString instead take only
 * the first reading of each char and return a single string. No state is shared, since each call
 * builds its own output format.
 */
package com.cydanix.watch.base.kit;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 通过汉字获取拼音
 *
 */
public class PinyinUtils {

    /**
     * 根据汉字获取对应的拼音首字母
     * <br/>1.非中文字符原样保留
     * <br/>2.拼音小写
     * <br/>3.一个汉字多个读音的，拼音首字母组合返回。例如：了，你
     */
    public static String getPinyinInitials(String inputText) {

        // Following the method's doc example, a char read as le and liao gives the segment "l,l",
        // which toCountMaps reduces to the single key "l".
        StringBuffer pinyinInitials = new StringBuffer();
        char[] chars = inputText.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        for (int pos = 0; pos < chars.length; pos++) {
            // Every char above 128 is sent to pinyin4j, not only Chinese ones. When it returns
            // null nothing is written but the separating space still is, leaving an empty segment
            // that adds nothing to the combinations.
            if (chars[pos] > 128) {
                try {

                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(chars[pos], defaultFormat);
                    if (pinyin != null) {
                        for (int i = 0; i < pinyin.length; i++) {
                            // 取首字母
                            char initials = pinyin[i].charAt(0);

                            // 生成首字母
                            pinyinInitials.append(initials);
                            if (i != pinyin.length - 1) {// 留作分组条件
                                pinyinInitials.append(",");
                            }
                        }
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pinyinInitials.append(chars[pos]);
            }
            // Spaces and commas in the input also become separators, so they drop out of the
            // result: "a b" and "a,b" both yield "ab".
            pinyinInitials.append(" ");
        }
        return combineSegments(toCountMaps(pinyinInitials.toString()));
    }

    /**
     * 根据汉字获取对应的拼音
     * <br/>1.非中文字符原样保留
     * <br/>2.拼音小写
     * <br/>3.一个汉字多个读音的，拼音组合返回。例如：了，你
     */
    public static String getPinyinVariants(String inputText) {

        // Same as getPinyinInitials except that whole readings are written, so two chars with two
        // readings each yield four spellings.
        StringBuffer pinyinInitials = new StringBuffer();
        char[] chars = inputText.toCharArray();
        HanyuPinyinOutputFormat defaultFormat = new HanyuPinyinOutputFormat();
        defaultFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        defaultFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);

        for (int pos = 0; pos < chars.length; pos++) {
            if (chars[pos] > 128) {
                try {
                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(chars[pos], defaultFormat);
                    if (pinyin != null) {
                        for (int i = 0; i < pinyin.length; i++) {

                            // 生成拼音
                            pinyinInitials.append(pinyin[i]);
                            if (i != pinyin.length - 1) {// 留作分组条件
                                pinyinInitials.append(",");
                            }
                        }
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                pinyinInitials.append(chars[pos]);
            }
            pinyinInitials.append(" ");
        }
        return combineSegments(toCountMaps(pinyinInitials.toString()));
    }

    /**
     * 转换为参数Map，用于组成组名，英文或者数字或中文符号，看单词分几段，如果是2段，例如ni,le，那么组合返回 组名nile
     */
    private static List<Map<String, Integer>> toCountMaps(String parameterString) {
        // combineSegments reads only the keys of each map, so the counts serve to drop duplicate
        // readings. String.split drops trailing empty pieces, so a lone "," segment yields an
        // empty map.
        List<Map<String, Integer>> list = new ArrayList<Map<String, Integer>>();
        String[] segments = parameterString.split(" ");
        for (String item : segments) {
            Map<String, Integer> charMap = new Hashtable<String, Integer>();
            String[] chars = item.split(",");
            for (String key : chars) {
                Integer count = charMap.get(key);
                if (count == null) {
                    charMap.put(key, new Integer(1));
                } else {
                    charMap.remove(key);
                    charMap.put(key, ++count);
                }
            }
            list.add(charMap);
        }
        return list;
    }

    /**
     * 提取汉字中拼音首字母
     *
     * @param str 需转换汉字
     * @return String 拼音首字母
     */
    public static String getPinyinAbbr(String str) {

        // Keeps only the first letter of the first reading of each char above 128; chars up to 128
        // are kept as they are.
        StringBuffer buffer = new StringBuffer();
        char[] charArray = str.toCharArray();
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        for (char c : charArray) {
            if (c > 128) {
                try {
                    String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
                    if (pinyin != null) {
                        buffer.append(pinyin[0].charAt(0));
                    }
                } catch (BadHanyuPinyinOutputFormatCombination e) {
                    e.printStackTrace();
                }
            } else {
                buffer.append(c);
            }
        }
        String pinyin = buffer.toString();


        // \W removes every char other than ASCII letters, digits and underscore, so punctuation,
        // spaces and any char left unconverted are dropped: "A-1 b" becomes "A1b".
        return pinyin.replaceAll("\\W", "").trim();
    }


    /**
     * 将字符串中的中文转化为拼音,其他字符不变
     * <p>
     * 例：汉语123abc  --> hanyu123abc
     */
    public static String toPinyinString(String inputString) {
        HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
        format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        // WITH_V writes ü as v.
        format.setVCharType(HanyuPinyinVCharType.WITH_V);

        char[] input = inputString.trim().toCharArray();
        String output = "";

        try {
            for (char curchar : input) {
                // Only chars in the U+4E00-U+9FA5 range are converted, each to its first reading;
                // everything else, including other chars above 128, is copied unchanged.
                if (java.lang.Character.toString(curchar).matches("[\\u4E00-\\u9FA5]+")) {
                    String[] temp = PinyinHelper.toHanyuPinyinStringArray(curchar, format);
                    output += temp[0];
                } else
                    output += java.lang.Character.toString(curchar);
            }
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            // The catch sits outside the loop, so a format error ends conversion and the partial
            // output built so far is returned.
            e.printStackTrace();
        }
        return output;
    }

    /**
     * 将预算后的list中的拼音进行组装，得出唯一性的组合
     */
    private static String combineSegments(List<Map<String, Integer>> list) {
        // Starts from the first non-empty segment's readings. For each later non-empty segment,
        // the result is replaced by every existing key followed by every reading of that segment,
        // and empty segments leave it unchanged. Segments {a,b}, {c}, {d,e} give acd, ace, bcd and
        // bce. Hashtable order is unspecified, so the order of the output is too.
        Map<String, Integer> resultMap = null;
        for (int row = 0; row < list.size(); row++) {
            Map<String, Integer> tempMap = new Hashtable<String, Integer>();
            if (resultMap != null) {
                for (String key : resultMap.keySet()) {
                    for (String item : list.get(row).keySet()) {
                        tempMap.put(key + item, 1);
                    }
                }
                if (tempMap.size() > 0) {
                    resultMap.clear();
                }
            } else {
                for (String item : list.get(row).keySet()) {
                    tempMap.put(item, 1);
                }
            }
            if (tempMap.size() > 0) {
                resultMap = tempMap;
            }
        }
        String result = "";
        if (resultMap != null) {
            for (String key : resultMap.keySet()) {
                result += key + ",";
            }
        }

        // Drops the trailing comma; with no segments at all the result is "".
        return result.length() > 0 ? result.substring(0, result.length() - 1) : result;
    }

}
