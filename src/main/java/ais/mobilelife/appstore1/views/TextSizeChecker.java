/*
 * Tests whether the view's text, drawn at a given size, fits a rectangle. The result is -1 if it
 * fits and 1 if not. It writes into the view's shared paint and textRect, so calls must not
 * overlap.
 */
package ais.mobilelife.appstore1.views;

import android.annotation.TargetApi;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;

class TextSizeChecker implements TextSizeCheck {
    final AutoResizeTextView view;

    TextSizeChecker(AutoResizeTextView view){
        this.view = view;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int checkSize(int suggestedSize, RectF availableSpace) {
        boolean singleLine = false;
        int result = 1;

        view.paint.setTextSize(suggestedSize);
        String text = view.getText().toString();
        singleLine = view.getMaxLines() == 1;

        if (singleLine) {
            // One line: height is the font spacing and width is the measured text width.
            view.textRect.bottom = view.paint.getFontSpacing();
            view.textRect.right = view.paint.measureText(text);
        }
        else {
            // Several lines: wraps at widthLimit with the view's spacing, and returns 1 at once if
            // the line count exceeds a set maxLines. Otherwise the height is the layout height and
            // the width is the widest line, cut to an int.
            StaticLayout layout = new StaticLayout(text, view.paint, view.widthLimit, Layout.Alignment.ALIGN_NORMAL, view.spacingMult, view.spacingAdd, true);
            if (view.getMaxLines() != -1 && layout.getLineCount() > view.getMaxLines())
                return 1;
            view.textRect.bottom = layout.getHeight();
            int maxWidth = -1;

            for (int i = 0; i < layout.getLineCount(); i++)
                if (maxWidth < layout.getLineWidth(i))
                    maxWidth = (int) layout.getLineWidth(i);

            view.textRect.right = maxWidth;
        }

        view.textRect.offsetTo(0, 0);
        // -1 when the text fits the available space, 1 when it is too big
        if (availableSpace.contains(view.textRect))
            result = -1;

        return result;
    }
}
