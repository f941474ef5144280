/*
 * Shows the user's inbox and outbox as two paged lists on tabs, loading each page on a background
 * RequestThread and applying the result on the UI thread through myHandler. Worker threads put a
 * downloaded page in cacheLetters and post a message code; handleMessage appends that page to the
 * matching list, advances that box's page counter and refreshes the adapter. The inbox loads in
 * onCreate, and the outbox loads the first time its tab is opened or again after
 * AndroidCache.requestMesAgainForBack is set. Tapping a row opens a viewer activity, and a letter
 * id it returns removes that row locally. A popup behind the delete-all button confirms removal of
 * every letter in the current tab.
 */
package cn.cymezo.leyun.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.FriendMyMessageAdapter;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.entity.LetterEntity;
import cn.cymezo.leyun.entity.LetterListEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.LetterService;
import cn.cymezo.leyun.utils.AppUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 个人信息列表
 */
public class FriendMyMessageActivity extends LewanIndexBaseActivity {
	private PopupWindow popuWindow;
	/**
	 * True means the next tap on a delete-all button opens the popup; false means that tap closes
	 * it. Switching tabs resets it to true.
	 */
	private boolean showPopu = true;
	private int msg_type = 2;//1:发件箱  2:收件箱
	private ImageView tab_bottom_parting_line1;
	private ImageView tab_bottom_parting_line2;
	private TextView nameShowTextView;//点击的名字显示文本
	private TextView timeShowTextView;//点击的时间显示文本
	private TextView messageShowTextView;//点击的信息显示文本
	private TextView message_Box_Received;
	private TextView message_Box_Sended;
	private Button callbackShowImageView;// 显示信息页面的回复按钮
	private Button deleteShowImageView;// 显示信息页面的删除按钮
	private ListView sendListView;
	private ListView receiveListView;
	private LinearLayout sendDeliverLayout;
	private LinearLayout receiveDeliverLayout;
	private LinearLayout sendDeliverLayoutBtn;
	private LinearLayout receiveDeliverLayoutBtn;
	private ImageButton sendDeleteAllButton; // 发信箱删除按钮
	private ImageButton receiveDeleteAllButton; //收信箱删除按钮
	private FriendMyMessageAdapter sendAdapter;//发件箱
	private FriendMyMessageAdapter receiveAdatper;//收信箱
	/**
	 * Letters behind the outbox list; stays null until the outbox tab is first opened, which is
	 * how that tab decides to load its first page.
	 */
	private LetterListEntity sendLetters;
	private LetterListEntity receiveLetters;
	private Dialog showLetterDialog; //显示信件对话框
	private Dialog msgDialog;
	private ProgressDialog progressDialog;
	/**
	 * Number of outbox pages already loaded. A request asks for page sended_page + 1, and the
	 * counter only rises after a successful load (message 0).
	 */
	public int sended_page = 0;
	/**
	 * Same page counter for the inbox; 0 means nothing loaded yet.
	 */
	public int received_page = 0;
	/**
	 * Hand-off slot between a worker thread and the handler: RequestThread sets it before posting
	 * message 0, and handleMessage reads it when that message arrives.
	 */
	private LetterListEntity cacheLetters; //缓存
	private int NUM = 15; //每次加载信件数量
	/**
	 * List position of the last tapped row; the delete button in the letter dialog removes this
	 * index from the current tab's list.
	 */
	private int indexRead;
	public LinearLayout footerView1,footerView2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    // The common frame is set up first, and then the mailbox layout is added into it, so every
	    // findViewById below depends on addChildView having run.
	    super.onCreate(savedInstanceState);
	    setCommonContentView();
	    addChildView(R.layout.lewan_friend_mymessage);
	    progressDialog=new ProgressDialog(this);
    	// Posts message 11 instead of showing the progress dialog directly; the dialog appears
    	// when the handler processes it.
    	sendMessage("\u6536\u4ef6\u7bb1\u5217\u8868\u52a0\u8f7d\u4e2d,\u8bf7\u7a0d\u540e...");
	    
		commonBase.setFooterDefaultImage(2);
		commonBase.setListTitleValue("\u6d88\u606f");
		
