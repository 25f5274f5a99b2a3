/*
 * Builds the two attribute lines of a watch listing from a list of GoodAttribute. showAttributes
 * first has sortAttributes keep one attribute per known key, in the fixed KEY_ORDER sequence.
 * formatAttribute then decides whether each attribute is shown and sets its display text. The
 * visible attributes are joined by their group into an attachment line and a status line. The
 * attribute objects are changed in place, so callers see the new needShow, showText and active
 * status afterwards.
 */
package com.cydanix.watch.ui.common.watch.attribute;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.data.model.GoodAttribute;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 需要把暴露出来的属性进行排序和翻译，在界面显示,提取为工具类 <br>
 */
public class GoodAttributeFormatter {

    private static final String STATUS_KEY = "status";
    private static final String ATTACHMENT_KEY = "attachment";
    private static Map<String, String> attributeCache = new HashMap<>();

    private static final String STATUS_OF_NEW_KEY = "statusOfNew";
    private static final String ORIGINAL_BAND_KEY = "originalBand";
    private static final String METAL_BAND_KEY = "metalBand";
    private static final String SET_DIAMOND_KEY = "setDiamond";//1 为后加
    private static final String INSURANCE_CARD_KEY = "insuranceCard";

    private static final String INSTRUCTION_KEY = "instruction";
    private static final String BOX_KEY = "box";
    private static final String DIAL_POINTER_KEY = "dialPointer";
    private static final String SCREW_DRIVER_KEY = "screwDriver";

    /**
     * Fixed display order; sortAttributes drops any attribute whose key is not listed here, so it
     * is never shown.
     */
    private static String[] KEY_ORDER = new String[]{
            STATUS_OF_NEW_KEY, ORIGINAL_BAND_KEY, METAL_BAND_KEY, SET_DIAMOND_KEY, INSURANCE_CARD_KEY
            , INSTRUCTION_KEY, BOX_KEY, DIAL_POINTER_KEY, SCREW_DRIVER_KEY};

    //将属性格式化为自己要的字符
    private static void formatAttribute(final GoodAttribute attribute) {
        if (attribute == null) {
            return;
        }
        final String showText = attribute.getItemValue();
        final String itemKey = attribute.getItemKey();
        if (itemKey != null) {
            itemKey.isEmpty();
        }
        // Only the exact string "true" counts as active; any other value hides every key except
        // statusOfNew.
        final boolean normalStatus = attribute.getActiveStatus().equals("true");

        final boolean isNew = itemKey.equals(STATUS_OF_NEW_KEY);
        boolean needShow = false;//是否需要显示
        // statusOfNew ignores the active flag and is shown whenever it has a value, so a value of
        // "9" gives "9新".
        if (isNew) {
            needShow = !TextUtils.isEmpty(attribute.getItemValue());
        } else {
            needShow = normalStatus;
        }

        if (!needShow) {
            //属于没有的
            attribute.setActiveStatus("false");
            attribute.setNeedShow(false);
            return;
        }
        attribute.setNeedShow(true);
        if (itemKey.equals(STATUS_OF_NEW_KEY)) {
            attribute.setShowText(showText + "新");
        } else if (itemKey.equals(ORIGINAL_BAND_KEY)) {
            attribute.setShowText("原装表带");
        } else if (itemKey.equals(METAL_BAND_KEY)) {
            // A value of "3" is shown as "金属表带3节".
            attribute.setShowText("金属表带" + attribute.getItemValue() + "节");
        } else if (itemKey.equals(DIAL_POINTER_KEY)) {
            attribute.setShowText("调表针");
        } else {
            if (itemKey.equals(SET_DIAMOND_KEY)) {
                //是后加的
                if (showText.equals("1")) {
                    attribute.setShowText("后加钻石");
                } else {
                    attribute.setShowText("原装钻石");
                }
            } else if (itemKey.equals(INSTRUCTION_KEY)) {
                attribute.setShowText("说明书");
            } else if (itemKey.equals(SCREW_DRIVER_KEY)) {
                attribute.setShowText("螺丝刀");
            } else if (itemKey.equals(INSURANCE_CARD_KEY)) {
                //保卡的
                String text = "保卡";
                // An empty value still shows the card, as "保卡 空白保卡"; a value of "A1" gives "保卡
                // A1".
                if (!showText.isEmpty()) {
                    text += " " + showText;
                } else {
                    text += " 空白保卡";
                }
                attribute.setShowText(text);
            } else if (itemKey.equals(BOX_KEY)) {
                attribute.setShowText("盒子");
            } else {
                attribute.setShowText("");
            }
        }
    }

    public static void showAttributes(TextView tvAttachment, TextView tvStatus, List<GoodAttribute> list) {
        if (list == null || list.isEmpty()) {
            tvAttachment.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
            return;
        }

        StringBuffer statusBuilder = new StringBuffer();
        StringBuffer attBuilder = new StringBuffer();

        // Each sorted attribute is formatted before its needShow flag is read, because
        // formatAttribute is what sets that flag.
        for (GoodAttribute attribute : GoodAttributeFormatter.sortAttributes(list)) {
            formatAttribute(attribute);
            if (!attribute.isNeedShow()) {
                continue;
            }
            final String group = attribute.getGroupIn();
            // Attributes with no group, or with a group other than attachment or status, are
            // formatted but appear on neither line.
            if (group == null) {
                continue;
            }

            if (group.equals(ATTACHMENT_KEY)) {
                attBuilder.append(attribute.getShowText());
                attBuilder.append("  ");
            } else if (group.equals(STATUS_KEY)) {
                statusBuilder.append(attribute.getShowText());
                statusBuilder.append(" | ");
            }
        }

        // Only the last bar is removed, so "9新 | 原装表带 | " becomes "9新 | 原装表带  " with its trailing
        // spaces kept; the attachment line likewise keeps its trailing two spaces.
        int lastIndex = statusBuilder.lastIndexOf("|");
        if (lastIndex >= 0) {
            statusBuilder.deleteCharAt(lastIndex);
        }

        // Each line is hidden when nothing was appended to it, so a list where no attribute
        // qualifies hides both views.
        if (TextUtils.isEmpty(attBuilder)) {
            tvAttachment.setVisibility(View.GONE);
        } else {
            tvAttachment.setVisibility(View.VISIBLE);
            tvAttachment.setText(attBuilder);
        }
        if (TextUtils.isEmpty(statusBuilder)) {
            tvStatus.setVisibility(View.GONE);
        } else {
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setText(statusBuilder);
        }
    }

    private static List<GoodAttribute> sortAttributes(final List<GoodAttribute> attributes) {
        final List<GoodAttribute> result = new LinkedList<>();
        if (attributes == null || attributes.isEmpty()) {
            return result;
        }

        // The map keeps one attribute per key, so for a duplicate key the later attribute in the
        // input replaces the earlier one; null keys are skipped. The result holds at most nine
        // attributes, in KEY_ORDER order.
        final Map<String, GoodAttribute> map = new HashMap<>();
        for (GoodAttribute attr : attributes) {
            final String key = attr.getItemKey();
            if (key != null) {
                map.put(key, attr);
            }
        }

        for (String key : KEY_ORDER) {
            GoodAttribute attr = map.get(key);
            if (attr != null) {
                result.add(attr);
            }
        }

        return result;
    }

}
