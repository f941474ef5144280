/*
 * Draws a centered row of totalPage circles, the currentPage one white and the rest gray; both
 * setters trigger a redraw.
 */
package cn.cymezo.leyun.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The page dots under the advert gallery: one per page, the current one lit.
 */
public class PageIndicatorView extends View {
	private int totalPage;
	private int currentPage;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
		// Moves the highlight back to the first dot when the page count shrinks to or below the
		// current page.
		if (currentPage >= totalPage) {
			currentPage = 0;
		}
		invalidate();
	}

	/**
	 * No range check here: a value outside 0 to totalPage-1 simply lights no dot.
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The radius is a quarter of the height and centers are 4r apart. E.g. height 20, width
		// 200, 3 pages: r=5, step=20, first center (200-60)/2+10=80, then 100 and 120.
		float r = getHeight() / 4f;
		float step = r * 4;
		float x = (getWidth() - step * totalPage) / 2 + step / 2;
		for (int i = 0; i < totalPage; i++) {
			paint.setColor(i == currentPage ? Color.WHITE : Color.GRAY);
			canvas.drawCircle(x + i * step, getHeight() / 2f, r, paint);
		}
	}
}
