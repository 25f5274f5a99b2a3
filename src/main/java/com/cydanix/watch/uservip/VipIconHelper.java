/*
 * Turns a comma-separated VIP type string into icon expanders and binds them to image views.
 * parseVipTypes keeps only the official, red, orange and green types, in that fixed order.
 * bindIcons fills views in order, hides views left without an icon, and optionally wires clicks so
 * the tapped icon toggles while the others collapse. It then applies each slot's initial expand
 * state from BooleanFlags. bindIconsToView finds the four icon views in a container.
 */
package com.cydanix.watch.uservip;

import android.view.View;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.ViewUtils2;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class VipIconHelper {

    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_RED = 4;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_OFFICIAL = 10;
    public static final int TYPE_ELEVEN = 11;
    public static final int TYPE_TWELVE = 12;
    public static final int TYPE_GREEN = 13;
    public static final int TYPE_ORANGE = 14;

    private static boolean[] flags = new boolean[15];
    /**
     * Its length sizes the expander array in parseVipTypes.
     */
    private static int[] allTypes = {TYPE_NONE, TYPE_ONE,
            TYPE_TWO, TYPE_RED, TYPE_SIX, TYPE_OFFICIAL,
            TYPE_ELEVEN, TYPE_TWELVE, TYPE_GREEN, TYPE_ORANGE};

    private static int[] iconTypes = {TYPE_OFFICIAL, TYPE_RED,
            TYPE_GREEN, TYPE_ORANGE };

    public VipIconHelper() {

    }

    /**
     * Example: "13,4,10" yields official, red, green. A repeated type overwrites its own slot, so
     * each type appears at most once, and other values are dropped.
     */
    public static List<VipIconExpander> parseVipTypes(String vipTypes) {
        List<VipIconExpander> container = new LinkedList<>();

        if (vipTypes == null) {
            return new LinkedList<>();
        }
        // A string made only of commas, such as ",", splits to zero items and returns an empty
        // list.
        String[] items = vipTypes.split(",");
        if (items.length == 0) {
            return new LinkedList<>();
        }
        VipIconExpander[] expanders = new VipIconExpander[allTypes.length];

        for(String item: items) {
            int vipType = NumberUtils.IntParser.parseInt(item);
            if (vipType == VipIconHelper.TYPE_OFFICIAL) {
                expanders[0] = createIcon(vipType);
            } else if (vipType == VipIconHelper.TYPE_RED) {
                expanders[1] = createIcon(vipType);
            } else if (vipType == VipIconHelper.TYPE_ORANGE) {
                expanders[2] = createIcon(vipType);
            }else if (vipType == VipIconHelper.TYPE_GREEN) {
                expanders[3] = createIcon(vipType);
            }
        }

        // Skip the empty slots.
        for (VipIconExpander expander: expanders) {
            if (expander != null) {
                container.add(expander);
            }
        }
        return container;
    }

    /**
     * Scans each comma-separated item and returns true on the first value equal to 12.
     */
    public static boolean containsTypeTwelve(String vipTypes) {

        if (vipTypes == null) {
            return false;
        }
        String[] items = vipTypes.split(",");
        if (items.length == 0) {
            return false;
        }

        for(String item: items) {
            int vipType = NumberUtils.IntParser.parseInt(item);
            if (vipType == VipIconHelper.TYPE_TWELVE) {
                return true;
            }
        }
        return false;
    }

    /**
     * 生成通用的图标
     */
    public static VipIconExpander createIcon(int vipType) {

        VipIconExpander expander = null;

        if (vipType == VipIconHelper.TYPE_GREEN) {
            expander = new VipIconExpander(vipType,
                    R.drawable.icon_user_vip_green,
                    R.drawable.icon_user_vip_green_expand);
        } else if (vipType == VipIconHelper.TYPE_ORANGE) {
            expander = new VipIconExpander(vipType,
                    R.drawable.icon_user_vip_orange,
                    R.drawable.icon_user_vip_orange_expand);
        }else if (vipType == VipIconHelper.TYPE_RED) {
            expander = new VipIconExpander(vipType,
                    R.drawable.icon_user_vip_red,
                    R.drawable.icon_user_vip_red_expand);
        } else if (vipType == VipIconHelper.TYPE_OFFICIAL) {
            expander = new VipIconExpander(vipType,
                    R.drawable.icon_user_vip_official,
                    R.drawable.icon_user_vip_official_expand);
        }

        return expander;
    }

    /**
     * 绑定用户VIP图标
     */
    public static void bindIcons(String vipTypes, final ImageView[] imageViews, BooleanFlags flags) {

        if (imageViews == null) {
            return;
        }
        // A null flags object falls back to defaults: no click handling and every icon starts
        // collapsed.
        if (flags == null) {
            flags = new BooleanFlags();
        }

        List<VipIconExpander> expanders = parseVipTypes(vipTypes);
        final Map<ImageView, VipIconExpander> iconMap = new HashMap<>();
        int length = expanders.size();
        int imageSize = imageViews.length;

        // The loop stops at the first null view, so later views keep their previous state.
        for (int i = 0, size = imageSize; i < size; i++) {
            ImageView view = imageViews[i];
            if (view == null) {
                break;
            }
            boolean visible = false;
            // Views beyond the parsed icon count are hidden.
            if (i < length) {
                VipIconExpander expander = expanders.get(i);
                if (expander != null) {
                    // Binding sizes the icon from its container and resets it to collapsed before
                    // it enters the map.
                    expander.bindImageView(view);
                    iconMap.put(view, expander);
                    visible = true;
                }
            }
            if (visible) {
                ViewUtils2.show(view);
            } else {
                ViewUtils2.hide(view);
            }
            if (flags.isEnabled()) {
                // The handler reads iconMap when clicked, so it sees every icon bound later in
                // this loop.
                ViewUtils2.bindClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View viewClicked) {

                        // 只展开一个V型图标，并收缩其他的图标
                        for (ImageView imageView: imageViews) {
                            // The tapped icon toggles and all the others collapse, so at most one
                            // icon is expanded after a click.
                            VipIconExpander expander = iconMap.get(imageView);
                            if (viewClicked == imageView) {
                                if (expander != null) { // 切换点击的图标
                                    expander.toggle(imageView);
                                }
                            } else { // 其他图标类型全部收缩进去
                                if (expander != null) {
                                    expander.collapse(imageView);
                                }
                            }
                        }
                    }
                }, view);
            }

            // 按槽位标记展开或收起图标
            VipIconExpander expander = iconMap.get(view);
            // With setFirstSlot, the first bound icon starts expanded and the rest start
            // collapsed.
            if (expander != null) {
                if (flags.isSlotSet(i)) {
                    expander.expand(view);
                } else {
                    expander.collapse(view);
                }
            }
        }
    }

    public static void bindIconsToView(String vipTypes, View clipTopView, BooleanFlags flags) {
        // With no container, no views are touched.
        if (clipTopView == null) {
            return;
        }
        // The order of these ids fixes which view receives the first, second, third and fourth
        // icon.
        int[] vipIconIds = {R.id.ivUserVipIcon1, R.id.ivUserVipIcon2,
        R.id.ivUserVipIcon3,R.id.ivUserVipIcon4,};
        ImageView[] imageViews= new ImageView[] {
                (ImageView) clipTopView.findViewById(vipIconIds[0]),
                (ImageView) clipTopView.findViewById(vipIconIds[1]),
                (ImageView) clipTopView.findViewById(vipIconIds[2]),
                (ImageView) clipTopView.findViewById(vipIconIds[3])
        };

        VipIconHelper.bindIcons(vipTypes, imageViews, flags);

    }



}
