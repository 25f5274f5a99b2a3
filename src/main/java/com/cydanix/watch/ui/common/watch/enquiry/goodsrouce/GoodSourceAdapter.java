/*
 * Binds the rows of goods sources: a remind button, a description, a horizontal strip of images, a
 * city label and two attribute lines. The remind button's state follows GoodSource.isReminded, and
 * its click goes to the listener. Each view holder owns its own SkuImageAdapter, which is created
 * once and refilled on every bind. Tapping an image opens BigImageListActivity at that image's
 * index.
 */
package com.cydanix.watch.ui.common.watch.enquiry.goodsrouce;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.model.GoodAttribute;
import com.cydanix.watch.data.model.GoodSource;
import com.cydanix.watch.module.community.BigImageListActivity;
import com.cydanix.watch.ui.common.watch.attribute.GoodAttributeFormatter;
import com.cydanix.watch.ui.common.watch.sku.baseinfo.SkuImageAdapter;
import com.cydanix.watch.adapter.AdapterItemListener;
import com.cydanix.watch.adapter.SimpleRecyclerAdapter;
import com.cydanix.watch.ui.decoration.StartSpacingDecoration;
import com.cydanix.watch.drawable.ButtonDrawableFactory;
import com.cydanix.zilib.util.common.DensityUtil;
import com.cydanix.zilib.util.common.StringUtils;

import java.util.List;

public class GoodSourceAdapter extends SimpleRecyclerAdapter<GoodSource, GoodSourceAdapter.GoodSourceViewHolder> {

    public GoodSourceAdapter(Context c) {
        super(c);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_layout_good_source;
    }

    @Override
    public GoodSourceViewHolder createViewHolder(View view) {
        return new GoodSourceViewHolder(view);
    }

    /**
     * Runs for recycled holders too, so each step overwrites what the previous row left: the
     * button state is set either way, listeners are replaced, and the city label is shown or
     * hidden.
     */
    @Override
    public void onBindViewHolder(final GoodSourceViewHolder holder, final int position) {
        final GoodSource source = items.get(position);

        bindRemindState(holder, source);

        holder.remindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getListener() != null) {
                    // The row position is passed as both the position and the viewId arguments.
                    getListener().onItemClick(position, source, position, holder);
                }
            }
        });

        holder.descText.setText(source.getSourceDesc());

        holder.bindImages(source);
        holder.bindSource(source);

        applyPosition(holder.itemView,position);

    }

    private void bindRemindState(GoodSourceViewHolder holder, GoodSource source) {
        if(source.isReminded()){
            markReminded(holder.remindButton);
        }else{
            resetRemindButton(holder.remindButton);
        }
    }

    /**
     * Re-enables the button and restores the remind text; a null button is skipped.
     */
    private void resetRemindButton(Button remindButton) {
       if(remindButton!=null){
           remindButton.setEnabled(true);
           remindButton.setText(R.string.good_source_btn_remind);
       }
    }



    /**
     * Disabling the button stops a source that is already reminded from being reminded again from
     * this row.
     */
    private void markReminded(Button remindButton) {
        if(remindButton!=null){
            remindButton.setEnabled(false);
            remindButton.setText(R.string.good_source_btn_reminded);
        }
    }

    /**
     * GoodAttributeFormatter fills the two lines from the attribute list.
     */
    private void bindAttributes(TextView attr1, TextView attr2, List<GoodAttribute> attrs){
        GoodAttributeFormatter.showAttributes(attr1,attr2,attrs);
    }


    public class GoodSourceViewHolder extends RecyclerView.ViewHolder {

        private Button remindButton;
        private TextView descText;

        private RecyclerView imageList;


        private TextView attributeOneText;
        private TextView attributeTwoText;

        /**
         * Created in initImageList from the constructor, so it exists before the first bindImages.
         */
        private SkuImageAdapter skuAdapter;

        private TextView cityText;

        private View localIcon;

        public GoodSourceViewHolder(View itemView) {
            super(itemView);

            remindButton = itemView.findViewById(R.id.btnRemindOfferPrice);
            descText = itemView.findViewById(R.id.tvDescGoodSourceItem);
            imageList = itemView.findViewById(R.id.rcvGoodSourceItem);

            cityText = itemView.findViewById(R.id.tvLocalCity);
            localIcon = itemView.findViewById(R.id.ivLocal);

            attributeOneText = itemView.findViewById(R.id.tvDescAttributeOne);
            attributeTwoText = itemView.findViewById(R.id.tvDescAttribute2);

            // Set once per holder, because the background does not depend on the row.
            remindButton.setBackground(ButtonDrawableFactory.createSmallRoundedDrawable(context, ButtonDrawableFactory.STYLE_PRIMARY_SOLID));

            initImageList(imageList);

        }

        /**
         * Rebinds the listener on every bind so that an image tap opens this source's file list,
         * starting at the tapped index.
         */
        private void bindImages(final GoodSource source) {
            skuAdapter.replaceItems(source.getFileList());
            skuAdapter.setListener(new AdapterItemListener<String, SkuImageAdapter.ImageHolder>() {
                @Override
                public void onItemClick(int position, String data, int viewId, SkuImageAdapter.ImageHolder vh) {
                    super.onItemClick(position, data, viewId, vh);

                    BigImageListActivity.startWithList(context, source.getFileList(), position, "");
                }
            });
        }

        /**
         * Horizontal strip with a 16dp start gap between images.
         */
        private void initImageList(RecyclerView imageList) {
            skuAdapter = new SkuImageAdapter(context);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            imageList.setLayoutManager(linearLayoutManager);
            imageList.setAdapter(skuAdapter);

            StartSpacingDecoration decoration = new StartSpacingDecoration(DensityUtil.dp2px(context, 16f));
            imageList.addItemDecoration(decoration);

        }

        /**
         * An empty city hides both the label and the icon with INVISIBLE, so they keep their space
         * and the row does not shift. Otherwise both are shown with the city text.
         */
        public void bindSource(GoodSource source) {

            // do the label bind
            if(StringUtils.isEmpty(source.getCity())){
                cityText.setVisibility(View.INVISIBLE);
                localIcon.setVisibility(View.INVISIBLE);
            }else{
                cityText.setVisibility(View.VISIBLE);
                localIcon.setVisibility(View.VISIBLE);
                cityText.setText(source.getCity());
            }

            bindAttributes(attributeOneText,attributeTwoText,source.getBizGoodsSourceAttributes());
        }
    }
}
