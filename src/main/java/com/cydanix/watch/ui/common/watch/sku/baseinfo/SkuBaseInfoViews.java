/*
 * Builds the views of the watch detail page's base-info section: a rounded watch image, a middle
 * strip with two image buttons, and a grouped parameter list. The parameter list can be inflated
 * fresh by createParamView or wired into an already inflated layout by bindParamView. Both build
 * the same GroupRecyclerAdapter, in which each SkuBaseInfo group gets a title row from
 * SkuTitleHolder and one row per entry of its category value list from SkuValueHolder. A
 * GroupItemDecoration draws separators between groups and between rows from the divider drawables.
 * No state is kept between calls, and each call builds its own views and adapter.
 */
package com.cydanix.watch.ui.common.watch.sku.baseinfo;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cydanix.watch.R;
import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.kit.grouplist.GroupRecyclerAdapter;
import com.cydanix.watch.data.model.SkuBaseInfo;
import com.cydanix.zilib.util.glide.GlideUtils;

import java.util.List;

/**
 * 展示手表详情页基础信息 View.
 */
public class SkuBaseInfoViews {

    /**
     * Inflates the image layout without a parent, so the root's layout attributes are not applied
     * until the caller attaches it. It then loads the bundled test_watch drawable through Glide
     * with corners rounded to radius 4 by GlideUtils.
     */
    public View createWatchImageView(LayoutInflater inflater, View parent) {
        Context context = parent.getContext();

        View view = inflater.inflate(R.layout.sku_base_info_image, null);

        ImageView imageView = view.findViewById(R.id.ivBaseInfoWatch);
        // Glide is tied to the application instance rather than this view's context, so the load
        // follows the application's lifecycle and not that of a particular screen.
        Glide.with(ZiApp.getInstance())
                .load(R.drawable.test_watch)
                .apply(new GlideUtils()
                        .setRadius(4)
                        .setType(GlideUtils.Type.Round)
                        .build(ZiApp.getInstance()))
                .into(imageView);

        return view;

    }

