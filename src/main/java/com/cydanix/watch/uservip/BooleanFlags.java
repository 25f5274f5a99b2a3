/*
 * Chainable holder for an enabled switch and four slot flags. VipIconHelper reads enabled to
 * decide whether to attach click toggling, and reads slot i to start icon i expanded.
 */
package com.cydanix.watch.uservip;

import java.util.Arrays;

public class BooleanFlags {
    private boolean enabled;
    private boolean[] slots = new boolean[4];

    public BooleanFlags setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public BooleanFlags setFirstSlot() {
        slots[0] = true;
        return this;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public BooleanFlags setAllSlots() {
        Arrays.fill(slots, true);
        return this;
    }

    /**
     * Out-of-range positions read as false rather than throwing.
     */
    public boolean isSlotSet(int position) {
        if (position < 0 || position >= slots.length) {
            return false;
        }
        return slots[position];
    }

}
