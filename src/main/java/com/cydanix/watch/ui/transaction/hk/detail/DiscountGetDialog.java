/*
 * Shows a success dialog after a discount license has been claimed. showLicense binds the four
 * buttons to that license, fills in the price and like-goal text and the cover image, and only
 * then shows the dialog. Close and OK pass the click to the inherited dialog listener. The two
 * share buttons pass the license to the ShareListener set through setListener. Every button
 * dismisses the dialog after its callback runs.
 */
package com.cydanix.watch.ui.transaction.hk.detail;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.outlet.SpecialSource;
import com.cydanix.watch.data.model.outlet.TransactionLicense;
import com.cydanix.watch.dialog.CommonDialog;
import com.cydanix.watch.ui.transaction.license.DiscountFormatter;
import com.cydanix.zilib.util.common.NumberUtils;
import com.cydanix.zilib.view.TextViewHelper;
import com.cydanix.zilib.view.ViewUtils2;

/**
 * <h1>HKGoodDetailActivity优惠券领取成功提示框</h1>
 *
 * @see CommonDialog
 */
public class DiscountGetDialog extends CommonDialog {

    /**
     * Optional. While it is null, the share buttons only dismiss the dialog.
     */
    private ShareListener shareListener;

    public DiscountGetDialog(Context context) {
        super(context, R.layout.dialog_discount_get);
        // A tap outside the dialog does not dismiss it.
        this.dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * One listener serves all four views and tells them apart by reference identity. The license
     * is captured when the listener is built, so each showLicense call registers a listener for
     * the license it is showing.
     */
    private void bindActions(final TransactionLicense license) {
        final View closeView = dialog.findViewById(R.id.ivCustomClose);
        final View okView = dialog.findViewById(R.id.btnOK);
        final View circleShareView = dialog.findViewById(R.id.layoutShareVXCircle);
        final View friendShareView = dialog.findViewById(R.id.layoutShareVX);

        ViewUtils2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (v == closeView) {
                            if (getListener() != null) {
                                getListener().onDialogClick(v);
                            }
                            DiscountGetDialog.this.dismiss();

                        } else if (v == okView) {
                            if (getListener() != null) {
                                getListener().onDialogClick(v);
                            }
                            DiscountGetDialog.this.dismiss();

                        } else if (v == friendShareView) {
                            if (shareListener != null) {
                                shareListener.onShareFriend(license);
                            }
                            DiscountGetDialog.this.dismiss();

                        } else if (v == circleShareView) {
                            if (shareListener != null) {
                                shareListener.onShareCircle(license);
                            }
                            DiscountGetDialog.this.dismiss();
                        }
                    }
                }, closeView, okView, circleShareView, friendShareView
        );
    }

    /**
     * 显示领取成功提示框
     *
     * @param source  销售源
     * @param license 领取的优惠信息
     * @param title   名称+实际售价
     */
    public void showLicense(SpecialSource source, TransactionLicense license, String title) {

        // Bound before the dialog is shown, so a share tap always carries this license.
        bindActions(license);

        float discount = NumberUtils.IntParser.toFloat(license.getDiscount()); // 折扣
        // The price paid is the business price times the parsed discount factor; for example, 1000
        // × 0.8 gives 800.0. The float is turned into text by string concatenation before the
        // price formatter sees it.
        float realPrice = NumberUtils.IntParser.toFloat(license.getPriceBiz()) * discount;
        TextView tvPrice = (TextView) findView(R.id.tvDiscountAndPrice);

        TextViewHelper.setText(tvPrice, String.format("已享%s折 到手%s",
                DiscountFormatter.formatDiscount(discount), NumberUtils.PriceFormatter.format("" + realPrice)
        ));

        TextView tvDiscount = (TextView) findView(R.id.tvLaudAndDiscount);
        // 集齐多少个赞后享多少折
        TextViewHelper.setText(tvDiscount, String.format("集齐%s个赞 享%s折",
                license.getLaudMax(),
                DiscountFormatter.formatDiscount(license.getDiscountLow())
        ));

        // 图片
        ImageLoader2.loadSimple(dialog.getContext(), source.getCover(), (ImageView) findView(R.id.ivWatchIcon));

        // Shown last, once the text, the image and the click actions are all in place.
        super.show();
    }

    /**
     * 设置点击跨平台分享监听器
     */
    public void setListener(ShareListener listener) {
        // Replaces any earlier share listener. Passing null turns the share buttons into plain
        // dismiss buttons.
        this.shareListener = listener;
    }

    /**
     * 跨平台分享监听器, 直接分享到微信朋友, 微信朋友圈
     */
    public interface ShareListener {
        /**
         * Called from the circle share button with the license the dialog was shown for.
         */
        void onShareCircle(TransactionLicense license);

        /**
         * Called from the friend share button with the license the dialog was shown for.
         */
        void onShareFriend(TransactionLicense license);
    }
}
