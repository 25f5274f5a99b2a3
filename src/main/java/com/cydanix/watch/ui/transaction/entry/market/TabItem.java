/*
 * Pairs a market with the selected flag that OutletTabAdapter sets in selectTab and reads when
 * styling a bound tab.
 */
package com.cydanix.watch.ui.transaction.entry.market;

import com.cydanix.watch.data.model.outlet.OutletMarket;

public class TabItem {

    private OutletMarket market;

    private boolean selected;

    public OutletMarket getMarket() {
        return market;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setMarket(OutletMarket market) {
        this.market = market;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
