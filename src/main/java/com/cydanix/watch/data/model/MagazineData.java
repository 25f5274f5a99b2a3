package com.cydanix.watch.data.model;

import java.util.List;

/**
 * One page of MagazineModel items.
 */
public class MagazineData {
    private List<MagazineModel> list;

    public List<MagazineModel> getList() {
        return list;
    }
}
