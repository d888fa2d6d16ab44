/*
 * Contract for testing one text size against an available rectangle.
 */
package ais.mobilelife.appstore1.views;

import android.graphics.RectF;

interface TextSizeCheck {
    int checkSize(int suggestedSize, RectF availableSpace);
}
