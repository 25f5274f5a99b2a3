/*
 * Sends a refresh request for one enquiry's goods id and, on success, stores the returned refresh
 * time on the enquiry, shows the returned reward value and a toast, and hides the text view that
 * started it. A failed request does nothing, so the view stays visible and the refresh time is
 * unchanged.
 */
package com.cydanix.watch.ui.search.myEnquiry;

import android.view.View;
import android.widget.TextView;

import com.cydanix.watch.ZiApp;
import com.cydanix.watch.base.common.RequestParams;
import com.cydanix.watch.data.model.EnquiryPrice;
import com.cydanix.watch.data.model.RefreshTicket;
import com.cydanix.watch.data.remote.RemoteSource;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.http.NetError;
import com.cydanix.zilib.http.OnDataFetch;
import com.cydanix.zilib.http.RemoteResponse;
import com.cydanix.zilib.ui.ToastUtils;

public class EnquiryRefresher  {

    public static final String TAG = "AdapterPresenter";

    public void refreshEnquiry(final TextView textView, final EnquiryPrice price) {
        RequestParams params = new RequestParams();
        params.putString("goodsId", price.getUserEnquiryInfo().getGoodsId());
        RemoteSource.refreshEnquiry(params, new OnDataFetch<RemoteResponse<RefreshTicket>>() {
            @Override
            public void onSuccess(RemoteResponse<RefreshTicket> response) {
                RefreshTicket ticket = response.getData();
                // The adapter works out its refresh-day count from this field, so the next bind of
                // this row uses the new time.
                price.getUserEnquiryInfo().setRefreshTime(ticket.getRefreshTime());
                NumberUtils.IntParser.showReward(ticket.getRewardValue());
                ToastUtils.showToast(ZiApp.getInstance(), "已刷新询价");
                // The adapter hides the view only after a success, so a failed refresh leaves the
                // button available to press again.
                textView.setVisibility(View.GONE);
            }

            @Override
            public void onFail(NetError error) {

            }
        }, null);

    }

}
