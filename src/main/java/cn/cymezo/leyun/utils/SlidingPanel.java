/*
 * A LinearLayout drawer whose handle and content child views are found by IDs read from the Panel
 * styleable attributes. After inflation the content starts hidden, and each handle click switches
 * between open and closedSliding. Both of these set the content's visibility, swap the handle icon
 * and notify the optional listener, and opened tracks which one ran last.
 */
package cn.cymezo.leyun.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import cn.cymezo.leyun.R;

/**
 * A drawer: a handle view that opens and closes a content view, both named by the Panel
 * attributes (handle, content). Opening and closing are reported to the OnPanelListener.
 */
public class SlidingPanel extends LinearLayout {

	public interface OnPanelListener {
		void onPanelOpened(SlidingPanel panel);

		void onPanelClosed(SlidingPanel panel);
	}

	private final int handleId;
	private final int contentId;
	private View handle;
	private View content;
	private boolean opened;
	private OnPanelListener listener;

	public SlidingPanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Panel);
		// 0 is the fallback when an attribute is missing; findViewById(0) would then find nothing
		// and onFinishInflate would fail, so both attributes are required.
		handleId = a.getResourceId(R.styleable.Panel_handle, 0);
		contentId = a.getResourceId(R.styleable.Panel_content, 0);
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The lookup waits until inflation has finished, because the children are not yet added
		// when the constructor runs.
		handle = findViewById(handleId);
		content = findViewById(contentId);
		content.setVisibility(GONE);
		// opened decides the direction, so a click always undoes the previous state.
		handle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (opened) {
					closedSliding();
				} else {
					open();
				}
			}
		});
	}

	public void setOnPanelListener(OnPanelListener listener) {
		this.listener = listener;
	}

	private void open() {
		opened = true;
		content.setVisibility(VISIBLE);
		handle.setBackgroundResource(R.drawable.lewan_index_sliding_close_icon);
		if (listener != null) {
			listener.onPanelOpened(this);
		}
	}

	/**
	 * Public so callers can close the drawer themselves; it notifies the listener even if the
	 * panel was already closed.
	 */
	public void closedSliding() {
		opened = false;
		content.setVisibility(GONE);
		handle.setBackgroundResource(R.drawable.lewan_index_sliding_open_icon);
		if (listener != null) {
			listener.onPanelClosed(this);
		}
	}
}
