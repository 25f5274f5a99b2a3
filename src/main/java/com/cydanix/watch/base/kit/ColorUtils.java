/*
 * Bit helpers for packed ARGB ints: setOpaqueAlpha forces alpha to 0xFF, while the other two keep
 * only the red, green and blue bytes with alpha zeroed.
 */
package com.cydanix.watch.base.kit;

public class ColorUtils
{
    public static int copyArgbChannels(int argb)
    {
        return (argb >> 16 & 0xFF) << 16 | (argb >> 8 & 0xFF) << 8 | (argb >> 0 & 0xFF);
    }

    public static int setOpaqueAlpha(int argb)
    {
        return 0xFF << 24 | (argb >> 16 & 0xFF) << 16 | (argb >> 8 & 0xFF) << 8 | (argb >> 0 & 0xFF);
    }

    public static int stripAlpha(int argb)
    {
        return (argb >> 16 & 0xFF) << 16 | (argb >> 8 & 0xFF) << 8 | (argb >> 0 & 0xFF);
    }
}
