/*
 * A single-line TextView whose text scrolls as an endless marquee once init has been called; until
 * then it behaves like a plain TextView.
 */
package cn.cymezo.leyun.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.TextView;

/**
 * The notice line: one line of text that scrolls across the screen.
 */
public class TextViewMarquee extends TextView {

	public TextViewMarquee(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setText(String text) {
		super.setText(text);
	}

	/** Starts the scrolling once the text is set. */
	public void init(WindowManager windowManager) {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 makes the marquee repeat forever.
		setMarqueeRepeatLimit(-1);
		setFocusable(true);
		setFocusableInTouchMode(true);
		// A marquee only runs while the view is selected or focused, so selecting it starts the
		// scroll even when another view holds focus.
		setSelected(true);
	}
}
