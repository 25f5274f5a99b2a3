package com.cydanix.watch.data.model.outlet;

import java.util.List;

/**
 * One page of sale goods.
 */
public class SpecialSourceWrapper {
    private List<SpecialSource> list;

    public List<SpecialSource> getList() {
        return list;
    }
}
