/*
 * Holds two private string constants that only code inside this object can read.
 */
package com.cydanix.watch.ui.main.enquiry

/**
 * 用来存各种 key 的
 */
object FragmentArgKeys {
    private const val PARAM1 = "param1"

    private const val PARAM2 = "param2"
}
