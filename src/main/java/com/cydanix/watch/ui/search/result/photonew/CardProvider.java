/*
 * Gives the scale controller the card views, their count and the base elevation.
 */
package com.cydanix.watch.ui.search.result.photonew;

import android.support.v7.widget.CardView;

public interface CardProvider {

  float getElevation();

  CardView getCardView(int position);

  int getCount();

  int MAX_ELEVATION_FACTOR = 8;
}