    /**
     * 创建手表 规格参数之间的 View.
     *
     * @return View.
     */
    public View createCenterView(LayoutInflater inflater, SkuPresenter presenter) {
        // Both enter buttons are looked up with null checks, so the layout may leave out either
        // one without a crash.
        View view = inflater.inflate(R.layout.sku_base_info_center, null);

        ImageView ivBtnEnter = view.findViewById(R.id.ivBtnEnter);
        if (ivBtnEnter != null) {
            ivBtnEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        ImageView ivBtnEnter2 = view.findViewById(R.id.ivBtnEnter2);
        if (ivBtnEnter2 != null) {
            ivBtnEnter2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        return view;
    }

    /**
     * Inflates the parameter layout and fills its RecyclerView only when context, its resources
     * and list are all present. Otherwise the inflated view is returned with no adapter set, so
     * the list area shows nothing.
     */
    public View createParamView(LayoutInflater inflater, Context context, List<SkuBaseInfo> list) {

        View view = inflater.inflate(R.layout.sku_base_info_right, null);

        RecyclerView recyclerView = view.findViewById(R.id.rcvSKUBaseInfo);

        // A null list is handled like a missing context. An empty list still passes and gives an
        // adapter with no groups.
        if (context == null || context.getResources() == null || list == null) {
            return view;
        }

        Resources resources = context.getResources();
        // RecyclerView 所需的设置信息
        GroupRecyclerAdapter<SkuBaseInfo, SkuTitleHolder, SkuValueHolder>
                adapter = new GroupRecyclerAdapter<SkuBaseInfo, SkuTitleHolder, SkuValueHolder>(context) {
            @Override
            protected SkuTitleHolder createTitleHolder(ViewGroup parent) {
                // Rows are inflated against the RecyclerView parent without attaching, so their
                // layout params are kept and the RecyclerView adds them itself.
                return new SkuTitleHolder(inflater.inflate(R.layout.item_sku_param_title, parent, false));
            }

            @Override
            protected SkuValueHolder createChildHolder(ViewGroup parent) {
                return new SkuValueHolder(inflater.inflate(R.layout.item_sku_base_info, parent, false));
            }

            @Override
            protected void bindTitleHolder(SkuTitleHolder holder, int position) {
                // Here position is the group index and fetches that group's SkuBaseInfo for its
                // header row.
                holder.bind(getGroup(position));
            }

            @Override
            protected void bindChildHolder(SkuValueHolder holder, int parentPosition, int position) {
                // parentPosition selects the group and position indexes into its category values,
                // so position must stay below the count getChildCount returned for that group.
                holder.bind(getGroup(parentPosition).getCategoryValue().get(position));
            }

            @Override
            protected int getChildCount(SkuBaseInfo SkuBaseInfo) {
                // The number of value rows in a group is the size of its category value list,
                // which therefore must not be null.
                return SkuBaseInfo.getCategoryValue().size();
            }
        };
        adapter.setGroups(list);
        // RecyclerView 的分组 Decoration.
        com.cydanix.watch.base.kit.grouplist.GroupItemDecoration decoration = new com.cydanix.watch.base.kit.grouplist.GroupItemDecoration(adapter);
        // The group drawable separates groups, and the child drawable serves both as the row
        // divider and as the general divider.
        decoration.setGroupDivider(ResourcesCompat.getDrawable(resources, R.drawable.divider_height_sku_group, null));
        decoration.setChildDivider(ResourcesCompat.getDrawable(resources, R.drawable.divider_height_sku_child, null));
        decoration.setDivider(ResourcesCompat.getDrawable(resources, R.drawable.divider_height_sku_child, null));

        recyclerView.addItemDecoration(decoration);
        // A LinearLayoutManager, vertical by default, stacks title and value rows in a single
        // column.
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        return view;
    }

    /**
     * Does the same wiring as createParamView on a view already inflated from a layout that
     * contains rcvSKUBaseInfo. It returns quietly when context, resources or list are missing,
     * which leaves the list as it was.
     */
    public void bindParamView(LayoutInflater inflater, View view, Context context, List<SkuBaseInfo> list) {

        if (context == null || context.getResources() == null || list == null) {
            return;
        }

        Resources resources = context.getResources();

        RecyclerView recyclerView = view.findViewById(R.id.rcvSKUBaseInfo);
        // Nested scrolling is turned off so that an enclosing scrolling parent moves the whole
        // page instead of this list scrolling on its own.
        recyclerView.setNestedScrollingEnabled(false);


        // RecyclerView 所需的设置信息
        GroupRecyclerAdapter<SkuBaseInfo, SkuTitleHolder, SkuValueHolder>
                adapter = new GroupRecyclerAdapter<SkuBaseInfo, SkuTitleHolder, SkuValueHolder>(context) {
            @Override
            protected SkuTitleHolder createTitleHolder(ViewGroup parent) {
                return new SkuTitleHolder(inflater.inflate(R.layout.item_sku_param_title, parent, false));
            }

            @Override
            protected SkuValueHolder createChildHolder(ViewGroup parent) {
                return new SkuValueHolder(inflater.inflate(R.layout.item_sku_base_info, parent, false));
            }

            @Override
            protected void bindTitleHolder(SkuTitleHolder holder, int position) {
                holder.bind(getGroup(position));
            }

            @Override
            protected void bindChildHolder(SkuValueHolder holder, int parentPosition, int position) {
                holder.bind(getGroup(parentPosition).getCategoryValue().get(position));
            }

            @Override
            protected int getChildCount(SkuBaseInfo SkuBaseInfo) {
                return SkuBaseInfo.getCategoryValue().size();
            }
        };
        adapter.setGroups(list);

        // RecyclerView 的分组 Decoration.
        com.cydanix.watch.base.kit.grouplist.GroupItemDecoration decoration = new com.cydanix.watch.base.kit.grouplist.GroupItemDecoration(adapter);
        decoration.setGroupDivider(ResourcesCompat.getDrawable(resources, R.drawable.divider_height_sku_group, null));
        decoration.setChildDivider(ResourcesCompat.getDrawable(resources, R.drawable.divider_height_sku_child, null));
        decoration.setDivider(ResourcesCompat.getDrawable(resources, R.drawable.divider_height_sku_child, null));

        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    /**
     * 规格参数的第一类 View.
     */
    private class SkuTitleHolder extends com.cydanix.watch.base.kit.grouplist.ChildItemHolder<SkuBaseInfo> {
        private TextView titleText;

        /**
         * Looks up the title TextView once per holder, so bind only has to set text.
         */
        public SkuTitleHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.title);
        }

        @Override
        public void bind(SkuBaseInfo info) {
            // Shows the group's category name as the header above its value rows.
            titleText.setText(info.getCategoryName());
        }
    }

    /**
     * Description:规格参数的第二类 View.
     */
    private class SkuValueHolder extends com.cydanix.watch.base.kit.grouplist.GroupItemHolder<SkuBaseInfo.CategoryValueBean> {

        private final TextView keyText;
        private final TextView valueText;

        /**
         * Looks up the key and value TextViews once, and bind then fills them with one attribute's
         * name and value.
         */
        public SkuValueHolder(View itemView) {
            super(itemView);

            keyText = (TextView) itemView.findViewById(R.id.tvItemBaseInfoKey);
            valueText = (TextView) itemView.findViewById(R.id.tvItemBaseInfoValue);
        }

        @Override
        public void bind(SkuBaseInfo.CategoryValueBean valueBean) {
            keyText.setText(valueBean.getAttributeName());
            valueText.setText(valueBean.getAttributeValue());

        }
    }
}
