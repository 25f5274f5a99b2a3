/*
 * Holds ad slot identifiers as string constants, one per placement, which are passed to the ad SDK
 * together with the app identifier. BannerAdHelper uses BANNER_POS_ID as its slot, and
 * GDTSplashActivity falls back to SPLASH_POS_ID when its intent carries no pos_id extra.
 */
package com.cydanix.watch.module.ad.tencent;

public class AdPositionIds {
    /**
     * Default slot for every BannerAdHelper; neither constructor lets a caller choose another.
     */
    public final static String BANNER_POS_ID = "3020693727581577";
    public final static String POS_ID_1 = "9079537218417626401";
    public final static String POS_ID_2 = "8575134060152130849";
    public final static String POS_ID_5 = "5010320697302671";
    public final static String POS_ID_6 = "3040990202714940";


    public final static String POS_ID_7 = "9040092262296093";
    public final static String POS_ID_8 = "7030020348049331";
    public final static String POS_ID_9 = "6090892202222287";
    public final static String POS_ID_10 = "8040197282727229";
    public final static String POS_ID_11 = "6040749702835933";
    public final static String POS_ID_12 = "7050291272634146";
    public final static String POS_ID_13 = "2060699242425877";
    public final static String POS_ID_14 = "9020995282824131";
    public final static String POS_ID_15 = "9000662439294066";
    public final static String POS_ID_16 = "2000629911207832";
    public final static String POS_ID_17 = "5060323935699523";
    public final static String POS_ID_18 = "2090845242931421";
    public final static String POS_ID_19 = "4000898212322043";
    public final static String POS_ID_20 = "4080298282218338";
    public final static String POS_ID_21 = "1050691202717808";
    public final static String POS_ID_22 = "4090398252717676";
    public final static String POS_ID_23 = "4090791272610625";
    public final static String POS_ID_24 = "8020259898964453";
    /**
     * Used when the launching intent's pos_id extra is missing or empty.
     */
    public final static String SPLASH_POS_ID = "6010698537272010";
}
