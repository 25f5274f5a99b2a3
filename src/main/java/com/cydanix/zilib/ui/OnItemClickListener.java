package com.cydanix.zilib.ui;

/**
 * 列表项点击的接收方（DelegateLayoutAdapter的parent）
 */
public interface OnItemClickListener {
}
