/*
 * Shows one letter from the inbox or outbox and lets the user delete it, reply to the other party
 * or open that party's profile. onCreate reads msgId, avatar and letterType from the intent extras
 * and loads the letter through LetterService synchronously. It then fills the views and attaches
 * listeners, in that order because each step uses what the previous one set. Load failures and
 * delete outcomes become messages for MyHandler, which shows a Toast and closes the screen; after
 * a delete it also sets a result carrying the deleted id.
 */
package cn.cymezo.leyun.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.entity.LetterEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.LetterService;
import cn.cymezo.leyun.utils.ImageCallback;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 查看信件界面
 */
public class FriendMessageNewViewActivity extends LewanIndexBaseActivity {
	
	// 该信件的所有信息实体
	private LetterEntity entity;
	
	private ImageView headImg;
	private TextView letterUserName;
	private TextView letterTime;
	private TextView letterContent;
	
	private Button letterDel;
	private Button letterBack;
	
	private String msgId;
	private String avatar;
	//信件类型 ，1.发件箱，2收件箱
	private  int letterFromType;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCommonContentView();
		addChildView(R.layout.lewan_myfriend_message_view);
		commonBase.setListTitleValue("读信");
		commonBase.setFooterDefaultImage(2);
		
		//初始化界面信息
		getInitInfo();
		// 获取信件数据
		getDataById();
		// 初始化控件
		findView();
		// Runs even after findView has called finish() for a missing letter, since finish() does
		// not end onCreate early; the listeners read entity only when clicked.
		initListener();
	}

	private void findView() {
		letterDel = (Button) findViewById(R.id.lewan_letter_view_delete);
		letterBack = (Button) findViewById(R.id.lewan_letter_view_callback);
		letterUserName = (TextView) findViewById(R.id.lewan_friend_message_user);
		letterTime = (TextView) findViewById(R.id.lewan_friend_message_time);
		letterContent = (TextView) findViewById(R.id.lewan_letter_view_msg);
		headImg = (ImageView) findViewById(R.id.lewan_friend_common_headimg);
		
		// entity is null when msgId was absent or readLetter failed; in the failure case the error
		// queued by getDataById is handled only after onCreate returns, so this toast shows first.
		if(entity == null){
			Toast.makeText(FriendMessageNewViewActivity.this, "该信件不存在", Toast.LENGTH_LONG).show();;
			this.finish();
		}else{
			// Outbox letters (1) show the recipient's name, inbox letters (2) the sender's; the
			// avatar comes from the intent, not from the letter.
			if(letterFromType == 1){
				this.updateImage(headImg, avatar);
				letterUserName.setText(entity.getTo_name());
			}else if(letterFromType == 2){
				this.updateImage(headImg, avatar);
				letterUserName.setText(entity.getSender_name());
			}
			letterTime.setText(entity.getCreate_time());
			letterContent.setText(entity.getMsg());
		}
	}

	private void initListener() {
		// 删除信件按钮监听
		letterDel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				new AlertDialog.Builder(FriendMessageNewViewActivity.this)
				.setMessage("确定要删除这封信件?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int which) {
						// Runs the delete on the UI thread inside the dialog click; its outcome
						// reaches MyHandler as a queued message.
						delLetterById(entity.getMsgid());
						dialog.cancel();
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener(){    
				public void onClick(DialogInterface dialog, int which) {        
					dialog.cancel();    
					}
				})
				.create().show();
			}
		});
		
		// 这个回复的目标
		letterBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String uid = "";
				String uname = "";
				if(letterFromType == 2){
					uid = entity.getSender_id();
					uname = entity.getSender_name();
				}else if(letterFromType == 1){
					uid = entity.getTo_id();
					uname = entity.getTo_name();
				}
				// Reply opens only when both the id and the name were set, so a letterFromType
				// other than 1 or 2 leaves the button inert.
				if(!uid.equals("") && !uname.equals("")){
					Intent intent = new Intent(FriendMessageNewViewActivity.this, FriendMyMessageWriteActivity.class);
					intent.putExtra("uid", uid );
					intent.putExtra("uname", uname);
					intent.putExtra("showRelative", "no");
					FriendMessageNewViewActivity.this.startActivity(intent);
				}
			}
		});
		
		// 点击头像跳转好友界面
		headImg.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Unlike reply, there is no empty check here: an unknown letterFromType sends an
				// empty fuid to the profile screen.
				String uid = "";
				if(letterFromType == 2){
					uid = entity.getSender_id();
				}else if(letterFromType == 1){
					uid = entity.getTo_id();
				}
				Intent in = new Intent();
				Bundle b = new Bundle();
				b.putString("fuid", uid);
				b.putString("userType","1");
				in.putExtras(b);
				in.setClass(FriendMessageNewViewActivity.this, FriendMyFriendDetailActivity.class);
				FriendMessageNewViewActivity.this.startActivity(in);
			}
		});
		
	}

	private void getInitInfo(){
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			msgId = b.getString("msgId");
			avatar = b.getString("avatar");
			// getInt yields 0 when the key is absent; with no extras at all, every field keeps its
			// default, msgId stays null and getDataById makes no request.
			letterFromType = b.getInt("letterType");
		}
	}

	/**
	 * 获取信件数据，出错时通过Handler提示并关闭界面
	 */
	private void getDataById() {
		// Acts as both status and message: it stays "success" unless a catch replaces it with the
		// exception's message.
		String success = "success";
		// With no msgId no request is made and entity stays null, which findView reports as a
		// missing letter.
		if (msgId != null && !msgId.equals("")){
			try {
				// 从服务器获取信件数据
				entity = LetterService.getInstance().readLetter(FriendMessageNewViewActivity.this, msgId);
			} catch (LeyunException e) {
				success = e.getMessage();
			} catch (LeyunHttpAPIException e) {
				success = e.getMessage();
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				success = e.getMessage();
				e.printStackTrace();
			} catch (InstantiationException e) {
				success = e.getMessage();
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				success = e.getMessage();
				e.printStackTrace();
			} catch (HttpTimeOutException e) {
				success = e.getMessage();
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				success = e.getMessage();
				e.printStackTrace();
			} catch (IOException e) {
				success = e.getMessage();
				e.printStackTrace();
			}
			if (!"success".equals(success)) {
				// 异常需要把消息传送到Handler
				Message message = new Message();
				message.obj = success;
				message.what = 1;
				// MyHandler is a field initializer, so it already exists when onCreate calls this
				// method.
				this.MyHandler.sendMessage(message);
			}
		}
	}

	/**
	 * 删除某封信
	 * 
	 * @param letterId
	 */
	public void delLetterById(String letterId) {
		String success = "success";
		try {
			LetterService.getInstance().deleteLetter(FriendMessageNewViewActivity.this, letterId, "0");
		} catch (LeyunException e) {
			success = e.getMessage();
		} catch (LeyunHttpAPIException e) {
			success = e.getMessage();
		} catch (IllegalAccessException e) {
			success = e.getMessage();
		} catch (InstantiationException e) {
			success = e.getMessage();
		} catch (ClassNotFoundException e) {
			success = e.getMessage();
		} catch (HttpTimeOutException e) {
			// Timeouts and parse failures get fixed messages instead of the exception text.
			success = "网络连接超时";
		} catch (XmlPullParserException e) {
			success = "数据解析失败";
		} catch (IOException e) {
			success = e.getMessage();
		}
		if (!"success".equals(success)) {
			// 异常需要把消息传送到Handler
			Message message = new Message();
			message.obj = success;
			message.what = 1;
			this.MyHandler.sendMessage(message);
		}else{
			// 成功需要将成功消息传送到Handler
			Message message = new Message();
			message.obj = success;
			// what 0 means deleted; MyHandler does not read obj for this case.
			message.what = 0;
			this.MyHandler.sendMessage(message);
		}
	}

	/***
	 * 处理删除成功和出错提示的handler
	 */
	public Handler MyHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(FriendMessageNewViewActivity.this, "信件删除成功", Toast.LENGTH_LONG).show();
				Intent it = FriendMessageNewViewActivity.this.getIntent();
				Bundle bd = new Bundle();
				// The id returned is msgId from the starting intent, while the delete used
				// entity.getMsgid(); setResult(0) passes result code 0, the value of
				// Activity.RESULT_CANCELED, with the intent that started this screen.
				bd.putString("MSGID", msgId);
				it.putExtras(bd);
				FriendMessageNewViewActivity.this.setResult(0, it);
				FriendMessageNewViewActivity.this.finish();
				break;
			case 1:
				// Shows the error text and closes the screen, for a failed load and a failed
				// delete alike.
				Toast.makeText(FriendMessageNewViewActivity.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				FriendMessageNewViewActivity.this.finish();
				break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// When the shared AndroidCache.EXIT flag is set, this screen closes as soon as it returns
		// to the foreground.
		if(AndroidCache.EXIT){
			finish();
		}
	}

	/****************************************************
	 * 图像类
	 *****************************************************/
	public void updateImage(final ImageView iv, String urlString) {

		AndroidCache.imageLoader.loadDrawable(urlString,
				new ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
		
						// A null drawable leaves the view's current background unchanged.
						if (imageDrawable != null) {
							iv.setBackgroundDrawable(imageDrawable);
						}
					}

				});
	}

}
