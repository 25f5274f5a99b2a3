package com.cydanix.watch.data.model;

/**
 * A page of articles or videos: the same shape as ContentData.
 */
public class PgcResponse extends ContentData {

}
