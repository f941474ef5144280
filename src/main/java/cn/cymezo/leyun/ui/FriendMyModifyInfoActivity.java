/*
 * Loads the logged-in user's detail record, fills an edit form with it, validates edits and sends
 * them through UserService, and lets the user set the window background to one of four bundled
 * drawables or a picked image. onCreate calls findView, then setListener, then initData, which
 * sets userEntity. When the form is valid, checkInfo writes its values into userEntity, and the
 * save click then passes that entity to updateUserInfo. The save outcome goes to handler as a
 * Message: what 1 updates the cached user's name and opens LewanIndexActivity, while what 2 only
 * shows the error. Background choices are stored in the BACKGROUNDFILE preferences, and after
 * AppUtils.setBackgroundCache the window is given AndroidCache.background.
 */
package cn.cymezo.leyun.ui;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.entity.FriendDetailEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.ChangeBackgroundDBHelper;
import cn.cymezo.leyun.service.FriendService;
import cn.cymezo.leyun.service.UserService;
import cn.cymezo.leyun.utils.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParserException;

public class FriendMyModifyInfoActivity extends LewanIndexBaseActivity{

	private LinearLayout change_bg_1,change_bg_2,change_bg_3,change_bg_4;
	private Button changebackground;
	private final String IMAGE_TYPE = "image/*";
	/**
	 * Request code 0 links the chooser launched in setListener to the check in onActivityResult.
	 */
	private final int IMAGE_CODE = 0; 
	/**
	 * Holds the image decoded in onActivityResult; the finally block there recycles it.
	 */
	private Bitmap bitMap=null;
	
	private EditText name;		//姓名
	private TextView sex_man;		//性别-男
	private TextView sex_women;	//性别-女
	private EditText phone;		//电话
	private EditText sign;		//签名
	private EditText mail;		//邮箱
	
	private Button btn_save;	//保存
	
	private FriendDetailEntity userEntity;
	/**
	 * The str_ fields are filled by checkInfo (str_sex by initData and the gender taps) and read
	 * again in handler case 1, so they must stay set between validation and the success message.
	 */
	private String str_name; 	//昵称
	/**
	 * "1" is set by the female tap and "2" by the male tap, matching the gender codes initData
	 * reads from userEntity.
	 */
	private String str_sex; 	//性别
	private String str_phone; 	//手机号码
	private String str_sign; 	//签名
	private String str_mail; 	//邮箱
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setCommonContentView();
		// The form layout is added into the common frame here, so findView must run after this
		// call or its lookups find nothing.
		addChildView(R.layout.lewan_friend_mymodifyinfo);
		
