/*
 * Pager adapter that shows one watch card per WatchModel and exposes the live CardViews to
 * CardScaleController through CardProvider. addModel grows two parallel lists. instantiateItem
 * inflates a card, binds its texts, image and click listeners, and stores its CardView at the same
 * index; destroyItem clears that slot again. The controller can then read only cards that are on
 * screen, and it gets null for the rest.
 */
package com.cydanix.watch.ui.search.result.photonew;

import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cydanix.watch.R;
import com.cydanix.watch.data.images.ImageLoader2;
import com.cydanix.watch.data.model.WatchModel;
import com.cydanix.zilib.view.TextViewHelper;

import java.util.ArrayList;
import java.util.List;

public class CardPagerAdapter extends PagerAdapter implements CardProvider {

    public static final int CLICK_TYPE_BUTTON = 0;
    public static final int CLICK_TYPE_IMAGE = 1;

    /**
     * models and cardViews stay the same size, with a null slot for each card that is not
     * instantiated.
     */
    private List<WatchModel> models = new ArrayList<>();

    private List<CardView> cardViews = new ArrayList<>();

    private float elevation;

    private CardClickListener clickListener;

    public CardPagerAdapter() {

    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
        // The slot is set to null rather than removed, so later indices still match their models.
        cardViews.set(position, null);
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final View view = LayoutInflater.from(container.getContext()).inflate(R.layout.layout_ai_result_cardview, container, false);

        container.addView(view);
        final WatchModel model = models.get(position);
        bindCard(model, view);

        CardView cardView = (CardView) view.findViewById(R.id.cardView);

        // Zero means no card has been read yet. The first inflated card's layout elevation becomes
        // the base value for every card.
        if (elevation == 0) {
            elevation = cardView.getCardElevation();
        }

        // The maximum is the base times 8, the highest value the controller sets (base + 7 ×
        // base). With a base of 2, the maximum is 16.
        cardView.setMaxCardElevation(elevation * MAX_ELEVATION_FACTOR);
        cardViews.set(position, cardView);

        // for one item setup bigger layout.
        if(getCount() == 1) {
            cardView.setScaleX(1.1f);
            cardView.setScaleY(1.1f);

            // setup the shadow.
            cardView.setCardElevation(elevation + (elevation * (MAX_ELEVATION_FACTOR - 1)));
        }

        return view;
    }

    public static interface CardClickListener{
        void onCardClick(WatchModel model, View view, int type);
    }

    public void setClickListener(CardClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void addModel(WatchModel product) {
        cardViews.add(null);
        models.add(product);
    }

    @Override
    public float getElevation() {
        return elevation;
    }

    @Override
    public CardView getCardView(int position) {
        return cardViews.get(position);
    }


    /**
     * The two listeners differ only in the type they report: the button layout sends
     * CLICK_TYPE_BUTTON and the big image sends CLICK_TYPE_IMAGE. Clicks do nothing until a
     * listener is set.
     */
    private void bindCard(final WatchModel model, View root) {

        final View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    clickListener.onCardClick(model, v, CLICK_TYPE_BUTTON);
                }
            }
        };

        final View.OnClickListener imageListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null) {
                    clickListener.onCardClick(model, v, CLICK_TYPE_IMAGE);
                }
            }
        };

        View btnLayout = root.findViewById(R.id.btnLayoutToImage);
        btnLayout.setOnClickListener(listener);;

        TextView tvTitle = (TextView) root.findViewById(R.id.tvBrandName);
        TextViewHelper.setText(tvTitle, model.getBrandName());

        tvTitle = (TextView) root.findViewById(R.id.tvWatchInfo);
        StringBuilder watchName = new StringBuilder();

        // Series, name and alias are joined with two spaces, as in "S  N  A".
        watchName.append(model.getSeriesName()).append("  ");
        watchName.append(model.getName()).append("  ").append(model.getAlias());


        TextViewHelper.setText(tvTitle, watchName.toString());

        tvTitle = (TextView) root.findViewById(R.id.tvPrice);
        TextViewHelper.setText(tvTitle, model.getOfficialPriceStr());

        ImageView imageView = (ImageView) root.findViewById(R.id.ivBigImage);
        ImageLoader2.loadSimple(root.getContext(), model.getImageUrl(), imageView);

        imageView.setOnClickListener(imageListener);
    }
}
