/*
 * Computes how many grid rows a number of items needs at a given column count.
 */
package com.cydanix.watch.bottommenu;

public class GridRowCalculator {

    /**
     * Rejects negative counts and zero columns, then rounds the division up. For example, 7 items
     * at 5 per row give 7/5 = 1 plus one for the remainder, so 2 rows; 10 items give exactly 2.
     */
    public static int computeRowCount(int dataCount, int numPerRow) {
        if (dataCount < 0) {
            throw new IllegalArgumentException("Param \"itemCount\" " + dataCount + " < 0 ");
        }
        if (numPerRow <= 0) {
            throw new IllegalArgumentException("Param \"columnCount\" " + numPerRow + " <= 0 ");
        }
        if (dataCount == 0) {
            return 0;
        }
        if (dataCount % numPerRow == 0) {
            return dataCount/numPerRow;
        } else {
            return dataCount/numPerRow + 1;
        }
    }
}
