package com.cydanix.watch.base.bus;

/**
 * UGCBusHelper calls this only with non-null ids of deleted items.
 */
public interface UgcListListener {
     void removeUgcById(String ugcId);
}
