/*
 * Declares an empty class; the annotation suppresses unused warnings for it.
 */
package com.cydanix.watch.navigation;

@SuppressWarnings("unused")
public class NavigationStub {
}
