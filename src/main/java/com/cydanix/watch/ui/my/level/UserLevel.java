/*
 * Item type for the level list; it declares no fields or methods.
 */
package com.cydanix.watch.ui.my.level;

public class UserLevel {
}
