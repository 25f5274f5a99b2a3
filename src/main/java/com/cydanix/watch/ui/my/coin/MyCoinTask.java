/*
 * Holds the data for one coin-earning task row: icon, texts, a hot flag, a fetchable flag and a
 * type. createDefaultTasks builds the list that MyCoinActivity shows. MyCoinTaskAdapter binds each
 * field and sends the type to the click listener as its view id.
 */
package com.cydanix.watch.ui.my.coin;

import com.cydanix.watch.R;

import java.util.ArrayList;
import java.util.List;

public class MyCoinTask {

    /**
     * The type constants are the values MyCoinActivity returns to its caller as COMMON_TYPE when a
     * task is tapped.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    /**
     * Holds a drawable resource id that the adapter passes to setImageResource.
     */
    private int iconRes;
    private String title;
    private String subTitle;
    private String content;
    private String fetchText;
    /**
     * When true, the adapter shows the hot badge on this row.
     */
    private boolean hot;
    /**
     * When false, the adapter hides the fetch area, and that area is the row's only click target.
     */
    private boolean fetchable;
    private int type;

    /**
     * The returned list holds exactly one task, of type TYPE_TWO, which is fetchable and not hot.
     */
    public static List<MyCoinTask> createDefaultTasks() {
        List<MyCoinTask> tasks = new ArrayList<>();
        MyCoinTask task = new MyCoinTask();
        task = new MyCoinTask();
        task.setIconRes(R.drawable.ai_my_social_ic);
        task.setType(MyCoinTask.TYPE_TWO);
        task.setHot(false);
        task.setFetchable(true);
        task.setFetchText("今日已得0秒贝");
        task.setTitle("成为社区达人");
        task.setSubTitle("最高9秒贝/日");
        // The line break in the content makes the two rules show on separate lines in the row's
        // text view.
        task.setContent("发布动态：每天发布1个有图文的动态；\n" +
                "给他点赞：每天点赞3个动态或专栏；");
        tasks.add(task);
        // The following tasks are built but not added to the list.
        task = new MyCoinTask();
        task.setIconRes(R.drawable.ai_my_shopping_ic);
        task.setType(MyCoinTask.TYPE_THREE);
        task.setHot(false);
        task.setFetchable(true);
        task.setFetchText("今日已得0秒贝");
        task.setTitle("成为购物达人");
        task.setSubTitle("最高10000秒贝/日");
        task.setContent("完成交易：领券后完成交易，即可得秒贝；");
        task = new MyCoinTask();
        task.setIconRes(R.drawable.ai_my_level_up_ic);
        task.setType(MyCoinTask.TYPE_THREE);
        task.setHot(false);
        task.setFetchable(true);
        task.setFetchText("今日已得0秒贝");
        task.setTitle("升级到LV2");
        task.setSubTitle("10秒贝");
        task.setContent("在首页、社区、AI各个功能中，积极活跃可提升用户等级");

        return tasks;
    }


    public void setHot(boolean hot) {
        this.hot = hot;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHot() {
        return hot;
    }

    public boolean isFetchable() {
        return fetchable;
    }

    public String getContent() {
        return content;
    }

    public void setFetchable(boolean fetchable) {
        this.fetchable = fetchable;
    }

    public int getType() {
        return type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFetchText() {
        return fetchText;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setFetchText(String fetchText) {
        this.fetchText = fetchText;
    }

}
