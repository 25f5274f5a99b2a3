/*
 * Runs the AI mentor screen's three network loads (the current user, the newest videos and the
 * dashboard) and hands each result to the attached fragment view. Each method checks hasView()
 * before starting its request and again inside every callback, because a response can arrive after
 * the view is gone. Each request is also tied to getView().bindLifecycle(). The methods share no
 * state except the fixed page size, so they can be called in any order.
 */
package com.cydanix.watch.ui.ai;

import com.cydanix.watch.base.common.ErrorCodeEnum;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.cache.UserInfoManager;
import com.cydanix.watch.data.model.RestfulListWrapper;
import com.cydanix.watch.data.model.UserInfo;
import com.cydanix.watch.data.model.aimentor.DashboardModel;
import com.cydanix.watch.data.model.aimentor.MarkableVideoModel;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.watch.data.remote.service.AIMentorService;
import com.cydanix.zilib.mvp.BasePresenter;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.OnRestfulDataFetch;
import com.cydanix.zilib.http.RemoteResponse;

import java.util.ArrayList;
import java.util.List;

public class AIMentorPresenter extends BasePresenter<AIMentorFragment> {

    /**
     * Serves as both the requested page size and the client-side cap on the list, so changing it
     * changes both together.
     */
    private final int pageSize = 6;

    void loadUserInfo() {
        if (!hasView()) {
            return;
        }

        RemoteSource.getUserInfo(new OnDataFetch<RemoteResponse<UserInfo>>() {
            @Override
            public void onSuccess(RemoteResponse<UserInfo> data) {
                if (!hasView()) {
                    return;
                }
                UserInfo userInfo = data.getData();
                // Only a non-null user is cached and shows the logged-in state. Loading is
                // dismissed in every case.
                if (userInfo != null) {
                    UserInfoManager.getInstance().setUserInfo(userInfo);
                    getView().showLoggedInState();
                }
                getView().dismissLoading();
            }

            @Override
            public void onFail(NetError error) {
                if (!hasView()) {
                    return;
                }

                // Only a not-logged-in or not-authorized error code clears the cached user; any
                // other failure just dismisses loading.
                if (error.getCode().equals(ErrorCodeEnum.LOGIN_NO.getCode()) || error.getCode().equals(ErrorCodeEnum.AUTH_NO.getCode())) {
                    UserInfoManager.getInstance().logout();
                }

                getView().dismissLoading();
            }
        }, getView().bindLifecycle());
    }

    void loadLatestVideos() {
       if (!hasView()) {
           return;
       }

       AIMentorService.getLatestVideos(new OnRestfulDataFetch<RestfulListWrapper<MarkableVideoModel>>() {
           @Override
           public void onSuccess(RestfulListWrapper<MarkableVideoModel> data) {
               if (!hasView()) {
                   return;
               }

               List<MarkableVideoModel> videos = new ArrayList<>();

               // Keeps at most pageSize items in server order. For example, 9 returned videos give
               // the first 6 and 4 give all 4. An empty result gives an empty list, which is still
               // sent to the view.
               List<MarkableVideoModel> serverData = data.getContent();
               if (!serverData.isEmpty()) {
                   if (serverData.size() >= pageSize) {
                       for (int i=0; i<pageSize; i++) {
                           videos.add(serverData.get(i));
                       }
                   } else {
                       videos.addAll(serverData);
                   }
               }

               getView().updateAssistantList(videos);
           }

           @Override
           public void onFail(NetError error) {
               if (!hasView()) {
                   return;
               }

               // A failure here passes the error message to onUserUpdated and leaves the list
               // unchanged.
               getView().onUserUpdated(error.getMessage());
           }
       }, new RequestParams()
                .putInt("page", 1)
                .putInt("size", pageSize)
                .putString("sort", "-createTime")
                .toStringMap(), getView().bindLifecycle());
    }

    void loadDashboard() {
        if (!hasView()) {
            return;
        }

        AIMentorService.getAIDashboard(new OnRestfulDataFetch<DashboardModel>() {
            @Override
            public void onSuccess(DashboardModel data) {
                if (!hasView()) {
                    return;
                }

                // A null dashboard is reported through onLoginEvent with the text "Null Data", the
                // same call a network failure makes.
                if (data != null) {
                    getView().showDashboard(data);
                } else {
                    getView().onLoginEvent("Null Data");
                }
            }

            @Override
            public void onFail(NetError error) {
                if (!hasView()) {
                    return;
                }

                getView().onLoginEvent(error.getMessage());
            }
        }, getView().bindLifecycle());
    }
}
