package com.cydanix.watch.device;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;

import com.cydanix.watch.base.common.RequestParams;

/**
 * Page numbers of a paged list. The page of a request is taken before it is sent (first page on a
 * refresh, next page on load more); the helper moves only when a load succeeds: resetPage after a
 * refresh, onLoadMoreSuccess after a further page. Built with a RecyclerView, it also reports when
 * the list is scrolled to its end.
 */
public class ListPageHelper {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private int firstPage = 1;
    private int page = firstPage - 1;
    private int pageSize = 10;
    private OnLoadMoreListener loadMoreListener;

    public ListPageHelper() {
    }

    public ListPageHelper(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (dy > 0 && loadMoreListener != null && !view.canScrollVertically(1)) {
                    loadMoreListener.onLoadMore();
                }
            }
        });
    }

    public int getFirstPage() {
        return firstPage;
    }

    public int firstPage() {
        return firstPage;
    }

    public void setFirstPage(int firstPage) {
        this.firstPage = firstPage;
        this.page = firstPage - 1;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * The page a refresh asks for. The state moves only with resetPage once the refresh succeeds.
     */
    public int resetToFirstPage() {
        return firstPage;
    }

    /**
     * The page a load-more asks for.
     */
    public int getNextPage() {
        return page + 1;
    }

    public int nextPage() {
        return getNextPage();
    }

    /**
     * A refresh succeeded: the first page is the last loaded one.
     */
    public void resetPage() {
        page = firstPage;
    }

    public void reset() {
        resetPage();
    }

    public void onRefreshSuccess() {
        resetPage();
    }

    /**
     * A further page arrived; it counts only when it brought items.
     */
    public void onLoadMoreSuccess(int loadedCount) {
        if (loadedCount > 0) {
            page = getNextPage();
        }
    }

    public void onPageLoaded(int loadedCount) {
        onLoadMoreSuccess(loadedCount);
    }

    /**
     * page and size of the request: the first page on a refresh, else the next one.
     */
    public RequestParams createRequestParams(boolean refresh) {
        return new RequestParams()
                .putInt("page", refresh ? resetToFirstPage() : getNextPage())
                .putInt("size", pageSize);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }
}
