/*
 * Adds nothing to SeriesFromByBrandBean, so a Series has exactly its fields and methods.
 */
package com.cydanix.watch.data.model;

public class Series extends SeriesFromByBrandBean {
}
