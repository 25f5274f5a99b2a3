/*
 * Computes a display size for an image from its original width and height and configured minimum
 * and maximum bounds. The fluent setters fill the bounds, adjust stores the original size and
 * writes adjustedWidth and adjustedHeight, and the getters and describe read them back, so the
 * bounds must be set before adjust. Sizes already inside the bounds are kept; in the main
 * branches, oversized or undersized images are scaled to one bound with their aspect ratio kept.
 */
package com.cydanix.watch.base.kit;

public class ImageSizeAdjust
{
    public ImageSizeAdjust()
    {
        // New instances start with FIT_NORMAL; adjust may switch it to FIT_CROP_CENTER and never
        // sets it back.
        scaleType = ScaleType.FIT_NORMAL;
    }

    public enum ScaleType
    {
        FIT_NORMAL("正常显示"),//正常显示
        FIT_CROP_CENTER("截取展示")//截取展示
        ;
        private String name;

        ScaleType(String name)
        {
            this.name = name;
        }

        public String getLabel()
        {
            return name;
        }
    }

    private float originalWidth;
    private float originalHeight;

    //限制参数
    private float maxWidth;
    private float maxHeight;
    private float minWidth;
    private float minHeight;

    // 结果调整参数
    private float adjustedWidth;
    private float adjustedHeight;

    //填充模式
    private ScaleType scaleType;

    /**
     * 是否是宽度优先
     */
    private boolean widthPriority()
    {
        // True when the ratio is in range and wider than the max box, for example 1000 by 400
        // (2.5) against a 900 by 450 box (2).
        return aspectInRange() && (originalWidth / originalHeight) > (maxWidth / maxHeight);
    }

    /**
     * 是否是高度优先
     */
    private boolean heightPriority()
    {
        return aspectInRange() && originalWidth / originalHeight < minWidth / minHeight;
    }

    /**
     * 是否是大于最大宽度限制
     */
    private boolean greatThanMaxSize()
    {
        // Because && binds tighter than ||, this reads as width at or over the max, or height at
        // or over the max with the ratio in range.
        return originalWidth >= maxWidth || originalHeight >= maxHeight && aspectInRange();
    }

    private boolean fitInBounds()
    {
        return originalWidth <= maxWidth && originalWidth >= minWidth &&
            originalHeight <= maxHeight && originalHeight >= minHeight;
    }

    private boolean isHeightLimited()
    {
        return minWidth / maxHeight > originalWidth / originalHeight;
    }

    private boolean isWidthLimited()
    {
        return maxWidth / minWidth < originalWidth / originalHeight;
    }

    /**
     * 长宽比例在限制范围内
     */
    private boolean aspectInRange()
    {
        // The allowed ratio runs from minWidth/maxHeight to maxWidth/minHeight, the narrowest and
        // widest shapes the bounds can hold.
        return originalWidth / originalHeight <= maxWidth / minHeight && originalWidth / originalHeight >= minWidth / maxHeight;
    }

    private boolean lessThanMinSize()
    {
        return originalWidth <= minWidth || originalHeight <= minHeight && aspectInRange();
    }

    /**
     * 调整图片大小
     *
     * @param width  原始宽
     * @param height 原始高
     */
    public void adjust(float width, float height)
    {
        // A zero dimension returns at once, leaving the previous results in place.
        if (width == 0 || height == 0) return; // TODO 错误处理

        originalWidth = width;
        originalHeight = height;

        if (fitInBounds())
        {
            adjustedWidth = originalWidth;
            adjustedHeight = originalHeight;
            return;
        }

        if (greatThanMaxSize())
        {
            if (widthPriority())
            {
                // Scaling divides by the shrink factor: with the bounds in main, 1000 by 400 gives
                // a factor of 10/9 and a height of 360 under the 900 max width.
                adjustedWidth = maxWidth;
                adjustedHeight = originalHeight / (originalWidth / adjustedWidth);
            }
            else
            {
                adjustedHeight = maxHeight;
                adjustedWidth = originalWidth / (originalHeight / adjustedHeight);
            }

        }
        else if (lessThanMinSize())
        {
            if (heightPriority())
            {
                adjustedHeight = minHeight;
                adjustedWidth = originalWidth / (originalHeight / adjustedHeight);
            }
            else
            {
                adjustedWidth = minWidth;
                adjustedHeight = originalHeight / (originalWidth / adjustedWidth);
            }
        }
        else if (isWidthLimited())
        {
            scaleType = ScaleType.FIT_CROP_CENTER;
            // TODO 截取宽度/调整高度
            if (originalHeight >= minHeight)
            {
                if (originalHeight > maxHeight)
                {
                }
                else
                {
                    //不处理
                }
            }
            else
            {
            }

        }
        else if (isHeightLimited())
        {
            scaleType = ScaleType.FIT_CROP_CENTER;
            // TODO 截取高度/调整宽度
            if (originalWidth >= minWidth)
            {
                if (originalWidth > maxWidth)
                {
                }
                else
                {
                    //不处理
                }
            }
            else
            {
            }
        }
    }

    public ImageSizeAdjust setMaxWidth(float maxWidth)
    {
        this.maxWidth = maxWidth;
        return this;
    }

    public ImageSizeAdjust setMinHeight(float minHeight)
    {
        this.minHeight = minHeight;
        return this;
    }

    public ImageSizeAdjust setMinWidth(float minWidth)
    {
        this.minWidth = minWidth;
        return this;
    }

    public float getAdjustedWidth()
    {
        return adjustedWidth;
    }

    public ScaleType getScaleType()
    {
        return scaleType;
    }

    public String describe()
    {
        return "原始:" + originalWidth + " * " + originalHeight + "  调整: " + adjustedWidth + " * " + adjustedHeight + " , 展示类型: " + scaleType.getLabel();
    }

    public ImageSizeAdjust setMaxHeight(float maxHeight)
    {
        this.maxHeight = maxHeight;
        return this;
    }

    public float getAdjustedHeight()
    {
        return adjustedHeight;
    }

    public static void main(String[] args)
    {
        // Traced: with min 480 by 240 and max 900 by 450, the 400 by 600 image fails fitInBounds
        // because its width is under 480. Its 0.67 ratio lies outside the 1.07 to 3.75 range, so
        // greatThanMaxSize is false and lessThanMinSize is true by width, and the else branch
        // gives 480 by 720.
        ImageSizeAdjust instance = new ImageSizeAdjust().setMinWidth(120 * 4).setMinHeight(60 * 4).setMaxWidth(225 * 4).setMaxHeight(450);

        instance.adjust(400, 600);
        System.out.println(instance.describe());

    }

}
