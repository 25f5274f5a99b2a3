/*
 * Wraps a given int while its inherited value stays 0, the rectangle shape code.
 */
package com.cydanix.watch.drawable;

/**
 * 功能描述: shape 类型
 */

class ShapeType extends ValueHolder {
    private int shape;

    public ShapeType(int type){
        super(0);
        shape = type;
    }

    public int getShape() {
        return shape;
    }
}
