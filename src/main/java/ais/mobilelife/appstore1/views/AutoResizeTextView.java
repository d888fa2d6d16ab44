/*
 * A TextView that shrinks its text until it fits the view's bounds. The size set on it (in the
 * layout or through setTextSize) is the largest it uses; each time the text, the bounds or the
 * line spacing change, adjustTextSize binary-searches the sizes between minTextSize and that
 * largest size, asking TextSizeChecker whether each one fits, and keeps the biggest that does.
 * TextSizeChecker measures with this view's paint, textRect, widthLimit and line spacing.
 */
package ais.mobilelife.appstore1.views;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoResizeTextView extends TextView {

	// Smallest size tried, in sp.
	private static final float MIN_TEXT_SIZE_SP = 8f;

	TextPaint paint;
	final RectF textRect = new RectF();
	int widthLimit;
	float spacingMult;
	float spacingAdd;

	private final RectF availableSpace = new RectF();
	private TextSizeCheck sizeCheck;
	private float maxTextSize;
	private float minTextSize;
	private boolean initialized;

	public AutoResizeTextView(Context context) {
		super(context);
		initialize();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	private void initialize() {
		paint = new TextPaint(getPaint());
		spacingMult = getLineSpacingMultiplier();
		spacingAdd = getLineSpacingExtra();
		maxTextSize = getTextSize();
		minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MIN_TEXT_SIZE_SP,
				getResources().getDisplayMetrics());
		sizeCheck = new TextSizeChecker(this);
		initialized = true;
		adjustTextSize();
	}

	@Override
	public void setTextSize(int unit, float size) {
		super.setTextSize(unit, size);
		maxTextSize = getTextSize();
		adjustTextSize();
	}

	@Override
	public void setLineSpacing(float add, float mult) {
		super.setLineSpacing(add, mult);
		spacingMult = mult;
		spacingAdd = add;
		adjustTextSize();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		adjustTextSize();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		adjustTextSize();
	}

	// Sets the biggest size from minTextSize to maxTextSize at which the text fits the space
	// inside the padding; nothing happens before the view has been laid out.
	private void adjustTextSize() {
		if (!initialized) {
			return;
		}
		int heightLimit = getMeasuredHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
		widthLimit = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
		if (widthLimit <= 0 || heightLimit <= 0) {
			return;
		}
		availableSpace.right = widthLimit;
		availableSpace.bottom = heightLimit;
		int size = findFittingSize((int) Math.min(minTextSize, maxTextSize), (int) maxTextSize);
		super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
	}

	// Binary search: checkSize gives -1 when a size fits, so the search moves up, and 1 when it
	// does not, so the search moves down. Returns min when no size fits.
	private int findFittingSize(int min, int max) {
		int low = min;
		int high = max;
		int best = min;
		while (low <= high) {
			int mid = (low + high) >>> 1;
			if (sizeCheck.checkSize(mid, availableSpace) < 0) {
				best = mid;
				low = mid + 1;
			} else {
				high = mid - 1;
			}
		}
		return best;
	}
}
