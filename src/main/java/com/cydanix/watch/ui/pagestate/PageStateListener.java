package com.cydanix.watch.ui.pagestate;

public interface PageStateListener {

    // 显示空界面
    void showEmpty();

    // 显示内容界面
    void showContent();
    // 显示可以刷新的内容界面
    void showContentRefreshable();
    // 显示有内容的界面，且可以刷新加载
    void showContentLoadable();

    // 显示内容界面
    // message: 提示的信息
    void showContentMessage(String message);
    // 显示加载失败界面
    void showLoadFailure(String message);

    // 刷新请求
    void refresh();
    // 加载更多
    void loadMore();
}
