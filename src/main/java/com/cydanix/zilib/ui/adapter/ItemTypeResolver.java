package com.cydanix.zilib.ui.adapter;

/**
 * Item type interface
 */

public interface ItemTypeResolver<T> {
    /**
     * Maps an item and its position to a view type value.
     */
    public int resolveType(T item, int position);
}
