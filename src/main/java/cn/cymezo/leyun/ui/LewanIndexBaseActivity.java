/*
 * Base activity for the app's index-style screens. It fixes a fullscreen portrait window, then
 * lets subclasses pick a layout: setCommonContentView inflates child layouts into a shared centre
 * container, while setSpecialContentView uses a whole layout of the subclass's own. Both start the
 * notice marquee and wire the header and footer through LewanCommonBase. On every resume it
 * applies the cached background, honours the global exit flag and registers itself with LewanGame.
 */
package cn.cymezo.leyun.ui;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.api.LewanGame;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.utils.AppUtils;

public class LewanIndexBaseActivity extends ActivityGroup {
	private LayoutInflater inflater;
	private LinearLayout   centerView, loadWaitView;
	public LewanCommonBase commonBase;
	private boolean        isRotateFlag;
	private TextViewMarquee tvm;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before any setContentView, as window features require; subclasses call
		// super.onCreate first and then a set*ContentView method.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 竖屏
	}

	public void setCommonContentView() {
		setContentView(R.layout.lewan_leyunindex_commonbase);
		tvm = (TextViewMarquee) findViewById(R.id.TextViewNotice);
		tvm.setText(AppUtils.getMarqueeContent());
		tvm.init(getWindowManager());
		inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		centerView = (LinearLayout) findViewById(R.id.lewan_index_content);
		commonBase = new LewanCommonBase(this);
		commonBase.init();
	}

	/**
	 * Leaves inflater and centerView unset, so addChildView may only follow setCommonContentView.
	 */
	public void setSpecialContentView(int resourceId) {
		setContentView(resourceId);
		tvm = (TextViewMarquee) findViewById(R.id.TextViewNotice);
		tvm.setText(AppUtils.getMarqueeContent());
		tvm.init(getWindowManager());
		commonBase = new LewanCommonBase(this);
		commonBase.init();
		loadWaitView = (LinearLayout) findViewById(R.id.lewan_common_waiting);
	}

	public void addChildView(int layoutId) {
		centerView.addView(inflater.inflate(layoutId, null));
		// The waiting view lives in the child layout, so it can only be found after inflating.
		loadWaitView = (LinearLayout) findViewById(R.id.lewan_common_waiting);
	}

	/**
	 * A background task restarts the rotation repeatedly until stopRotate clears isRotateFlag;
	 * loadWaitView must already be found by addChildView or setSpecialContentView.
	 */
	public void startRotate() {
		isRotateFlag = true;
		loadWaitView.setVisibility(LinearLayout.VISIBLE);
		final ImageView iv = (ImageView) findViewById(R.id.lewan_common_waiting_imageview);
		final Animation rotate = AnimationUtils.loadAnimation(this, R.anim.lewan_common_loading_rotate);
		LinearInterpolator lir = new LinearInterpolator();
		rotate.setInterpolator(lir);
		AppUtils.SCHEDULER.execute(new Runnable() {
			public void run() {
				do {
					iv.startAnimation(rotate);
				} while (isRotateFlag);
			}
		});
	}

	public void stopRotate() {
		loadWaitView.setVisibility(LinearLayout.GONE);
		isRotateFlag = false;
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		System.out.println("OnResume LewanIndexBaseActibity");
		// Fills the shared background cache when it is empty; later screens reuse the same
		// drawable.
		if (AndroidCache.background == null) {
			AppUtils.setBackgroundCache(getApplicationContext(), false);
		}
		getWindow().setBackgroundDrawable(AndroidCache.background);
		// Finishing here lets the close button's exit flag close each screen as it resumes.
		if (AndroidCache.EXIT) {
			finish();
		}
		try {
			// Registers this screen with LewanGame on each resume; a failure only prints its
			// trace.
			LewanGame.setContext(this);
		} catch (LeyunException e) {
			e.printStackTrace();
		}
	}

}
