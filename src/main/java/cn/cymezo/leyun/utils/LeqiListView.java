/*
 * ListView with a bounce at the edges. The scroll listener sets resilienceDown when the last item
 * is visible and resilienceUp when the first item is visible. Once a touch has started with a DOWN
 * event, the touch listener shifts the whole view by half the drag distance while an edge flag is
 * set, and snaps it back on UP. The touch listener returns false, so normal list scrolling still
 * handles every event.
 */
package cn.cymezo.leyun.utils;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * @ClassName: LeqiListView
 * @Description: 自定义listview
 */
public class LeqiListView extends ListView {
	/**
	 * @Fields screenHeight : 手机屏幕高度
	 */
	private final int screenHeight;
	/**
	 * State shared by the touch and scroll listeners.
	 */
	private final LeqiListviewData leqiListviewData = new LeqiListviewData();

	public LeqiListView(Context context) {
		super(context);
		// Height of the display in pixels. The cast requires an Activity context.
		screenHeight = ((Activity) getContext()).getWindowManager()
				.getDefaultDisplay().getHeight();
		init();
	}

	public LeqiListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		screenHeight = ((Activity) getContext()).getWindowManager()
				.getDefaultDisplay().getHeight();
		init();
	}

	public LeqiListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		screenHeight = ((Activity) getContext()).getWindowManager()
				.getDefaultDisplay().getHeight();
		init();
	}

	/**
	 * @Title: init
	 * @Description: 设置画面
	 */
	public void init() {
		// 分辨率低启用缓存
		if (screenHeight == 480) {
			setScrollingCacheEnabled(true);
		} else {
			setScrollingCacheEnabled(false);
		}
		// 滑动到顶部或底部时继续拖动产生回弹效果,松开后复位
		this.setOnTouchListener(new OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				// The offsets are computed before DOWN updates downY and upY. Example with
				// screenHeight 800: a press at y=300 gives downY=500; dragging to y=200 gives
				// moveDownY=(800-200-500)/2=50, and scrollTo(0,50) lifts the content by 50 pixels.
				leqiListviewData.moveDownY = (screenHeight - event.getY() - leqiListviewData.downY) / 2;
				// With upY=300, dragging to y=400 gives (0-400+300)/2=-50, which pulls the content
				// down by 50 pixels.
				leqiListviewData.moveUpY = (0 - event.getY() + leqiListviewData.upY) / 2;
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					leqiListviewData.downY = screenHeight - event.getY();
					leqiListviewData.upY = event.getY();
					leqiListviewData.resilience = true;
				}
				// The bottom-edge case is tested first, so it wins when both flags are set.
				if (leqiListviewData.resilienceDown && leqiListviewData.resilience
						&& event.getAction() == MotionEvent.ACTION_MOVE) {
					scrollTo(0, (int) leqiListviewData.moveDownY);
				} else if (leqiListviewData.resilienceUp && leqiListviewData.resilience
						&& event.getAction() == MotionEvent.ACTION_MOVE) {
					scrollTo(0, (int) leqiListviewData.moveUpY);
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					scrollTo(0, 0);
					leqiListviewData.resilience = false;
				}
				return false;
			}
		});

		// 根据滚动位置判断是否触发回弹事件
		this.setOnScrollListener(new OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Reaching one edge leaves the other flag unchanged. Only a position away from
				// both edges clears them both.
				if (firstVisibleItem + visibleItemCount == totalItemCount) {
					leqiListviewData.resilienceDown = true;
				} else if (firstVisibleItem == 0) {
					leqiListviewData.resilienceUp = true;
				} else {
					leqiListviewData.resilienceDown = false;
					leqiListviewData.resilienceUp = false;
				}

			}
		});
	}

	/**
	 * @ClassName: LeqiListviewData
	 * @Description: listview所需数据封装类
	 */
	private class LeqiListviewData {
		/**
		 * @Fields resilience :是否允许回弹
		 */
		public boolean resilience = false;
		/**
		 * @Fields resilienceDown :是否到达最小位置
		 */
		public boolean resilienceDown = false;
		/**
		 * @Fields resilienceUp :是否到达最大位置
		 */
		public boolean resilienceUp = false;
		/**
		 * @Fields moveUpY :向上滑出来剩余显示区域
		 */
		public float moveUpY = 0;
		/**
		 * @Fields moveDownY :向下滑出来剩余显示区域
		 */
		public float moveDownY;
		/**
		 * @Fields downY :按下按钮位置
		 */
		public float downY = 0;
		/**
		 * @Fields upY :离到起始位置
		 */
		public float upY = 0;
	}
}
