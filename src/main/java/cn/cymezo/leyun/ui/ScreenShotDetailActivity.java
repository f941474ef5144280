/*
 * Shows one screenshot full screen in portrait, with cancel, share and delete actions. onCreate
 * looks up the entity by the picName extra before findView, because findView paints the entity's
 * image as the layout background. Deleting takes two steps: the delete button only reveals the
 * hidden confirm layout, whose confirm button removes the picture by name and closes the screen,
 * while its cancel button hides the layout again. Share passes the same picName on to
 * ScreenShotShareActivity.
 */
package cn.cymezo.leyun.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.entity.ScreenshotEntity;
import cn.cymezo.leyun.service.ScreenShotDBHelper;
import cn.cymezo.leyun.utils.AppUtils;

public class ScreenShotDetailActivity extends Activity {

	private RelativeLayout lewan_screenshot_detail_bg;
	private Button lewan_screenshot_detail_option_cancel;
	private Button lewan_screenshot_detail_option_delete;
	private Button lewan_screenshot_detail_option_share;
	private Button lewan_screenshot_detail_option_delete_confirm;
	private Button lewan_screenshot_detail_option_delete_cancel;
	private LinearLayout lewan_screenshot_detail_delconfirm_layout;
	
	private ScreenShotDBHelper dbhelper;
	private ScreenshotEntity screenshotEntity;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features have to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//设置无标题
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置全屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.lewan_screen_shot_detail);
		
		// This name is the key for the lookup here and for the later delete and share.
		String picName= this.getIntent().getStringExtra("picName");
		
		dbhelper = new ScreenShotDBHelper();
		screenshotEntity = dbhelper.getScreenshotEntity(picName);
		
		// The delete confirm listener uses this second helper instance.
		dbhelper = new ScreenShotDBHelper();
		
		findView();
		setListener();
	}
	
	private void findView() {
		lewan_screenshot_detail_option_cancel=(Button)findViewById(R.id.lewan_screenshot_detail_option_cancel);
		lewan_screenshot_detail_option_delete=(Button)findViewById(R.id.lewan_screenshot_detail_option_delete);
		lewan_screenshot_detail_option_share=(Button)findViewById(R.id.lewan_screenshot_detail_option_share);
		lewan_screenshot_detail_option_delete_confirm=(Button)findViewById(R.id.lewan_screenshot_detail_option_delete_confirm);
		lewan_screenshot_detail_option_delete_cancel=(Button)findViewById(R.id.lewan_screenshot_detail_option_delete_cancel);
		
		lewan_screenshot_detail_delconfirm_layout=(LinearLayout)findViewById(R.id.lewan_screenshot_detail_delconfirm_layout);
		// The confirm layout starts INVISIBLE, keeping its space, so no delete is possible until
		// the delete button is pressed.
		lewan_screenshot_detail_delconfirm_layout.setVisibility(View.INVISIBLE);
		
		lewan_screenshot_detail_bg=(RelativeLayout)findViewById(R.id.lewan_screenshot_detail_bg);
		// Needs screenshotEntity, which onCreate loads before calling findView.
		lewan_screenshot_detail_bg.setBackgroundDrawable(screenshotEntity.getImg());
	
	}

	private void setListener() {
		//取消
		lewan_screenshot_detail_option_cancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//删除
		lewan_screenshot_detail_option_delete.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				lewan_screenshot_detail_delconfirm_layout.setVisibility(View.VISIBLE);
			}
			
		});
		
		//分享
		lewan_screenshot_detail_option_share.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// Only the name is passed; the share screen looks the entity up again itself.
				startActivity(new Intent(ScreenShotDetailActivity.this,ScreenShotShareActivity.class).putExtra("picName", screenshotEntity.getPicname()));
			}
			
		});
		
		//删除确认
		lewan_screenshot_detail_option_delete_confirm.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				// After deleting by name the screen closes; ScreenShotActivity re-reads its list
				// on every resume.
				dbhelper.deletePic(screenshotEntity.getPicname());
				AppUtils.showMsg(ScreenShotDetailActivity.this, "\u5220\u9664\u6210\u529f!");
				
				finish();
			}
		});
		
		//删除取消
		lewan_screenshot_detail_option_delete_cancel.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				lewan_screenshot_detail_delconfirm_layout.setVisibility(View.INVISIBLE);
			}
		});
		 
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(AndroidCache.EXIT){
			this.finish();
		}
	}

}
