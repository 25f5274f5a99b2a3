/*
 * Adapts a list of UserProContent items to a RecyclerView, choosing a row layout and holder for
 * each item from its relType string and the mode flags. getItemViewType picks the type,
 * inflateViewHolder builds the matching holder, and onBindViewHolder fills it in two stages:
 * updateChildren always runs, and bindChildren runs only when scrolling is false. Work kept in
 * bindChildren, such as ImageViewHolder's image load, is therefore skipped for rows bound during a
 * scroll. BaseViewHolder is a composite: a holder forwards binding, listener, click and day-change
 * calls to the child holders it registered. The setters only store flags and notify nothing, so
 * rows already laid out keep their type until the adapter is notified.
 */
package com.cydanix.watch.module.community.content;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cydanix.watch.R;
import com.cydanix.watch.base.bus.UgcListListener;
import com.cydanix.watch.data.model.UserProContent;
import com.cydanix.watch.module.community.feed.ItemClickCallback;
import com.cydanix.watch.module.community.feed.holder.pgc.PgcContentHolder;
import com.cydanix.watch.module.community.feed.holder.pgc.PgcSimpleHolder;
import com.cydanix.watch.module.community.feed.holder.ugc.UgcBaseHolder;
import com.cydanix.watch.module.community.feed.holder.ugc.UgcFullHolder;
import com.cydanix.watch.module.community.feed.holder.ugc.UgcImageHolder;
import com.cydanix.watch.module.community.feed.holder.ugc.UgcLaudHolder;
import com.cydanix.watch.module.community.feed.holder.ugc.UgcTextHolder;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.log.XLog;

import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

/**
 * Ugc list adapter.
 *
 */
public class UgcListAdapter extends SimpleRecyclerAdapter<UserProContent, UgcListAdapter.BaseViewHolder> implements UgcListListener {

    public static final int DEFAULT_PAGE_SIZE = 10;

    /**
     * Action codes that holders pass as actionType to the AdapterItemListener; for example,
     * FavorViewHolder sends CLICK_ITEM or CLICK_LIKE.
     */
    public static final int CLICK_ITEM    = 0;
    public static final int CLICK_LIKE    = 1;
    public static final int CLICK_COMMENT = 2;
    public static final int CLICK_SHARE   = 3;
    public static final int CLICK_AVATAR = 4;
    public static final int CLICK_IMAGE_PGC = 5;
    public static final int CLICK_VIDEO = 6;


    /**
     * View-type ids returned by getItemViewType. Only text, one image, no author, home, PGC
     * common, multi image and PGC single have their own case in inflateViewHolder; PGC compact,
     * PGC special and recommend fall to its default branch.
     */
    private final int viewTypeText = 1;
    private final int viewTypeOneImage = 11;
    private final int viewTypeMultiImage = 12;
    private final int viewTypeNoAuthor = 2;
    private final int viewTypeHome = 3;
    private final int viewTypePgcCommon = 4;
    private final int viewTypePgcSingle = 5;
    private final int viewTypePgcCompact = 7;
    private final int viewTypePgcSpecial = 8;
    private final int viewTypeRecommend = 9;

    /**
     * getItemViewType checks these flags in the order showHome, compact, noAuthor; showPgcDate is
     * copied onto PGC items only when showHome is set.
     */
    private boolean showHome;
    private boolean noAuthor;
    private boolean compact;
    private boolean showPgcDate;

    /**
     * isRecommend, isUgc and isPgc test relType for exactly "3", "1" and "2". A null item or a
     * null relType makes each of them return false, so such items fall through to the text type.
     */
    private boolean isRecommend(UserProContent content) {
        if( content != null && content.getRelType() != null ){
            return content.getRelType().equals("3");
        }
        return false;
    }

    private boolean isUgc(UserProContent content){
        if( content != null && content.getRelType() != null ){
            return content.getRelType().equals("1");
        }
        return false;
    }
    private boolean isPgc(UserProContent content){
        if( content != null && content.getRelType() != null ){
            return content.getRelType().equals("2");
        }
        return false;
    }

    /**
     * Instantiates a new Ugc list adapter.
     *
     * @param context The context
     */
    public UgcListAdapter(Context context) {
        super(context);
    }

    /**
     * Set through setScrolling by whoever owns the list; while it is true, onBindViewHolder skips
     * bindChildren.
     */
    private boolean scrolling;

