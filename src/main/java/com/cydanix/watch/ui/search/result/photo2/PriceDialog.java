/*
 * Shows a dialog with one matched watch's cover image, brand and series name, formatted official
 * price and a price-tier banner. The constructor keeps the goods entry and wires the close and OK
 * buttons. fillGoodInfo then fills the views and shows the dialog. The tier banner's colours and
 * title come from PriceTierStyle, which is built from the same official price that the price text
 * shows.
 */
package com.cydanix.watch.ui.search.result.photo2;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.dialog.CommonDialog;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.SearchResult;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

/**
 * 价格对话框
 */

public class PriceDialog extends CommonDialog {

    /**
     * May be null; fillGoodInfo then shows the dialog without filling any views.
     */
    private SearchResult.GoodVOsBean goodVo;

    public PriceDialog(Context context, SearchResult.GoodVOsBean vo) {
        super(context, R.layout.dialog_ai_result_price);
        this.goodVo = vo;
        // bindButtons looks up views on the dialog that the super constructor built from the
        // layout, so it must run after the super call.
        bindButtons();
    }

    /**
     * 设置价格档次
     */
    private void showPriceTier(String price) {
        // The price string is parsed to an int and the tier colours are applied to the two
        // background views and the title. For example, "12000" gives tier 2. No trend image is
        // passed.
        new PriceTierStyle(NumberUtils.IntParser.parse(price)).applyTo(
                findView(R.id.viewBGTop), findView(R.id.viewBGBottom), null, (TextView) findView(R.id.tvTitle));
    }

    private void bindButtons() {
        final View closeView = dialog.findViewById(R.id.ivCustomClose);
        final View okView = dialog.findViewById(R.id.btnOK);

        ViewUtils2.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == closeView) {
                    dismiss();
                } else if (v == okView) {
                    // The listener is optional; the dialog still closes when none is set.
                    if (getListener() != null) {
                        getListener().onConfirm(v);
                    }
                    dismiss();
                }
            }
        }, new View[]{closeView, okView});
    }

    /**
     * 填充商品信息并显示
     */
    public void fillGoodInfo(String price) {
        // With no goods data the dialog still opens, showing the layout's default content.
        if (goodVo == null || goodVo.getGoodInfo() == null) {
            this.show();
            return;
        }
        SearchResult.GoodVOsBean.GoodInfoBean goodInfo = goodVo.getGoodInfo();

        ImageView ivCover = (ImageView) findView(R.id.ivWatchCover);
        ImageLoader2.loadSimple(dialog.getContext(), goodInfo.getImageDefault(), ivCover);

        String brandStr = "";
        // Any exception while reading the brand, such as a missing brand object, leaves this part
        // empty instead of aborting the fill. The series lookup below is handled the same way.
        try {
            brandStr = goodInfo.getBrandInfo().getBrandNameNative();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String seriesStr = "";
        try {
            seriesStr = goodInfo.getSeriesInfo().getSeriesNameNative();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The brand and series names are joined with no separator, so "A" and "B" give "AB".
        String finalStr = brandStr + seriesStr;

        // The fallback label is passed for the case where both parts are empty.
        TextViewHelper.setTextByCondition((TextView) findView(R.id.tvBrandAndSeries), !TextUtils.isEmpty(finalStr), finalStr, "未知型号");

        TextViewHelper.setText((TextView) findView(R.id.tvPrice), NumberUtils.PriceFormatter.format(goodInfo.getOfficialPrice()));

        showPriceTier(goodInfo.getOfficialPrice());
        this.show();
    }

    /**
     * Whether a tap outside the dialog closes it.
     */
    public void setOutsideCancelable(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Closes the dialog when the owning screen goes away.
     */
    public void destroy() {
        dialog.dismiss();
    }
}
