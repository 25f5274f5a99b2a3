/*
 * Holds two private string constants that only code inside this object can read.
 */
package com.cydanix.watch.ui.main.enquiry

object FragmentArgKeys2 {

    private const val PARAM1 = "param1"

    private const val PARAM2 = "param2"
}