    /**
     * The item listener is handed to the holder once, when it is created, not on every bind.
     */
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder holder = inflateViewHolder(parent, viewType);
        holder.setAdapter(listener);
        XLog.debugTagged("WatchDa", "onCreateViewHolder ,viewType: " + viewType);
        return holder;
    }

    private boolean loading;


    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        XLog.infoTagged("WatchDa", "onBindViewHolder " + position);
        XLog.debugTagged("WatchDa", "Pos " + position + " onBindViewHolder scroll state: " + scrolling);
        // The day-change flag is pushed down the holder tree before binding, so holders can read
        // isVisibleFlag inside updateChildren.
        holder.setVisibleFlag(isNewDay(position));
        holder.updateChildren(position, items.get(position));
        // A row bound while scrolling shows only what updateChildren set, such as
        // ImageViewHolder's placeholder, until it is bound again with scrolling false.
        if( !scrolling ) {
            holder.bindChildren(position, items.get(position));
        }
        applyPosition(holder.itemView, position);
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    /**
     * This only stores the flag; rows that are already bound are not refreshed here.
     */
    public void setScrolling(boolean scrolling) {
        XLog.infoTagged("WatchDa", "RCV   setScrolling : " + scrolling);
        this.scrolling = scrolling;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: relType "1" with two files and all flags false returns viewTypeMultiImage (12).
        // The same item with compact true returns viewTypePgcSpecial (8), because showHome and
        // compact are checked before the file count.
        UserProContent content = items.get(position);
        if( isUgc(content) ) {
            if( showHome ){
                return viewTypeHome;
            }else if(compact){
                return viewTypePgcSpecial;
            }else if( noAuthor ){
                return viewTypeNoAuthor;
            }else{
                // A null file list and an empty one both map to the text type.
                List<String> files = content.getUgcFileList();
                if( files != null ){
                    if( files.isEmpty() ){
                        return viewTypeText;
                    }else if( files.size() == 1){
                        return viewTypeOneImage;
                    }else{
                        return viewTypeMultiImage;
                    }
                }else{
                    return viewTypeText;
                }
            }

        }else if( isPgc(content) ){
            if( showHome ){
                // Side effect: the item itself records showPgcDate, and only on this home branch.
                content.setShowPGCDate(showPgcDate);
                return viewTypePgcSingle;
            }else if( compact ){
                return viewTypePgcCompact;
            }else if( noAuthor ){
                return viewTypePgcSingle;
            }else{
                return viewTypePgcCommon;
            }

        }else if( isRecommend(content) ){
            return viewTypeRecommend;

        }else{
            return viewTypeText;
        }
    }

    @Override
    public void removeUgcById(String ugcId){
        if( ugcId == null ){
            return;
        }
        if( getItemCount() <= 0 ){
            return;
        }
        // ugcId is compared against every item regardless of relType, and the loop keeps the last
        // match, so with duplicate ids only the last one is removed. No match leaves the list
        // unchanged.
        int pos = -1;
        for (int i = 0; i < items.size(); i++) {
            UserProContent pro = items.get(i);
            if( pro.getUgcId().equals(ugcId)) {
                pos = i;
            }
        }
        if( pos >= 0 && pos < items.size() ) {
            removeItemAt(pos);
        }
    }

    public boolean isShowPgcDate() {
        return showPgcDate;
    }

    /**
     * Inflate view holder base view holder.
     *
     * @param parent   the parent
     * @param viewType the view type
     * @return the base view holder
     */
    public BaseViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's stored context; the parent is passed only for layout params,
        // with attach false.
        LayoutInflater inflater = LayoutInflater.from(context);
        BaseViewHolder holder = null;
        switch (viewType) {
            case viewTypeText: {
                View v = inflater.inflate(R.layout.item_layout_ugc_text, parent, false);
                holder = new UgcBaseHolder(v);
                break;
            }
            case viewTypeOneImage: {
                View v = inflater.inflate(R.layout.item_layout_ugc_one_image, parent, false);
                holder = new UgcImageHolder(v);
                break;
            }
            case viewTypeNoAuthor: {
                View v = inflater.inflate(R.layout.item_layout_ugc_no_author, parent, false);
                holder = new UgcFullHolder(v);
                break;
            }
            case viewTypeHome: {
                View v = inflater.inflate(R.layout.item_layout_ugc_home, parent, false);
                holder = new UgcTextHolder(v);
                break;
            }
            case viewTypePgcCommon: {
                View v = inflater.inflate(R.layout.item_layout_pgc_common, parent, false);
                holder = new PgcSimpleHolder(v);
                break;
            }
            case viewTypeMultiImage: {
                View v = inflater.inflate(R.layout.item_layout_ugc_multi_image, parent, false);
                holder = new UgcLaudHolder(v);
                break;
            }
            case viewTypePgcSingle: {
                View v = inflater.inflate(R.layout.item_layout_pgc_single_image, parent, false);
                holder = new PgcContentHolder(v);
                break;
            }
            // Covers the PGC compact, PGC special and recommend types, which all get the
            // multi-image layout with a UgcBaseHolder.
            default:{
                View v = inflater.inflate(R.layout.item_layout_ugc_multi_image, parent, false);
                holder = new UgcBaseHolder(v);
            }
        }
        return holder;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_ugc_text;
    }

    @Override
    public BaseViewHolder createViewHolder(View view) {
        return null;
    }

    /**
     * Returns true at position 0 and whenever an item's release time falls on a different calendar
     * day from the item above it; days A, A, B give true, false, true. Calendar.getInstance uses
     * the default time zone, so that zone decides where a day ends.
     */
    private boolean isNewDay(int pos) {
        boolean isNewDay = false;
        if (pos == 0) {
            isNewDay = true;
        } else if (pos > 0) {
            UserProContent last = items.get(pos - 1);
            UserProContent current = items.get(pos);
            Calendar lastDay = Calendar.getInstance();
            lastDay.setTimeInMillis(NumberUtils.DateFormatter.toMillis(last.getReleaseTime()));
            Calendar currentDay = Calendar.getInstance();
            currentDay.setTimeInMillis(NumberUtils.DateFormatter.toMillis(current.getReleaseTime()));
            isNewDay = !NumberUtils.DateFormatter.isSameDay(lastDay, currentDay);
        }
        return isNewDay;
    }

    public void setShowHome(boolean showHome) {
        this.showHome = showHome;
    }

    public void setNoAuthor(boolean noAuthor) {
        this.noAuthor = noAuthor;
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void refreshUgc(String ugcId) {
        if (ugcId == null) {
            return;
        }
        // Only UGC items (relType "1") are searched, and the first match is redrawn through
        // notifyItemChanged, which rebinds that row.
        int pos = indexOfUgc(items,ugcId);
        if( pos >= 0 && pos < items.size() ){
            notifyItemChanged(pos);
        }

    }

    private int indexOfUgc(List<UserProContent> list,String id){
        for (int i = 0; i < list.size(); i++) {
            UserProContent content = list.get(i);
            // Because isUgc is checked first, getUgcId is called only on UGC items.
            if (isUgc(content)  && content.getUgcId().equals(id)) {
                return i;
            }
        }
        return -1;
    }

    public void setShowPgcDate(boolean showPgcDate) {
        this.showPgcDate = showPgcDate;
    }

    /**
     * Base class for every row holder. It keeps child holders added through addChild and forwards
     * each call to them in the order they were added.
     */
    public static abstract class BaseViewHolder extends RecyclerView.ViewHolder
            implements ItemClickCallback<UserProContent> {
        protected AdapterItemListener<UserProContent, BaseViewHolder> adapter;
        protected View.OnClickListener clickListener;
        private boolean visibleFlag;

        /**
         * Children added after onCreateViewHolder's setAdapter call do not receive the listener
         * unless setAdapter is called again.
         */
        private List<BaseViewHolder> children = new LinkedList<>();

        /**
         * The default bind and update only forward to children. A subclass that overrides them
         * without calling super stops the forwarding, as FavorViewHolder's updateChildren does.
         */
        public void bindChildren(int pos, UserProContent obj) {
            for (BaseViewHolder b : children) {
                b.bindChildren(pos, obj);
            }
        }

        public void updateChildren(int pos, UserProContent obj) {
            for (BaseViewHolder b : children) {
                b.updateChildren(pos, obj);
            }
        }

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        public void setAdapter(AdapterItemListener<UserProContent, BaseViewHolder> adapter) {
            this.adapter = adapter;
            for (BaseViewHolder b : children) {
                b.setAdapter(adapter);
            }
        }

        /**
         * Attaches the listener to itemView and to its direct child views only, one level deep,
         * then to every child holder; views nested deeper are not touched.
         */
        public void setClickListener(View.OnClickListener clickListener) {
            this.clickListener = clickListener;
            this.itemView.setOnClickListener(clickListener);
            if( this.itemView instanceof ViewGroup ){
                int count = ((ViewGroup) this.itemView).getChildCount();
                for (int i = 0; i < count; i++) {
                    View view = ((ViewGroup) this.itemView).getChildAt(i);
                    if( null != view ) {
                        view.setOnClickListener(clickListener);
                    }
                }
            }
            for (BaseViewHolder b : children) {
                b.setClickListener(clickListener);
            }
        }

        protected void addChild(BaseViewHolder child) {
            children.add(child);
        }

        /**
         * The default does no click handling itself; each child decides by comparing the clicked
         * view with its own views.
         */
        @Override
        public void onItemClick(View view, int pos, UserProContent obj) {
            for (BaseViewHolder b : children) {
                b.onItemClick(view, pos, obj);
            }
        }

        protected boolean isVisibleFlag(){
            return visibleFlag;
        }

        /**
         * Being private, this is set only by the enclosing adapter, once per bind in
         * onBindViewHolder; subclasses read it through isVisibleFlag.
         */
        private void setVisibleFlag(boolean visibleFlag){
            this.visibleFlag = visibleFlag;
            for (BaseViewHolder b : children) {
                b.setVisibleFlag(this.visibleFlag);
            }
        }

    }
}
