/*
 * Empty class with no fields or methods; instances carry no data.
 */
package com.cydanix.watch.data.model.aimentor;

public class WatchInVideo {
}
