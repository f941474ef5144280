/*
 * Lets the user write a letter of at most MAX_COUNT characters to one receiver. The receiver is
 * either passed in the intent or picked from a paged friend-list dialog. Background threads do the
 * network work (sending, Sina Weibo sharing, fetching friend pages) and report back through
 * myHandler by message code: 1 for a send result, 2 for a further friend page, and 0 for a first
 * friend page held in friendsEntity. updateView turns the chosen friendEntity into the uid and
 * usertype arrays that the send thread loops over. Paging state lives in CUR_PAGE, moreList and
 * isloadingMore, and cancelling the receiver dialog resets it.
 */
package cn.cymezo.leyun.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.FriendMyFriendAdapter;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.entity.FriendSimplyInfoEntity;
import cn.cymezo.leyun.entity.FriendSimplyInfoListEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.FriendService;
import cn.cymezo.leyun.service.LetterService;
import cn.cymezo.leyun.utils.AppUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 发写信息
 */
public class FriendMyMessageWriteActivity extends LewanIndexBaseActivity{
	
	/**
	 * Parallel arrays, where index i pairs a receiver id with its user type for the send loop.
	 * updateView rebuilds both with exactly one entry whenever friendEntity is non-null.
	 */
	private String[] uid;
	private String[] usertype;
	
	private EditText inputWriteEditText;
	private Button cancelWriteMessageButton,sendWriteMessageButton;
	
	private ProgressDialog progressDialog;

	private LinearLayout layout_2;
	private TextView toNomalTextView,back_send_message_textview;
	private TextView receiverTextView;

	private Dialog receiversDialog;
	private ListView receiversListView;
	private FriendMyFriendAdapter receiversAdapter;

	/**
	 * First page of friends, read by handler case 0 to build the receiver dialog.
	 */
	private FriendSimplyInfoListEntity friendsEntity;

	/**
	 * Currently chosen receiver; null means none is chosen, and the send button then only shows a
	 * toast.
	 */
	private FriendSimplyInfoEntity friendEntity;
	/**
	 * Result of the latest page request. The loading thread writes it, handler case 2 reads it,
	 * and it is set back to null after being appended to the dialog.
	 */
	private FriendSimplyInfoListEntity moreList;

	//是否正在加载更多好友
	private boolean isloadingMore = false;
	/**
	 * Used both in the input hint and by InputEditTextWatcher, so the shown limit and the enforced
	 * limit stay equal.
	 */
	private int MAX_COUNT = 140;
	
	private static final int PAGESIZE=10;
	//当前页数
	public int CUR_PAGE=1;
	
	private String showRelative;
	
