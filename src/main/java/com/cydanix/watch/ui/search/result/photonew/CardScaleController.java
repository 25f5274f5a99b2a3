/*
 * Scales and raises the cards while the ViewPager scrolls. As the pager moves, the card being left
 * shrinks toward scale 1 and base elevation, and the incoming card grows toward 1.1 and eight
 * times the base. The constructor registers the controller as a page-change listener. Card views,
 * their count and the base elevation all come from CardProvider. Elevation always follows the
 * scroll; scale follows it only after enableScaling(true).
 */
package com.cydanix.watch.ui.search.result.photonew;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;

import com.cydanix.zilib.log.XLog;

public class CardScaleController implements ViewPager.OnPageChangeListener, ViewPager.PageTransformer {

  private static final String TAG = "e";

  /**
   * The previous offset. A smaller new offset means the user is scrolling backwards.
   */
  private float lastOffset;

  private boolean scalingEnabled;

  private ViewPager viewPager;

  private CardProvider cardProvider;

  public CardScaleController(ViewPager viewPager, CardProvider elevationDelegate) {

    this.viewPager = viewPager;
    viewPager.addOnPageChangeListener(this);
    this.cardProvider = elevationDelegate;
  }

  /**
   * Does the same as enableScaling, with extra debug logging.
   */
  public void enableScalingWithLog(boolean scalingEnabled) {
    if(this.scalingEnabled && !scalingEnabled) {
      CardView currentCard = cardProvider.getCardView(viewPager.getCurrentItem());

      if(currentCard != null) {
        XLog.debugTagged(TAG, "function 1 enableScaling:" + scalingEnabled);
        currentCard.animate().scaleY(1f);
        currentCard.animate().scaleX(1f);
      }
    }
    else if(!this.scalingEnabled && scalingEnabled){

      CardView currentCard = cardProvider.getCardView(viewPager.getCurrentItem());

      XLog.debugTagged(TAG, "function 1.1 enableScaling currentCard:" + currentCard);
      if(currentCard != null) {
        XLog.debugTagged(TAG, "function 1.1 enableScaling:" + scalingEnabled);
        currentCard.animate().scaleY(1.1f);
        currentCard.animate().scaleX(1.1f);
      }
    }


    this.scalingEnabled = scalingEnabled;
  }

  /**
   * Animates only on a real change: disabling sets the current card back to scale 1, and enabling
   * grows it to 1.1. Passing the current value again only stores it.
   */
  public void enableScaling(boolean scalingEnabled) {
    if(this.scalingEnabled && !scalingEnabled) {
      CardView currentCard = cardProvider.getCardView(viewPager.getCurrentItem());

      if(currentCard != null) {
        XLog.debugTagged(TAG, "function 1 enableScaling:" + scalingEnabled);
        currentCard.animate().scaleY(1f);
        currentCard.animate().scaleX(1f);
      }
    }
    else if(!this.scalingEnabled && scalingEnabled){

      CardView currentCard = cardProvider.getCardView(viewPager.getCurrentItem());

      if(currentCard != null) {
        currentCard.animate().scaleY(1.1f);
        currentCard.animate().scaleX(1.1f);
      }
    }



    this.scalingEnabled = scalingEnabled;
  }

  @Override public void transformPage(View page, float position) {

  }

  /**
   * Moving forward from page 2 at offset 0.25 with a base elevation of 2: card 2 gets scale 1.075
   * and elevation 12.5, and card 3 gets scale 1.025 and elevation 5.5.
   */
  @Override public void onPageScrolled(int position, float offset, int offsetPixels) {
    float realOffset;
    int nextPosition;
    boolean goingLeft = lastOffset > offset;

    // If we're going backwards, onPageScrolled receives the last position
    // instead of the current one
    if (goingLeft) {
      // Going backwards, position is the page to the left. It is shifted so position still names
      // the card being left, and realOffset rises toward 1 as the other card comes in.
      realOffset = 1 - offset;
      nextPosition = position;
      position += 1;
    } else {
      realOffset = offset;
      nextPosition = position + 1;
    }

    float elevation = cardProvider.getElevation();

    // Avoid crash on overscroll
    if (position > cardProvider.getCount() - 1
        || nextPosition > cardProvider.getCount() - 1) {
      return;
    }

    CardView currentCard = cardProvider.getCardView(position);

    XLog.debugTagged(TAG, "onPageScrolled mScalingEnabled:" + scalingEnabled);

    // This might be null if the card view isn't instantiated
    if (currentCard != null) {
      if (scalingEnabled) {
        XLog.debugTagged(TAG, "onPageScrolled currentCard sacle:" + (1 + 0.1 * (1 - realOffset)));
        currentCard.setScaleX((float) (1 + 0.1 * (1 - realOffset)));
        currentCard.setScaleY((float) (1 + 0.1 * (1 - realOffset)));
      }
      currentCard.setCardElevation((elevation + (1 - realOffset)
          * (elevation * (CardProvider.MAX_ELEVATION_FACTOR - 1))));
    }

    CardView nextCard = cardProvider.getCardView(nextPosition);


    // This might be null if the card view isn't instantiated
    if (nextCard != null) {
      if (scalingEnabled) {
        XLog.debugTagged(TAG, "onPageScrolled nextCard sacle:" + (1 + 0.1 * (realOffset)));
        nextCard.setScaleX((float) (1 + 0.1 * realOffset));
        nextCard.setScaleY((float) (1 + 0.1 * (realOffset)));
      }
      nextCard.setCardElevation((elevation + realOffset
          * (elevation * (CardProvider.MAX_ELEVATION_FACTOR - 1))));
    }


    // Stored for the direction test on the next call.
    lastOffset = offset;
  }

  @Override public void onPageSelected(int position) {

  }

  @Override public void onPageScrollStateChanged(int state) {

  }
}
