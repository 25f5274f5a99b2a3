/*
 * Declares an empty public class with no fields or methods.
 */
package com.cydanix.watch.ui.ai.brand;

public class Placeholder {
}