	/**
	 * Exposed as a public field so a view outside this class can trigger loading the next friend
	 * page.
	 */
	public View.OnClickListener loadMoreListener = new View.OnClickListener(){
		public void onClick(View v) {
			loadMore();
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCommonContentView();
		this.addChildView(R.layout.lewan_friend_mymessage_write);
		commonBase.setFooterDefaultImage(2);
		inputWriteEditText=(EditText)findViewById(R.id.lewan_letter_write_lettercontent_edittext);
		cancelWriteMessageButton=(Button)findViewById(R.id.lewan_letter_write_cancel_button);
		sendWriteMessageButton=(Button)findViewById(R.id.lewan_letter_write_send_button);
		layout_2 = (LinearLayout) findViewById(R.id.lewan_freind_mymessage_sync_layout);
		toNomalTextView = (TextView) findViewById(R.id.lewan_letter_writter_show_message);
		back_send_message_textview=(TextView)findViewById(R.id.lewan_back_send_message_textview);
		receiverTextView = (TextView)findViewById(R.id.lewan_letter_writter_receiver);
		inputWriteEditText.setHint("点击输入信件内容，字数上限为"+MAX_COUNT+"个字");
		
		setListener();
		String uid = getIntent().getStringExtra("uid");
		String uname = getIntent().getStringExtra("uname");
		showRelative = getIntent().getStringExtra("showRelative");
		// Any value other than "yes", including null or empty, puts the screen in reply mode.
		if(showRelative == null || showRelative.equals("") || (!showRelative.equals("yes"))){
			 commonBase.setListTitleValue("回复站内信");//ActivityBase界面模板
			 back_send_message_textview.setText("回复:");
		}else{
			commonBase.setListTitleValue("发信息");
			back_send_message_textview.setText("发给:");
		}
		// Both extras are needed to preset the receiver; otherwise friendEntity stays null until
		// one is picked in the dialog.
		if(uid != null && uname != null){
			friendEntity = new FriendSimplyInfoEntity();
			friendEntity.setName(uname);
			friendEntity.setUsertype("1");
			friendEntity.setSdk_uid(uid);
			updateView();
		}
		
		// Footer reused as the last row of the receiver list; it starts with the end view and is
		// refilled with it when a page comes back empty.
		footerView = new LinearLayout(this);
		footerView.addView(AppUtils.endView(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}
	private void setListener() {
		sendWriteMessageButton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				final String msg = inputWriteEditText.getText().toString();
				// A non-null friendEntity implies updateView has filled uid and usertype, so the
				// loop below has data. One message per array entry is posted to the handler.
				if(msg != null && !msg.trim().equals("") && friendEntity != null){//表示发给某个好友
					new Thread(new Runnable(){
						public void run(){
							for(int i = 0; i < uid.length; i++){
								Message m = new Message();
								m.what = 1;
								// An id of "0" routes the text to the Sina Weibo share instead of
								// a letter, prefixed with "@" and the id.
								if(!uid[i].equals("0")){
									String error = sendLetter(uid[i], usertype[i], msg);
									if(error == null){
										m.arg1 = 0;
										m.obj = "成功发送信件";
										myHandler.sendMessage(m);
									}else{
										m.arg1= 1;
										m.obj = error;
										myHandler.sendMessage(m);
									}
								}else{
									String error = shareInTSina("@"+uid[i]+":"+msg);
									if(error == null){
										m.arg1 = 0;
										m.obj = "成功同步新浪微博";
										myHandler.sendMessage(m);
									}else{
										m.arg1= 1;
										m.obj = error;
										myHandler.sendMessage(m);
									}
								}
							}
						}
					}).start();
				}else if(!msg.trim().equals("") && msg != ""){//未选择收件人
					String sendUserName = receiverTextView.getText().toString();
					if(sendUserName.trim().equals("") || sendUserName == ""){
						Toast.makeText(FriendMyMessageWriteActivity.this, "收件人不能为空!", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(FriendMyMessageWriteActivity.this, "发信内容不能为空!", Toast.LENGTH_LONG).show();
				}
			}
		});
		//cancel监听
		cancelWriteMessageButton.setOnClickListener(new View.OnClickListener() {					
			public void onClick(View arg0) {
					FriendMyMessageWriteActivity.this.finish();
			}
		});
		inputWriteEditText.addTextChangedListener(new InputEditTextWatcher());
	}
	
	Handler myHandler = new Handler(){
		// Runs on the thread that created the handler, so the worker threads only post Messages
		// and all view changes happen here.
		public void handleMessage(Message m){
			switch (m.what) {
			case 0:
				showProgressDialog(null,false);
				if(m.arg1 == 0){
					if(friendsEntity.getFriendSimplyInfoVector().size()>0){
						showReceiversDialog(friendsEntity,0);
					}else{
						Toast.makeText(FriendMyMessageWriteActivity.this, "请求的好友列表为空", Toast.LENGTH_LONG).show();
					}
				}else if(m.arg1 == 1){
					Toast.makeText(FriendMyMessageWriteActivity.this, (String)m.obj, Toast.LENGTH_LONG).show();
				}
				break;
			case 1:
				Toast.makeText(FriendMyMessageWriteActivity.this, (String)m.obj, Toast.LENGTH_LONG).show();
				// On success the receiver is cleared, the view reset, and the screen closed; on
				// failure the user keeps the text and can retry.
				if(m.arg1 == 0){
					friendEntity = null;
					updateView();
					finish();
				}
				//回复信件时，返回后需重新请求信件列表
				 if(showRelative !=  null && !showRelative.equals("") && !showRelative.equals("yes") ){
					 AndroidCache.requestMesAgainForBack = true;			
				 }
				break;
		
			case 2:
				//对返回的数据进行处理
				showProgressDialog(null,false);
				if(m.arg1 == 0){
					if(moreList.getFriendSimplyInfoVector().size()>0){
						//添加记录
						showReceiversDialog(moreList,1);
					}else{
						footerView.removeAllViews();
						footerView.addView(AppUtils.endView(FriendMyMessageWriteActivity.this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
					}
				}else if(m.arg1 == 1){
					Toast.makeText(FriendMyMessageWriteActivity.this, (String)m.obj, Toast.LENGTH_LONG).show();
				}
				// Cleared only here, so a second loadMore call is ignored until this page's result
				// has been handled.
				isloadingMore = false;
				break;
			}
		}
	};
	
	public LinearLayout footerView;
	/**
	 * The first call builds and shows the dialog over the given list. Later calls, while the
	 * dialog exists, append the new page to the adapter's list and advance CUR_PAGE by one.
	 */
	private void showReceiversDialog(final FriendSimplyInfoListEntity friendsEntity,int type){
		if(receiversDialog == null){
			receiversAdapter = new FriendMyFriendAdapter(FriendMyMessageWriteActivity.this, friendsEntity);
			LayoutInflater li = LayoutInflater.from(FriendMyMessageWriteActivity.this);
			View view = li.inflate(R.layout.lewan_friend_myfriends, null);
			receiversListView = (ListView)view.findViewById(R.id.lewan_friends_listview);
			//添加尾部
			receiversListView.addFooterView(footerView, null, false);
			//添加Adapter
			receiversListView.setAdapter(receiversAdapter);
			
			receiversDialog = new AlertDialog.Builder(FriendMyMessageWriteActivity.this).setTitle("选择收件人").setView(view).create();
			receiversDialog.show();
			receiversListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					//尾部不作处理
					if(arg2 != receiversAdapter.getCount()){
						// The item is read from the list passed when the dialog was built.
						FriendSimplyInfoEntity infoEntity = (FriendSimplyInfoEntity)friendsEntity.getFriendSimplyInfoVector().get(arg2);
						receiverTextView.setText(infoEntity.getName());
						FriendMyMessageWriteActivity.this.friendEntity = (FriendSimplyInfoEntity)friendsEntity.getFriendSimplyInfoVector().get(arg2);
						updateView();
						receiversDialog.cancel();
					}
				}
			});
			// Cancelling drops the dialog and adapter and resets CUR_PAGE to 1, so the next call
			// rebuilds the list from a fresh first page.
			receiversDialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
				public void onCancel(DialogInterface dialog) {
					receiversDialog = null;
					receiversAdapter = null;
					CUR_PAGE = 1;
				}
			});
		}else{
				receiversAdapter.friendsEntity.getFriendSimplyInfoVector().addAll(friendsEntity.getFriendSimplyInfoVector());
				receiversAdapter.notifyDataSetChanged();
				CUR_PAGE++;
				moreList = null;
			receiversDialog.show();
		}
	}
	
	class InputEditTextWatcher implements TextWatcher{
		private CharSequence temp;
		public void afterTextChanged(Editable s) {
			// When the length seen through temp exceeds MAX_COUNT, the last character is removed;
			// e.g. length 141 deletes the range 140 to 141. Each call removes at most one
			// character.
			if(temp.length() > MAX_COUNT){
				s.delete(temp.length()-1, temp.length());
			}
		}
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			temp = s;
		}
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
	}
	
	public void loadMore(){
		if(!isloadingMore){
			isloadingMore = true;
			new Thread(new Runnable(){
				public void run(){
					String error = null;
					try {
						//请求下一页好友，参数：每页条数，页数
						moreList = FriendService.getInstance().getUserFriendList(FriendMyMessageWriteActivity.this, PAGESIZE, CUR_PAGE+1, 1);
						
					}catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InstantiationException e) {
						e.printStackTrace();
					}catch (HttpTimeOutException e) {
						error = "网络连接超时!";
						e.printStackTrace();
					} catch (XmlPullParserException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					} catch (LeyunException e) {
						error = e.getMessage();
						e.printStackTrace();
					} catch (LeyunHttpAPIException e) {
						error = e.getMessage();
						e.printStackTrace();
					}finally{
						//发消息到handler
						Message m = new Message();
						m.what = 2;
						// Reflection, parse and IO exceptions set no error text, so a null list
						// with no message is turned into a generic request error here.
						if(moreList == null && error == null){
							error = "请求出错";
						}
						if(error == null){
							m.arg1 = 0;
						}else{
							m.arg1= 1;
							m.obj = error;
						}
						myHandler.sendMessage(m);
					}
				}
			}).start();
		}
	}
	
	/**
	 * 更新收件人的显示，以及uid
	 **/
	private void updateView(){
		final TextView textView=(TextView) this.findViewById(R.id.lewan_letter_writter_show_message);
		if(friendEntity == null){
			textView.setVisibility(View.GONE);
			layout_2.setVisibility(View.GONE);
			receiverTextView.setText("请选择收件人");
			inputWriteEditText.setText("");
		}else{
			 receiverTextView.setText(friendEntity.getName());
			 
			 uid=new String[1];
			 usertype=new String[1];
			 layout_2.setVisibility(View.GONE);
			 // A sdk_uid of "0" falls back to the friend's fuid; e.g. sdk_uid "0" with fuid "57"
			 // stores "57". usertype is always "2" here, whatever the entity holds.
			 uid[0]="0".equals(friendEntity.getSdk_uid()) == false ? friendEntity.getSdk_uid(): friendEntity.getFuid();
		     usertype[0] = "2";
		}
	}
	
	/**
	 * Returns null on success or an error text. The return inside finally also discards any
	 * unchecked exception, and an XmlPullParserException leaves the text null, which the caller
	 * reads as success.
	 */
	private String sendLetter(String tousername,String usertype,String msg){
		String message = null;
		try {
			LetterService.getInstance().sendLetter(FriendMyMessageWriteActivity.this, tousername, usertype, msg);
		} catch (IllegalAccessException e) {
			message = e.getMessage();
			e.printStackTrace();
		} catch (InstantiationException e) {
			message = e.getMessage();
			e.printStackTrace();
		}catch (HttpTimeOutException e) {
			message = "网络连接超时!";
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			message = e.getMessage();
			e.printStackTrace();
		} catch (LeyunException e) {
			message = e.getMessage();
			e.printStackTrace();
		} catch (LeyunHttpAPIException e) {
			message = e.getMessage();
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			message = e.getMessage();
			e.printStackTrace();
		}finally{
			return message;
		}
	}
	/**
	 * Same contract as sendLetter: null means the share succeeded, otherwise a message to toast.
	 * Parse and IO failures both map to the generic request error.
	 */
	private String shareInTSina(String msg){
		String message = null;
		try{
			LetterService.getInstance().shareInTSina(FriendMyMessageWriteActivity.this, msg);
		}catch (HttpTimeOutException e) {
			message = "网络连接超时!";
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			message = "请求出错";
			e.printStackTrace();
		} catch (IOException e) {
			message = "请求出错";
			e.printStackTrace();
		} catch (LeyunException e) {
			message = e.getMessage();
			e.printStackTrace();
		} catch (LeyunHttpAPIException e) {
			message = e.getMessage();
			e.printStackTrace();
		}finally{
			return message;
		}
	}
	
	/**
	 * The dialog is created once and its message is set only then, so later calls with show true
	 * reuse the first message. Calls with show false cancel it only if it is showing.
	 */
	private void showProgressDialog(String message, boolean show) {
		if (show) {
			if (progressDialog == null) {
				progressDialog = new ProgressDialog(FriendMyMessageWriteActivity.this);
				progressDialog.setMessage(message);
			}
			progressDialog.show();
		} else {
			if (progressDialog != null && progressDialog.isShowing())
			progressDialog.cancel();
		}
	}
}
