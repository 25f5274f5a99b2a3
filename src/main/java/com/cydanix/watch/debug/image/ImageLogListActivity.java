/*
 * Debug screen listing logged image loads. onInitData wires a RecyclerView with ImageLogAdapter
 * and a delete button, then calls onRefresh, which asks the presenter to load logs. The presenter
 * calls back into showImageList with the store's list. Tapping a thumbnail opens its URL in
 * BigImageListActivity.
 */
package com.cydanix.watch.debug.image;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cydanix.watch.R;
import com.cydanix.watch.base.component.BaseMvpActivity;
import com.cydanix.watch.module.community.BigImageListActivity;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.ui.decoration.LinearDividerDecoration;
import com.cydanix.zilib.view.ImageTintHelper;

import java.util.List;

public class ImageLogListActivity extends BaseMvpActivity<ImageLogPresenter> {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_common_list;
    }

    @Override
    protected void onInitData(@Nullable Bundle savedInstanceState) {
        // Load-more is turned off because the whole log is delivered in one call, and onLoadMore
        // is left empty to match.
        setLoadMoreEnabled(false);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rcvCommonList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ImageLogAdapter(this));
        recyclerView.addItemDecoration(
                new LinearDividerDecoration(getResources().getDimensionPixelOffset(R.dimen.rcv_divider_grid_big)));
        ImageView ivDelete = (ImageView) findViewById(R.id.btnToolbarRightOne);
        ivDelete.setImageResource(R.drawable.icon_delete);
        ImageTintHelper.tintImage(ivDelete, getResources().getColor(R.color.theme_bright_red));
        ivDelete.setVisibility(View.VISIBLE);
        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing goes through the presenter, which empties the store and reloads, so the
                // list shows empty right away.
                getPresenter().clearLogs();
            }
        });
        onRefresh();
    }

    public void showImageList(List<ImageLogEntry> entries) {
        // The adapter is fetched back from the view each time rather than held in a field, so this
        // relies on onInitData having set it.
        ImageLogAdapter adapter = (ImageLogAdapter) ((RecyclerView) findViewById(R.id.rcvCommonList)).getAdapter();
        adapter.replaceItems(entries);
        updateRefreshState(true, entries.isEmpty());
        // Each load replaces the previous listener with a new one, which opens the tapped entry's
        // URL under a fixed title.
        adapter.setListener(new AdapterItemListener<ImageLogEntry, ImageLogAdapter.ImageViewHolder>() {
            @Override
            public void onItemClick(int position, ImageLogEntry info, int itemId,
                                    ImageLogAdapter.ImageViewHolder viewHolder) {
                super.onItemClick(position, info, itemId, viewHolder);
                BigImageListActivity.startWithImage(ImageLogListActivity.this, info.getUrl(), "图片加载日志");
            }
        });
    }

    @Override
    protected void onLoadMore() {

    }

    @Override
    protected void onRefresh() {
        getPresenter().loadLogs();
    }

    @Override
    public ImageLogPresenter createPresenter() {
        return new ImageLogPresenter();
    }
}