		message_Box_Received = (TextView) findViewById(R.id.lewan_friend_message_box_1);
		message_Box_Sended = (TextView) findViewById(R.id.lewan_friend_message_box_2);
		message_Box_Received.setSelected(true);
		receiveListView = (ListView) findViewById(R.id.lewan_list_receive);
		sendListView = (ListView) findViewById(R.id.lewan_list_send);
		tab_bottom_parting_line1 = (ImageView) findViewById(R.id.lewan_tab_bottom_line1);
		tab_bottom_parting_line2 = (ImageView) findViewById(R.id.lewan_tab_bottom_line2);
		receiveLetters = new LetterListEntity();
		receiveDeleteAllButton = (ImageButton) findViewById(R.id.lewan_friend_message_box_receive_deleteall);
		sendDeleteAllButton = (ImageButton) findViewById(R.id.lewan_friend_message_box_send_deleteall);
		receiveDeliverLayout = (LinearLayout) findViewById(R.id.lewan_friend_mymessage_receive_deliver);
		sendDeliverLayout = (LinearLayout) findViewById(R.id.lewan_friend_mymessage_send_deliver);
		receiveDeliverLayoutBtn = (LinearLayout) findViewById(R.id.lewan_friend_message_receive_layout);
		sendDeliverLayoutBtn = (LinearLayout) findViewById(R.id.lewan_friend_message_send_layout);
		
		//增加footerView
		footerView1 = new LinearLayout(this);
		// Each list gets an end-of-list footer added as not selectable. No header is added, so a
		// row's click position still equals its index in the letter list.
		footerView1.addView(AppUtils.endView(this), new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		sendListView.addFooterView(footerView1, null, false);
		
		footerView2 = new LinearLayout(this);
		footerView2.addView(AppUtils.endView(this), new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT));
		receiveListView.addFooterView(footerView2, null, false);
		
