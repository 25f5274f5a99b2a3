/*
 * Tracks one selected position among a list of boolean flags, starting from a default given to
 * initItems. selectIndex moves the selection only when both the new index and the current index
 * lie inside the list, so a valid default is needed before any selection can change.
 */
package com.cydanix.watch.base.kit;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选辅助类
 *
 */
public class SingleSelector {

    private List<Boolean> flags = new ArrayList<>();

    private int selectedIndex = -1;

    // 总个数, 当前选中
    public void initItems(int count, int selectIndex) {
        // Flags are appended, so calling initItems twice leaves 2×count entries.
        for (int i = 0; i < count; i++) {
            flags.add(false);
        }
        setDefaultIndex(selectIndex);
    }

    public void setDefaultIndex(int index) {
        if (isValidIndex(index, flags)) {
            selectedIndex = index;
        }
    }

    public void selectIndex(int index) {
        if (isValidIndex(index, flags) && isValidIndex(selectedIndex, flags)) {
            flags.set(index, true);
            flags.set(selectedIndex, false);
            selectedIndex = index;
        }
    }

    public static boolean isValidIndex(int index, List list) {
        if (index > -1 && index < list.size()) {
            return true;
        }
        return false;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

}