		commonBase.setListTitleValue("设置");
		commonBase.setFooterDefaultImage(2);
		findView();
        setListener();
        // Runs last because it writes into the views found by findView and may finish the
        // activity.
        initData();
	}
	/**
     * 寻找控件
     */
    private void findView(){
    	
    	name = (EditText)findViewById(R.id.lewan_friend_mymodifyinfo_name);
    	sex_man = (TextView)findViewById(R.id.lewan_friend_mymodifyinfo_sex_man);
    	sex_women = (TextView)findViewById(R.id.lewan_friend_mymodifyinfo_sex_women);
    	phone = (EditText)findViewById(R.id.lewan_friend_mymodifyinfo_phone);
    	sign = (EditText)findViewById(R.id.lewan_friend_mymodifyinfo_sign);
    	mail = (EditText)findViewById(R.id.lewan_friend_mymodifyinfo_mail);
    	
    	btn_save = (Button)findViewById(R.id.lewan_friend_mymodifyinfo_save);
    	
    	changebackground = (Button)this.findViewById(R.id.lewan_change_background);
    	change_bg_1 = (LinearLayout)this.findViewById(R.id.lewan_soft_change_bg_1);
    	change_bg_2 = (LinearLayout)this.findViewById(R.id.lewan_soft_change_bg_2);
    	change_bg_3 = (LinearLayout)this.findViewById(R.id.lewan_soft_change_bg_3);
    	change_bg_4 = (LinearLayout)this.findViewById(R.id.lewan_soft_change_bg_4);
    	
    }
    /**
     * 控件的监听
     */
    private void setListener(){
    	
    	changebackground.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT); 
	            intent.setType(IMAGE_TYPE); 
	            Intent wrapperIntent = Intent.createChooser(intent, null); 
	            startActivityForResult(wrapperIntent, IMAGE_CODE);
			}
		});
    	
    	btn_save.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//先验证
				String result = checkInfo();
				
				if(result==null){
					
					// Starts as the sentinel "success"; any caught exception replaces it with its
					// message, and the comparison below then picks what 1 or what 2.
					String error="success";
					
					try {
						UserService.getInstance().updateUserInfo(FriendMyModifyInfoActivity.this, userEntity);
					} catch (HttpTimeOutException e) {
						error=e.getMessage();
					} catch (XmlPullParserException e) {
						error=e.getMessage();
					} catch (IOException e) {
						error=e.getMessage();
					} catch (IllegalAccessException e) {
						error=e.getMessage();
					} catch (InstantiationException e) {
						error=e.getMessage();
					} catch (LeyunException e) {
						error=e.getMessage();
					}catch (LeyunHttpAPIException e) {
						error=e.getMessage();
					}
					
					// obtainMessage takes a pooled Message that is already bound to handler.
					Message msg = handler.obtainMessage();
					if("success".equals(error)){
						msg.what = 1;
						msg.obj  = "个人资料修改成功！";
					}else{
						msg.what = 2;
						// For example, an exception whose message is X produces the failure text,
						// a newline, then X as the reason.
						msg.obj  = "个人资料修改失败！\n原因："+error;
					}
					handler.sendMessage(msg);
					
				}else{
					AppUtils.showMsg(FriendMyModifyInfoActivity.this, result);
				}
				
			}
		});
    	
    	sex_women.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only records the choice and moves the highlight; the server learns of it only on
				// a successful save.
				str_sex = "1";
				// Resource id 0 clears the background, removing the highlight from the other
				// option.
				sex_man.setBackgroundResource(0);
				sex_women.setBackgroundResource(R.drawable.lewan_friend_gender_right_focus);
			}
		});
    	
    	sex_man.setOnClickListener(new View.OnClickListener() {
    		
    		@Override
    		public void onClick(View v) {
    			str_sex = "2";
    			sex_man.setBackgroundResource(R.drawable.lewan_friend_gender_left_focus);
    			sex_women.setBackgroundResource(0);
    		}
    	});
    	
    	change_bg_1.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// The four tile listeners differ only in the drawable id. Each stores that id
				// under BACKGROUNDSET with BACKGROUNDSETCUSTOM set to "NO", marking a bundled
				// drawable rather than a stored custom image.
				SharedPreferences settings = getSharedPreferences("BACKGROUNDFILE", MODE_PRIVATE);
				SharedPreferences.Editor edit = settings.edit();
				edit.putInt("BACKGROUNDSET",R.drawable.lewan_bg3); 
				edit.putString("BACKGROUNDSETCUSTOM", "NO");
				// commit writes synchronously, so the new values are stored before
				// setBackgroundCache is called.
				edit.commit();
				AppUtils.setBackgroundCache(FriendMyModifyInfoActivity.this.getApplicationContext(),true);
				// The window shows whatever AndroidCache.background holds after the cache call.
				FriendMyModifyInfoActivity.this.getWindow().setBackgroundDrawable(AndroidCache.background);
			}
		});
    	change_bg_2.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("BACKGROUNDFILE", MODE_PRIVATE);
				SharedPreferences.Editor edit = settings.edit();
				edit.putInt("BACKGROUNDSET",R.drawable.lewan_bg); 
				edit.putString("BACKGROUNDSETCUSTOM", "NO");
				edit.commit();
				AppUtils.setBackgroundCache(FriendMyModifyInfoActivity.this.getApplicationContext(),true);
				FriendMyModifyInfoActivity.this.getWindow().setBackgroundDrawable(AndroidCache.background);
			}
		});
    	change_bg_3.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("BACKGROUNDFILE", MODE_PRIVATE);
				SharedPreferences.Editor edit = settings.edit();
				edit.putInt("BACKGROUNDSET",R.drawable.lewan_bg2); 
				edit.putString("BACKGROUNDSETCUSTOM", "NO");
				edit.commit();
				AppUtils.setBackgroundCache(FriendMyModifyInfoActivity.this.getApplicationContext(),true);
				FriendMyModifyInfoActivity.this.getWindow().setBackgroundDrawable(AndroidCache.background);
			}
		});
    	change_bg_4.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				SharedPreferences settings = getSharedPreferences("BACKGROUNDFILE", MODE_PRIVATE);
				SharedPreferences.Editor edit = settings.edit();
				edit.putInt("BACKGROUNDSET",R.drawable.lewan_bg4); 
				edit.putString("BACKGROUNDSETCUSTOM", "NO");
				edit.commit();
				AppUtils.setBackgroundCache(FriendMyModifyInfoActivity.this.getApplicationContext(),true);
				FriendMyModifyInfoActivity.this.getWindow().setBackgroundDrawable(AndroidCache.background);
			}
		});
    }
    private void initData(){
    	
    	try {
			// The lookup uses the uid from the cached user. Caught exceptions are only printed,
			// which leaves userEntity null, and the check below handles that case.
			userEntity = FriendService.getInstance().getFriendDetail(this, CacheHoder.myUserEntity.getUid(),"1");
		} catch (HttpTimeOutException e1) {
			e1.printStackTrace();
		} catch (XmlPullParserException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (LeyunHttpAPIException e1) {
			e1.printStackTrace();
		} catch (LeyunException e1) {
			e1.printStackTrace();
		}
    	
    	// A null entity or a missing uid means the profile did not load, so a login prompt is
    	// shown and the screen closes.
    	if(userEntity!=null && userEntity.getUid()!=null){
    		name.setText(userEntity.getName());
    		// Any gender other than "2", including null, is shown and kept as "1".
    		if("2".equals(userEntity.getGender())){
    			sex_man.setBackgroundResource(R.drawable.lewan_friend_gender_left_focus);
    			sex_women.setBackgroundResource(0);
    			str_sex = "2";
    		}else{
    			sex_man.setBackgroundResource(0);
    			sex_women.setBackgroundResource(R.drawable.lewan_friend_gender_right_focus);
    			str_sex = "1";
    		}
    		
    		phone.setText(userEntity.getMobilenumber());
    		sign.setText(userEntity.getSignature());
    		mail.setText(userEntity.getEmail());
    	}else{
    		AppUtils.showMsg(this, "请登录");
    		finish();
    	}
    }
    
    /**
     * 验证个人资料输入合法
     * @return null:合法
     */
    private String checkInfo(){
    	// Trimming first means surrounding spaces are neither counted nor saved.
    	str_name = name.getText().toString().trim();
    	
    	int nameValue=0;
		try {
			// The length is counted in GB2312 bytes, where a Chinese character takes two bytes and
			// ASCII takes one. For example, a two-character Chinese name is 4 bytes and passes,
			// while "ab" is 2 bytes and fails. If the encoding is unsupported, nameValue stays 0
			// and fails the range check.
			nameValue = str_name.getBytes("GB2312").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		String returnStr=null;
    	// The checks run in a fixed order and the first failure wins: special characters in the
    	// name, special characters in the signature, name byte length, phone length, then
    	// signature length.
    	if(str_name.contains("<") || str_name.contains(">") || str_name.contains("&")
    			|| str_name.contains("\'")  || str_name.contains("\"") ){
    		returnStr = "用户名不能包含特殊字符！";    		
    	}else{
    		
    		str_phone = phone.getText().toString().trim();
    		str_sign = sign.getText().toString().trim();
    		
    		if(str_sign.contains("<") || str_sign.contains(">") || str_sign.contains("&")
    				|| str_sign.contains("\'")  || str_sign.contains("\"")){
    			returnStr = "签名不能包含特殊字符！";    		
    		}else{
    			str_mail = mail.getText().toString().trim();
    			
    			// Both bounds are inclusive, so 4 to 16 bytes are accepted.
    			if(nameValue<4 || nameValue>16){
    				returnStr = "请输入4--16位用户名";
    			}else  if(str_phone.length()<0 || str_phone.length()>20){
    				returnStr = "手机号不合法";
    			}else if(str_sign.length()>70){
    				returnStr = "签名不合法";
    			}else{
    				
    				//返回对应的参数
    				
    				userEntity.setName(str_name);
    				userEntity.setGender(str_sex);
    				userEntity.setMobilenumber(str_phone);
    				userEntity.setSignature(str_sign);
    				// The email is copied as typed, without any format check.
    				userEntity.setEmail(str_mail);
    			}
    		}
    	}
    	// Null is returned only on the branch where the setters ran.
    	return returnStr;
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
		
		// A set AndroidCache.EXIT flag closes this screen as soon as it comes back to the
		// foreground.
		if(AndroidCache.EXIT) {
			finish();
		}
		
	}
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only IMAGE_CODE results that carry data are handled; the returned Uri is decoded
            // into a full Bitmap through the ContentResolver.
            if (requestCode == IMAGE_CODE) { 
            	 if(data != null){
                     ContentResolver resolver = getContentResolver();
               try { 
                    Uri originalUri = data.getData(); 
                    
                    bitMap = MediaStore.Images.Media.getBitmap(resolver, originalUri); 
                    AndroidCache.background = new BitmapDrawable(null,bitMap);
                    /**保存背景图片到数据库中*/
                    
                    ByteArrayOutputStream baos=new ByteArrayOutputStream();
                    // PNG is lossless, so the quality value of 100 has no effect on the stored
                    // bytes.
                    bitMap.compress(Bitmap.CompressFormat.PNG, 100, baos);
					ChangeBackgroundDBHelper back = new ChangeBackgroundDBHelper();
                    // When getCount reports a stored picture, that picture is deleted before the
                    // new bytes are inserted.
                    if(back.getCount()){
                    	back.deletePic();
                    	back.close();
                    }
                    back.insertPic(baos.toByteArray());
                    SharedPreferences settings = getSharedPreferences("BACKGROUNDFILE", MODE_PRIVATE);
    				SharedPreferences.Editor edit = settings.edit();
    				// BACKGROUNDSET 0 with BACKGROUNDSETCUSTOM "YES" marks the stored image as the
    				// background source, the reverse of the tile listeners.
    				edit.putInt("BACKGROUNDSET",0); 
    				edit.putString("BACKGROUNDSETCUSTOM", "YES");
    				edit.commit();
    				AppUtils.setBackgroundCache(FriendMyModifyInfoActivity.this.getApplicationContext(),true);
                    this.getWindow().setBackgroundDrawable(AndroidCache.background);
                    
                 } catch (IOException e) { 
                    Log.e("自定义背景 ",e.toString()); 
                 }finally{
                	 // The finally block recycles the decoded bitmap whenever it was assigned,
                	 // including after an IOException.
                	 if(bitMap!=null){
                		 bitMap.recycle();  
                	 }
                 }
              } 
           } 
     }
	
	/**
	 * A no-arg Handler binds to the Looper of the thread that creates it; as a field initializer
	 * here, that is the thread constructing the activity.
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
			case 1:
				AppUtils.showMsg(FriendMyModifyInfoActivity.this, "" + msg.obj);
				
				// Updates the shared cached user so other screens see the new name.
				CacheHoder.myUserEntity.setName(str_name);	//更新缓存
				
				// Re-applies the values that checkInfo already set on the same entity.
				userEntity.setName(str_name);
				userEntity.setGender(str_sex);
				userEntity.setMobilenumber(str_phone);
				userEntity.setSignature(str_sign);
				userEntity.setEmail(str_mail);
				
				// A successful save opens the index screen and closes this one.
				Intent intent = new Intent(getBaseContext(),LewanIndexActivity.class);
				startActivity(intent);
				FriendMyModifyInfoActivity.this.finish();
				
        		break;
			case 2:
				AppUtils.showMsg(FriendMyModifyInfoActivity.this, "" + msg.obj);
				break;
			}
		}
	};
}