		// Clears the reload flag because the inbox is fetched fresh just below.
		AndroidCache.requestMesAgainForBack=false;
		// The popup must exist before setListener, because the tab listeners call
		// popuWindow.isShowing().
		initPopuWindow();
		// Only the inbox loads at start; the outbox waits until its tab is selected.
		new RequestThread(2).start();//获取收信箱信件
		setListener();
	}
	/**
	 * Wraps the text as message code 11, which makes the handler set it on progressDialog and show
	 * it.
	 */
	private void sendMessage(String msg){
		Message message=new Message();
		message.what=11;
		message.obj=msg;
		myHandler.sendMessage(message);
	}
	//当信件列表到达底端时，自动加载更多信件
	public OnClickListener loadMoreListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Picks the progress text for the current tab and then requests that tab's next page;
			// msg_type 1 or 2 is also the RequestThread type for that list.
			if(msg_type == 1){
				sendMessage("\u53d1\u4ef6\u7bb1\u5217\u8868\u52a0\u8f7d\u4e2d,\u8bf7\u7a0d\u540e...");
			}
			else if(msg_type == 2){
				sendMessage("\u6536\u4ef6\u7bb1\u5217\u8868\u52a0\u8f7d\u4e2d,\u8bf7\u7a0d\u540e...");
			}
			loadMore(msg_type);
		}
	};
	/** 加载更多数据 */
	public void loadMore(int type) {
		// Starts a worker for list type 1 or 2; the page asked for comes from sended_page or
		// received_page when the thread runs.
		new RequestThread(type).start();
	}
	
	/**
	 * 网络请求线程
	 */
	class RequestThread extends Thread
	{
		/**
		 * Letter ids for the read and delete types; only msgid[0] is read.
		 */
		private String[] msgid;
		private int type;
		
		/**
		 * 带参数的构造函数
		 * 
		 * @param type:1：请求发件箱信件列表；2：请求收信箱信件列表；3、4：读取信件；5、6：删除信件
		 */
		public RequestThread(int type, String ... msgid) {
			this.type = type;
			this.msgid = msgid;
		}
		
		/**
		 * Does the network call for its type, turns each checked exception into error text, and in
		 * finally always posts one result message. Codes posted: 0 or 1 for lists, 6 or 7 for
		 * reads, 8 for deletes.
		 */
		@Override
		public void run()
		{
			//net request
			String error = null;
			LetterEntity letter = null;
			try {
				switch (type) {
				case 1://请求发件箱信件列表
					// Cleared first so a failed request leaves null behind instead of the previous
					// page; the handler skips the merge when cacheLetters is null.
					cacheLetters = null;
					cacheLetters = LetterService.getInstance().getLetterList(FriendMyMessageActivity.this, 
							String.valueOf(type), NUM, sended_page + 1); //分页下载
					break;
				case 2://请求收信箱信件列表
					cacheLetters = null;
					cacheLetters = LetterService.getInstance().getLetterList(FriendMyMessageActivity.this, 
							String.valueOf(type), NUM, received_page + 1); //分页下载
					break;
				case 3://读取发件箱信件内容
					letter=LetterService.getInstance().readLetter(FriendMyMessageActivity.this,msgid[0]);			
					break;
				case 4://读取收信箱信件内容
					letter=LetterService.getInstance().readLetter(FriendMyMessageActivity.this,msgid[0]);
					break;
				case 5://删除某一封信
					LetterService.getInstance().deleteLetter(FriendMyMessageActivity.this, msgid[0], "0");
					break;
				case 6://批量删除信件
					LetterService.getInstance().deleteLetter(FriendMyMessageActivity.this, msgid[0], "0");
					break;

				default:
					break;
				}
			} catch (IllegalAccessException e) {
				error=e.getMessage();
			} catch (InstantiationException e) {
				error=e.getMessage();
			} catch (ClassNotFoundException e) {
				error=e.getMessage();
			} catch (HttpTimeOutException e) {
				error="\u7f51\u7edc\u8fde\u63a5\u8d85\u65f6";
			} catch (XmlPullParserException e) {
				error="\u6570\u636e\u89e3\u6790\u5931\u8d25";
			} catch (IOException e) {
				error="\u8fde\u63a5\u9519\u8bef";
			} catch (LeyunException e) {
				error=e.getMessage();
			} catch (LeyunHttpAPIException e) {
				error=e.getMessage();
			}finally{
				Message msg;
				switch (type) {
				case 1://发件箱内容
				case 2://收件箱内容
					msg = new Message();
					// Success carries the box type in arg1 so the handler knows which list to
					// append to; failure carries the error text in obj.
					if (error == null) {
						msg.what = 0;
						msg.arg1 = type; // type=1 type=2
					} else {
						msg.what = 1;	
						msg.obj = error;
					}
					myHandler.sendMessage(msg);
					break;
				case 3://读取发件箱信件内容
				case 4://读取收信箱信件内容
					msg = new Message();
					if(error==null){
						msg.what = 6;	
						msg.obj = letter;
						// Maps read types to box types: 3 becomes 1 (outbox) and 4 becomes 2
						// (inbox), the value showLetter expects.
						msg.arg1 = type - 2; // 1:发件箱 2:收件箱
					}
					else{
						msg.what = 7;	
						msg.obj = error;
					}
					myHandler.sendMessage(msg);
					break;
				case 5://删除一封信
				case 6://批量删除信件
					// Both delete types report through code 8, where a null obj means success and
					// a non-null obj is the error text.
					msg = new Message();
					msg.what = 8;	
					msg.obj = error;
					myHandler.sendMessage(msg);
					break;
				}
			}
		}
	}
	
	/**
	 * 得到删除标记菜单
	 */
	private void getPopuWindow() {
		// Recreates the popup if needed, then closes it if it is already open, so showAsDropDown
		// is always called on a closed window.
		if (popuWindow == null) {
			initPopuWindow();
		}

		if (popuWindow.isShowing()) {
			popuWindow.dismiss();
		}
	}

	/**
	 * 初始化删除标记菜单
	 */
	public void initPopuWindow() {
		// Builds the delete-all popup: one image 52 by 72 pixels, closable by touching outside.
		// Tapping the image closes the popup and asks for confirmation.
		ImageView imgv = new ImageView(this);
		imgv.setBackgroundResource(R.drawable.lewan_friend_message_garbage_selector);
		
		popuWindow = new PopupWindow(imgv, 52, 72, false);
		popuWindow.setOutsideTouchable(true);
		imgv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				popuWindow.dismiss();
				Dialog dialog = new AlertDialog.Builder(FriendMyMessageActivity.this)
					.setMessage("\u786e\u5b9a\u8981\u5220\u9664\u6536\u4ef6\u7bb1\u91cc\u6240\u6709\u5185\u5bb9\u5417?")
					.setPositiveButton("\u786e\u5b9a",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int which) {
									//删除所有信件
									deleteAllLetters(msg_type);
									dialog.cancel();
								}
							})
					.setNegativeButton("\u53d6\u6d88",
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialog, int which) {
									dialog.cancel();
								}
				}).create(); 
				dialog.show();
			}
		});
	}
	
	/**
	 * 设置监听器
	 */
	private void setListener(){
		// The two tab listeners swap highlighting, text colours, divider lines and list
		// visibility, set msg_type, and close any open delete popup so it never stays over the
		// hidden tab.
		message_Box_Received.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				receiveDeliverLayoutBtn.setBackgroundResource(R.drawable.lewan_common_tab_focus);
				sendDeliverLayoutBtn.setBackgroundResource(0);
				message_Box_Received.setTextColor(getResources().getColor(R.color.tab_white));
				message_Box_Sended.setTextColor(getResources().getColor(R.color.tab_default));	
				receiveDeliverLayout.setVisibility(View.VISIBLE);
				receiveListView.setVisibility(View.VISIBLE);
				tab_bottom_parting_line1.setVisibility(View.INVISIBLE);
				tab_bottom_parting_line2.setVisibility(View.VISIBLE);
				sendListView.setVisibility(View.INVISIBLE);
				sendDeliverLayout.setVisibility(View.GONE);
				msg_type = 2;
				//Window menu is showing:
				if(popuWindow.isShowing()){
					popuWindow.dismiss();
				}
				showPopu = true;
			}
		});
		message_Box_Sended.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {	
				receiveDeliverLayoutBtn.setBackgroundResource(0);
				sendDeliverLayoutBtn.setBackgroundResource(R.drawable.lewan_common_tab_focus);
				message_Box_Received.setTextColor(getResources().getColor(R.color.tab_default));
				message_Box_Sended.setTextColor(getResources().getColor(R.color.tab_white));
				tab_bottom_parting_line1.setVisibility(View.VISIBLE);
				tab_bottom_parting_line2.setVisibility(View.INVISIBLE);
				sendDeliverLayout.setVisibility(View.VISIBLE);
				receiveDeliverLayout.setVisibility(View.GONE);
				receiveListView.setVisibility(View.INVISIBLE);
				sendListView.setVisibility(View.VISIBLE);
				msg_type = 1;
				//Window menu is showing:
				if(popuWindow.isShowing()){
					popuWindow.dismiss();
				}
				showPopu = true;
				// The outbox reloads from page 1 with a fresh empty list and adapter the first
				// time the tab opens or when another screen set requestMesAgainForBack; otherwise
				// the already-loaded pages are shown as they are.
				if(sendLetters == null || AndroidCache.requestMesAgainForBack){//发件箱内容为空，重新加载数据
					sendMessage("\u53d1\u4ef6\u7bb1\u5217\u8868\u52a0\u8f7d\u4e2d,\u8bf7\u7a0d\u540e...");
					sended_page=0;
					sendLetters=new LetterListEntity();
					sendAdapter=new FriendMyMessageAdapter(FriendMyMessageActivity.this,sendLetters,1);
					sendListView.setAdapter(sendAdapter);			
					new RequestThread(1).start();
				}
			}
		});
		//发件箱点击item触发取件
		sendListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Saved so the delete button in the letter dialog knows which row to remove.
				indexRead = arg2;
				LetterEntity letterEntity = (LetterEntity) sendLetters.getLetterList().get(arg2);
				Intent intent = new Intent();
				intent.setClass(FriendMyMessageActivity.this, FriendMessageNewViewActivity.class);
				// letterType 1 tells the viewer it is an outbox letter, so the recipient's avatar
				// and id are sent; the inbox listener sends type 2 with the sender's values.
				// Request code 0 is matched in onActivityResult.
				intent.putExtra("letterType", 1); //发信箱
				intent.putExtra("msgId", letterEntity.getMsgid());
				intent.putExtra("avatar", letterEntity.getTo_avatar());
				intent.putExtra("userId", letterEntity.getTo_id());
				startActivityForResult(intent, 0);
			}
		});
		//收信箱点击item读取信件
		receiveListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				indexRead = arg2; 
				LetterEntity letterEntity = (LetterEntity) receiveLetters.getLetterList().get(arg2);
				Intent intent = new Intent();
				//信息号，头像，id
				intent.setClass(FriendMyMessageActivity.this, FriendMessageNewViewActivity.class);
				intent.putExtra("letterType", 2); //收信箱
				intent.putExtra("msgId", letterEntity.getMsgid());
				intent.putExtra("avatar", letterEntity.getSender_avatar());
				intent.putExtra("userId", letterEntity.getSender_id());
				startActivityForResult(intent, 0);
			}
		});
		//收信箱批量删除按钮
		receiveDeleteAllButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The popup is only offered when the inbox has letters; otherwise a notice is
				// shown and showPopu stays as it was.
				if(receiveLetters != null && receiveLetters.getLetterList().size() > 0){
					if (showPopu) {
						showPopu = false;
						getPopuWindow();
						popuWindow.showAsDropDown(receiveDeleteAllButton,-5,0);
					} else {
						showPopu = true;
						popuWindow.dismiss();
					}
				}else{
					AppUtils.showMsg(FriendMyMessageActivity.this, "\u6ca1\u6709\u9700\u8981\u5220\u9664\u7684\u4fe1\u4ef6");
				}
			}
		});
		//发件箱批量删除按钮
		sendDeleteAllButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if(sendLetters != null && sendLetters.getLetterList().size() > 0){//长度大于0才允许
					if (showPopu) {
						showPopu = false;
						getPopuWindow();
						popuWindow.showAsDropDown(sendDeleteAllButton,-5,0);
					} else {
						showPopu = true;
						popuWindow.dismiss();
					}
				}else{
					AppUtils.showMsg(FriendMyMessageActivity.this, "\u6ca1\u6709\u9700\u8981\u5220\u9664\u7684\u4fe1\u4ef6");
				}
			}
		});
	}
	
	/**
	 * 删除当前信箱的所有信件
	 * @param type1: 发件箱/收件箱
	 */
	private void deleteAllLetters(int type1){
		// Joins every letter id of the chosen box with a trailing comma and sends them in one
		// delete call. Example: ids 7 and 9 give "7,9,". The call runs on the calling thread, and
		// the outcome is posted as message 9 with arg1 0 for success or 1 with the error text in
		// obj.
		String error = null;
		StringBuilder msgids = new StringBuilder();
		try {
			if(type1 == 1){
				for(Object letter : sendLetters.getLetterList()){
					// Entries that are not LetterEntity are skipped, so the id string holds only
					// letter ids.
					if(letter instanceof LetterEntity){
						msgids.append(String.valueOf(((LetterEntity)letter).getMsgid()) + ",");//拼接
					}
				}
			}else if(type1 == 2){
				for(Object letter : receiveLetters.getLetterList()){
					if(letter instanceof LetterEntity){
						msgids.append(String.valueOf(((LetterEntity)letter).getMsgid()) + ",");
					}
				}
			}
			LetterService.getInstance().deleteLetter(this, msgids.toString(), "0");
		} catch (IllegalAccessException e) {
			error = e.getMessage();
			e.printStackTrace();
		} catch (InstantiationException e) {
			error = e.getMessage();
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			error = e.getMessage();
			e.printStackTrace();
		} catch (HttpTimeOutException e) {
			error = e.getMessage();
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			error = e.getMessage();
			e.printStackTrace();
		} catch (IOException e) {
			error = e.getMessage();
			e.printStackTrace();
		} catch (LeyunException e) {
			error = e.getMessage();
			e.printStackTrace();
		} catch (LeyunHttpAPIException e) {
			error = e.getMessage();
			e.printStackTrace();
		} finally{
			Message msg = new Message();
			msg.what = 9;	
			if(error == null){
				msg.arg1 = 0;
			}	
			else{
				msg.arg1 = 1;
				msg.obj = error;
			}
			myHandler.sendMessage(msg);
		}
	}
		
	/**
	 * 弹出信件内容对话框
	 * @param letterEntity
	 */
	private void showLetter(final LetterEntity letterEntity, final int type){
		// The dialog and its views are inflated once and kept in fields; later calls only show it
		// again and refill the text.
		if(showLetterDialog == null){
			View view = getLayoutInflater().inflate(R.layout.lewan_letter_view, null);
			showLetterDialog = new AlertDialog.Builder(this).create();
			//初始化信件显示页面的各种控件
			nameShowTextView = (TextView)view.findViewById(R.id.lewan_letter_view_name); 
			timeShowTextView = (TextView)view.findViewById(R.id.lewan_letter_view_time);
			messageShowTextView = (TextView)view.findViewById(R.id.lewan_letter_view_msg);
			
			callbackShowImageView = (Button) view.findViewById(R.id.lewan_letter_view_callback);
			deleteShowImageView = (Button) view.findViewById(R.id.lewan_letter_view_delete);
			
			showLetterDialog.show();
			showLetterDialog.getWindow().setContentView(view);
		}else{
			showLetterDialog.show();
		}
		
		// Type 1 is the outbox: the dialog shows the recipient's name and the creation time. Type
		// 2 shows the sender's name and the read time.
		if(type==1){
			callbackShowImageView.setText("\u5199\u4fe1");
		}else{
			callbackShowImageView.setText("\u56de\u590d");
		}
		
		nameShowTextView.setText(type==1?letterEntity.getTo_name():letterEntity.getSender_name());
		timeShowTextView.setText(formatTime(type == 1  ? letterEntity.getCreate_time():letterEntity.getRead_time()));//传递发件箱或者收件箱的时间
		messageShowTextView.setText(letterEntity.getMsg());
		
		// Listeners are set again on every show so the buttons act on this letter and type, not on
		// the previously shown one.
		setReadLetterListener(letterEntity,type);
	}
	
	/**
	 * 格式化时间，当天只显示时分秒
	 * @return
	 */
	private String formatTime(String time) {
		// Parses a full timestamp and returns only the clock part when it falls on today's date,
		// otherwise only the date part. Example: a timestamp from today returns something like
		// 14:05:09. If parsing fails, today is never assigned and null is returned.
		SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat mFormatter1=new SimpleDateFormat("yyyy-MM-dd");
		SimpleDateFormat mFormatter2=new SimpleDateFormat("HH:mm:ss");
		Date date = null;
		String today=null;
		try {
			date = mFormatter.parse(time);
			today=mFormatter1.format(date);
			if(mFormatter1.format(date).equals(mFormatter1.format(new Date())))
			{
				today=mFormatter2.format(date);
			}else{
				today=mFormatter1.format(date);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return today;
	}
	
	/**
	 * 给显示信息页面的按钮添加监听器
	 * @param letterEntity
	 */
	private void setReadLetterListener(final LetterEntity letterEntity,final int type){
		callbackShowImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Picks the other party: the recipient for outbox letters, the sender for inbox
				// letters. The write screen opens only when both id and name are non-empty, and
				// the dialog closes either way.
				String uid = "", uname = "";
				if(type == 1){
					uid = letterEntity.getTo_id();
					uname = letterEntity.getTo_name();
				}else if(type == 2){
					uid = letterEntity.getSender_id();
					uname = letterEntity.getSender_name();
				}
				if(!uid.equals("") && !uname.equals("")){
					Intent intent = new Intent(FriendMyMessageActivity.this, FriendMyMessageWriteActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("uname", uname);
					startActivity(intent);
				}
				
				showLetterDialog.cancel();
			}
		});
		deleteShowImageView.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				//删除一封信
				new RequestThread(5, letterEntity.getMsgid(), String.valueOf(type)).start();
				if(msg_type == 1){
					sendLetters.getLetterList().remove(indexRead);
					sendAdapter.notifyDataSetChanged();
				}else if(msg_type == 2){
					receiveLetters.getLetterList().remove(indexRead);
					receiveAdatper.notifyDataSetChanged();
				}
				showLetterDialog.cancel();
			}
		});
	}
	
	/**
	 * 用于显示请求dialog的方法
	 * @param message
	 * @param show
	 */
	private void showDialog(String message, boolean show){
		// With show true it builds msgDialog on first use and displays it; with show false it
		// cancels it only if it exists and is visible.
		if(show){
			if(msgDialog == null){
				msgDialog = new AlertDialog.Builder(this).setMessage(message).setTitle("\u63d0\u793a\u4fe1\u606f")
						.setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								dialog.cancel();
							}
						}).create();
			}
			msgDialog.show();
		}else{
			if(msgDialog != null && msgDialog.isShowing()){
				msgDialog.cancel();
			}
		}
	}
	
	/**
	 * 所有消息的handler
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(Message msg) 
		{
			switch (msg.what) {
			case 0:
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				// A null cacheLetters means nothing was downloaded, so only the progress dialog is
				// closed and the lists stay unchanged.
				if (cacheLetters != null){
					if(msg.arg1 == 1){//请求发件箱信件列表
						// Appends the new page while the adapter still holds a list; after
						// onResume sets sendAdapter.letters to null, the downloaded page replaces
						// the outbox list instead.
						if(sendAdapter.letters != null && sendAdapter.letters.getLetterList().size() >= 0){//适配器已有数据
							sendLetters.getLetterList().addAll(cacheLetters.getLetterList());//追加
						}else{
							sendAdapter.letters = sendLetters = cacheLetters;//first
						}
						// The total count is taken from the latest page, and the page counter
						// rises only here, so a failed request asks for the same page again.
						sendLetters.setCount(cacheLetters.getCount());
						sendAdapter.notifyDataSetChanged();
						sended_page++;
					}else if(msg.arg1 == 2){//请求收信箱信件列表
						// An empty inbox list means the first page: the downloaded list becomes
						// receiveLetters and a new adapter is attached. Later pages are appended
						// to the adapter's list.
						if(receiveLetters != null && receiveLetters.getLetterList().size() > 0){
							receiveAdatper.letters.getLetterList().addAll(cacheLetters.getLetterList());
						}else{
							receiveLetters = cacheLetters;
							receiveAdatper=new FriendMyMessageAdapter(FriendMyMessageActivity.this,receiveLetters,2);
							receiveListView.setAdapter(receiveAdatper);
						}
						receiveAdatper.letters.setCount(cacheLetters.getCount());
						receiveAdatper.notifyDataSetChanged();
						received_page++;
					}
				}
				AndroidCache.requestMesAgainForBack=false;
				break;
			case 1:
				if(progressDialog!=null && progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				showDialog((String) msg.obj, true);
				break;
			case 3://给发件人/收件人写信
				String uid = "", uname = "";
				// arg2 selects the box (1 outbox, 2 inbox) and arg1 is the row index; the write
				// screen opens only when id and name are both non-empty.
				if(msg.arg2 == 1){//发件箱
					uid = ((LetterEntity) sendLetters.getLetterList().get(msg.arg1)).getTo_id();
					uname = ((LetterEntity) sendLetters.getLetterList().get(msg.arg1)).getTo_name();
				}else if(msg.arg2 == 2){
					uid = ((LetterEntity) receiveLetters.getLetterList().get(msg.arg1)).getSender_id();
					uname = ((LetterEntity) receiveLetters.getLetterList().get(msg.arg1)).getSender_name();
				}
				if(!uid.equals("") && !uname.equals("")){
					Intent intent = new Intent(FriendMyMessageActivity.this, FriendMyMessageWriteActivity.class);
					intent.putExtra("uid", uid);
					intent.putExtra("uname", uname);
					startActivity(intent);
				}
				break;
			case 4:
				Toast.makeText(FriendMyMessageActivity.this, (String)msg.obj, Toast.LENGTH_LONG);
				break;
			case 5:
				Toast.makeText(FriendMyMessageActivity.this, (String)msg.obj, Toast.LENGTH_LONG);
				break;
			case 6:
				showLetter((LetterEntity)msg.obj, msg.arg1);
				break;
			case 7:
				Toast.makeText(FriendMyMessageActivity.this,"\u8bfb\u53d6\u4fe1\u4ef6\u5931\u8d25", Toast.LENGTH_LONG).show();
				break;
			case 8://删除一封信的结果
				if(msg.obj != null){
					Toast.makeText(FriendMyMessageActivity.this,(String)msg.obj, Toast.LENGTH_LONG).show();
				}else{
					Toast.makeText(FriendMyMessageActivity.this,"\u5220\u9664\u4fe1\u4ef6\u6210\u529f!", Toast.LENGTH_LONG).show();
				}
				break;
			case 9://批量删除信件成功/失败
				// On success the list of the currently selected tab is emptied locally; on failure
				// only the error text is shown and the list stays as it was.
				if(msg.arg1 == 0){
					Toast.makeText(FriendMyMessageActivity.this,"\u6279\u91cf\u5220\u9664\u4fe1\u4ef6\u6210\u529f", Toast.LENGTH_LONG).show();
					if(msg_type == 1){
						sendLetters.getLetterList().clear();//清除所有
						sendAdapter.notifyDataSetChanged();
					}else if(msg_type == 2){
						receiveLetters.getLetterList().clear();
						receiveAdatper.notifyDataSetChanged();
					}
				}else{
					Toast.makeText(FriendMyMessageActivity.this,(String)msg.obj, Toast.LENGTH_LONG).show();
				}
				break;
			case 10://从列表中删除一封已删除的信
				// Removes the first letter whose msgid equals the id returned by the viewer,
				// searching only the current tab's list. If no id matches, the list is unchanged
				// but the adapter is still refreshed.
				if(msg_type == 1){
					//从发件箱中删除
					List<Object> eneitys=sendLetters.getLetterList();
					for(int i=0;i<eneitys.size();i++)
					{
						LetterEntity letterEntity=(LetterEntity) eneitys.get(i);
						if(letterEntity.getMsgid().equals(msg.obj)){
							sendLetters.getLetterList().remove(letterEntity);//删除
							break;
						}
					}
					sendAdapter.notifyDataSetChanged();
				}else if(msg_type == 2){
					//从收件箱中删除
					List<Object> eneitys = receiveLetters.getLetterList();
					for(int i=0;i<eneitys.size();i++)//遍历
					{
						LetterEntity letterEntity=(LetterEntity) eneitys.get(i);
						if(letterEntity.getMsgid().equals(msg.obj)){
							receiveLetters.getLetterList().remove(i);//删除
							break;
						}
					}
					receiveAdatper.notifyDataSetChanged();
				}
				break;
				//显示消息
				case 11:
					String progressMessage=(String) msg.obj;				
					// The single progress dialog is reused for every loading message; codes 0 and
					// 1 dismiss it.
					progressDialog.setMessage(progressMessage);
					progressDialog.show();
					break;
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();		
		// When another screen asked for a reload and the outbox tab is current, the outbox
		// restarts from page 1. Clearing sendAdapter.letters makes message 0 replace the list
		// instead of appending to it.
		if (AndroidCache.requestMesAgainForBack && msg_type == 1) {
			sendMessage("\u53d1\u4ef6\u7bb1\u5217\u8868\u52a0\u8f7d\u4e2d,\u8bf7\u7a0d\u540e...");
			sended_page=0;
			sendAdapter.letters=null;
			new RequestThread(msg_type).start();
		}
		// Closes the progress dialog before finishing so it is not left attached to a finishing
		// activity.
		if(AndroidCache.EXIT){
			if(progressDialog!=null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			this.finish();
		}		
	}
	
	/*
	 * 处理信件查看页面的回调信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 0){
			//获取信件查看页面返回的已删除信件
			if(data != null && resultCode == 0){
				if(requestCode == 0){
					String msg_id=data.getExtras().getString("MSGID");
					Message msg=new Message();
					msg.what=10;
					msg.obj=msg_id;
					myHandler.sendMessage(msg);
				}
			}
		}
	}
	@Override
	public void onDestroy() {
		// Dismisses a visible progress dialog before the activity is destroyed so its window is
		// not left behind.
		if(progressDialog!=null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
