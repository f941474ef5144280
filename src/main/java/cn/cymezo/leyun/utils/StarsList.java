/*
 * A custom view showing five star drawables, the first star_selected of them in the selected
 * image, sized by the drawables themselves. setBig picks the large or small set and re-measures.
 * Touches pick a rating only when setDisable(true) has been called; otherwise the view just
 * displays the value set in code.
 */
package cn.cymezo.leyun.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import cn.cymezo.leyun.R;

/**
 * A row of five stars, the selected ones blue and the rest gray, large or small. After
 * setDisable(true) a touch picks the rating (review input); otherwise it only shows one.
 */
public class StarsList extends View {
	private static final int STARS = 5;
	private int star_selected;
	private boolean big = true;
	/**
	 * When true, touches set the rating; when false they fall through to View's default handling.
	 */
	private boolean disable;

	public StarsList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setBig(boolean big) {
		this.big = big;
		requestLayout();
		invalidate();
	}

	public void setStar_selected(int star) {
		// Clamped to 0..5, e.g. 7 becomes 5 and -2 becomes 0.
		star_selected = Math.max(0, Math.min(STARS, star));
		invalidate();
	}

	public int getStar_selected() {
		return star_selected;
	}

	public void setDisable(boolean disable) {
		this.disable = disable;
	}

	private Drawable star(boolean selected) {
		int id = big ? (selected ? R.drawable.lewan_star_blue : R.drawable.lewan_star_gray)
				: (selected ? R.drawable.lewan_star_blue_small : R.drawable.lewan_star_gray_small);
		// Fetches the drawable anew on each call; the unselected star's size decides the layout.
		return getResources().getDrawable(id);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		Drawable d = star(false);
		// The measure specs are ignored: the view is always five unselected stars wide and one
		// star tall.
		setMeasuredDimension(d.getIntrinsicWidth() * STARS, d.getIntrinsicHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (int i = 0; i < STARS; i++) {
			Drawable d = star(i < star_selected);
			int w = d.getIntrinsicWidth();
			// Star i spans i*w to (i+1)*w, so the row fills the measured width.
			d.setBounds(i * w, 0, (i + 1) * w, d.getIntrinsicHeight());
			d.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!disable) {
			return super.onTouchEvent(event);
		}
		// The touched column gives the rating: with width 100, w=20, a touch at x=45 gives
		// 45/20=2, plus one, 3 stars; a touch past the right edge is clamped to 5. The max(1, ...)
		// avoids division by zero before layout.
		int w = Math.max(1, getWidth() / STARS);
		setStar_selected((int) (event.getX() / w) + 1);
		return true;
	}
}
