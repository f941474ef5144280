/*
 * A settings screen that embeds the profile editor's window in its own layout and offers a
 * separate background picker. onCreate adds the common frame, embeds FriendMyModifyInfoActivity
 * through the LocalActivityManager, and wires the picker button. It then reads the
 * PERSIONSETUPINFO preferences to choose the online switch image. An image picked here is decoded
 * and set as this window's background without being stored anywhere.
 */
package cn.cymezo.leyun.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;

import java.io.IOException;

public class FriendMySetupActivity extends LewanIndexBaseActivity{

	private final String IMAGE_TYPE = "image/*";
	private final int IMAGE_CODE = 0; //这里的IMAGE_CODE是自己任意定义的 
	private Button changebackground;
	private Bitmap bm = null;
	private SharedPreferences settings;
	
	private LinearLayout info_layout;
	/**
	 * Holds the decor view of the embedded edit activity once findView has added it to
	 * info_layout.
	 */
	private View modifuInfo;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setCommonContentView();
		addChildView(R.layout.lewan_friend_mysetup);
		
		commonBase.setListTitleValue("设置");
		commonBase.setFooterDefaultImage(2);
		findView();
        setListener();
        settings = getSharedPreferences("PERSIONSETUPINFO", MODE_PRIVATE);
        // myOnline defaults to 1, so only a stored 0 switches the view to the closed image.
        if(settings.getInt("myOnline", 1)==0){
        	myOnlineView.setBackgroundDrawable(getResources().getDrawable(R.drawable.lewan_friend_setup_close));
        }
	}
	/**
     * 寻找控件
     */
    private void findView(){
    	
    	changebackground = (Button)this.findViewById(R.id.lewan_change_background);
    	info_layout = (LinearLayout)this.findViewById(R.id.lewan_user_info_layout);
    	// The child activity is started under the id "achievement" with FLAG_ACTIVITY_CLEAR_TOP.
    	// Its window's decor view is returned so that its whole UI can be placed inside this
    	// screen.
    	modifuInfo = getLocalActivityManager().startActivity("achievement", new Intent(this, FriendMyModifyInfoActivity.class)  
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)).getDecorView();
    	
    	info_layout.addView(modifuInfo);
    	
    	
    }
    
	//“我的在线隐身”键值
    private View myOnlineView;
    /**
     * 控件的监听
     */
    private void setListener(){
    	
    	changebackground.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent getAlbum = new Intent(Intent.ACTION_GET_CONTENT);   
		        getAlbum.setType(IMAGE_TYPE); 
		        // Launched directly, without a chooser wrapper, using the same request code that
		        // onActivityResult checks.
		        startActivityForResult(getAlbum, IMAGE_CODE);
			}
		});
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    }
	
    /**
     * 程序退出时关闭当前页面
     */
    @Override
	protected void onResume() {
		super.onResume();
		
		if(AndroidCache.EXIT) {
			finish();
		}
		
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
          // Only successful results that carry data are handled.
          if (resultCode == RESULT_OK && data != null) {
                if (requestCode == IMAGE_CODE){
                           ContentResolver resolver = getContentResolver();
                     try {
                                 Uri originalUri = data.getData(); 
                                 bm = MediaStore.Images.Media.getBitmap(resolver, originalUri); 
                                 Drawable d = new BitmapDrawable(bm);
                                 // Applies only to this window; because nothing is written to
                                 // preferences or storage, the choice lasts only as long as this
                                 // window.
                                 getWindow().setBackgroundDrawable(d);
                                 String[] proj = {MediaStore.Images.Media.DATA};
                                 Cursor cursor = managedQuery(originalUri, proj, null, null, null);
                                 if (cursor != null) {
                                     cursor.moveToFirst();
                                 }
                            } catch (IOException e) { 
                                 Log.e("自定义背景 ",e.toString()); 
                            } 
                } 
          } 
          
     }
	
	/**
	 * Only what 0 is handled, opening the friend detail screen; any other value is ignored.
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Intent in = new Intent();
			switch(msg.what){
			case 0:
				in.setClass(getBaseContext(), Friend_showDetailFriendInfo_Activity.class);
				startActivity(in);
				break;
			}
		}
	};
	
	
}
