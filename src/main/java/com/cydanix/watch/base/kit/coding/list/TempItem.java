/*
 * Row model shared by the list and tab screens, their presenters and TempListAdapter. It carries
 * no fields.
 */
package com.cydanix.watch.base.kit.coding.list;

public class TempItem {
}
