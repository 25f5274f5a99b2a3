/*
 * Mutable holder of a single int, starting at 0 unless a value is given to the constructor.
 */
package com.cydanix.watch.drawable;

/**
 * 功能描述: 值持有者
 */

class ValueHolder {

    protected int value;

    public ValueHolder(){
        value = 0;
    }

    public ValueHolder(int val){
        value = val;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
