/*
 * Shows the user's cached challenge results (wins, losses, draws and score) and lets them post a
 * prefilled message about that score. onCreate builds the shared layout, reads the four counts
 * from CacheHoder.challengeResultData, shows them, then wires the listeners. Sharing opens a
 * progress dialog and starts background threads that call LetterService. Those threads report back
 * through handler, which cancels the dialog and shows the outcome on the main thread. The selected
 * flag, set by the checkbox image, decides whether the Sina post runs alongside the in-site post,
 * and the two remaining buttons restart the challenge or open the history screen.
 */
package cn.cymezo.leyun.ui;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.LetterService;
import cn.cymezo.leyun.utils.AppUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 游戏分享页面
 * 
 */
public class ChallengeShareActivity extends LewanIndexBaseActivity{
	private TextView current_textview,user_win,user_lose,user_tie,user_score;
	private ImageView share_selected;
	/**
	 * Becomes true only when the user ticks the checkbox while their account shows Sina binding
	 * "1"; the share listener reads it to decide whether to start SinaShareTread.
	 */
	private Boolean selected=false;
	private Button share,rechallenge,showchallenge;
	private EditText message;
	/**
	 * String forms of the cached counts, each "0" when its key is absent from challengeResultData.
	 */
	private String user_cachehoder_win,user_cachehoder_lose,user_cachehoder_tie,user_cachehoder_score;

	/**
	 * Replaced by a new dialog on every share in progress(); the handler cancels whichever dialog
	 * was created last.
	 */
	private ProgressDialog mydialog; //进度条
	/**
	 * 消息
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					mydialog.cancel();
					AppUtils.showMsg(ChallengeShareActivity.this, "新浪微博发布成功！");
					break;
				case 1:
					mydialog.cancel();
					AppUtils.showMsg(ChallengeShareActivity.this, "站内发布成功！");
					break;
				case 2:
					mydialog.cancel();
					AppUtils.showMsg(ChallengeShareActivity.this, "输入不能为空！");
					break;
				case 5:
					mydialog.cancel();
					// Concatenating with "" turns obj into a String for display, whatever its
					// type.
					AppUtils.showMsg(ChallengeShareActivity.this, msg.obj+"");
					break;
			}
		}
	};


	/**
	 * 界面初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCommonContentView();
		addChildView(R.layout.lewan_challenge_share);
		commonBase.setListTitleValue("分享挑战");
		commonBase.setFooterDefaultImage(1);

        findview();
        // Must run before setListerner, because the prefilled message embeds
        // user_cachehoder_score, which stays null until this call.
        getchallengeResult();
        setchallengeResult();
		setListerner();
	}
	
	/**
	 * 设置监听器
	 */
	private void setListerner(){
		share_selected.setOnClickListener(new SelectedOnclickListener());
		share.setOnClickListener(new SharedOnclickListener());
		rechallenge.setOnClickListener(new ReChallengeOnclickListener());
		showchallenge.setOnClickListener(new ShowChallengeOnclickListener());
		// The prefilled text is set before the TextWatcher is added, so the counter is not
		// refreshed for it and only updates on the first edit.
		message.setText(CacheHoder.myUserEntity.getName()+"在游戏"+CacheHoder.appEntity.appname+"中获得了 "+user_cachehoder_score+" 的成绩，大家快来挑战我吧。");
		message.addTextChangedListener(new TextWatcher() {
		     @Override
		     public void onTextChanged(CharSequence s, int start, int before,int count) {
		    	 // Shows the characters left out of 140; for example, 30 characters give "110字".
		    	 // Nothing here stops input past 140, so the value can go negative.
		    	 ChallengeShareActivity.this.current_textview.setText((140 - s.length())+"字");
		     }
		     @Override
		     public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		     }
		     @Override
		     public void afterTextChanged(Editable s) {
		     }
		  });
	}
	
	/**
	 * 设置TextView文本内容
	 */
	private void setchallengeResult(){
		user_win.setText(user_cachehoder_win);
		user_tie.setText(user_cachehoder_tie);
		user_lose.setText(user_cachehoder_lose);
		user_score.setText(user_cachehoder_score);
	}
	 
	/**
	 * 获取挑战成绩
	 */
	private void getchallengeResult(){
	    user_cachehoder_win = getChallengeResult("win");
	    user_cachehoder_lose = getChallengeResult("lose");
	    user_cachehoder_tie = getChallengeResult("draw");
	    user_cachehoder_score = getChallengeResult("score");
	}
	
	/**
	 * 获取挑战记录
	 * @param key
	 * @return
	 */
	private String getChallengeResult(String key){
		// Casts the cached value to Integer and stringifies it, for example 12 becomes "12"; a
		// missing key yields "0".
		return CacheHoder.challengeResultData.containsKey(key) ? String.valueOf((Integer)CacheHoder.challengeResultData.get(key)):"0";
	}
	
	
	/**
	 * 实例化控件
	 */
	private void findview(){
		current_textview = (TextView)findViewById(R.id.lewan_challenge_share_text_num);
		user_win=(TextView)findViewById(R.id.lewan_challenge_user_win);
		user_tie=(TextView)findViewById(R.id.lewan_challenge_user_tie);
		user_lose=(TextView)findViewById(R.id.lewan_challenge_user_lose);
		user_score=(TextView)findViewById(R.id.lewan_challenge_user_beans);
		share_selected = (ImageView)findViewById(R.id.lewan_share_challenge_checkbox);
		share = (Button)findViewById(R.id.lewan_share_challenge_btn);
		rechallenge=(Button)findViewById(R.id.lewan_share_restart_challenge_btn);
		showchallenge=(Button)findViewById(R.id.lewan_share_show_challenge_his_btn);
		message = (EditText)findViewById(R.id.lewan_share_challenge_content);
	}
	
	/**
	 * 初始化进度条
	 */
	private void progress(){
		mydialog=new ProgressDialog(this);
		mydialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mydialog.setTitle("提交提示");
		mydialog.setMessage("提交中。。。");
		// Combined with the spinner style, shows an endless spinner until the handler cancels it.
		mydialog.setIndeterminate(false);
		mydialog.show();
	}
	
	/**
	 * 新浪勾选监听
	 */
	private class SelectedOnclickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			// Toggles off unconditionally, but toggling on also requires the Sina binding flag.
			if(selected){
				view.setBackgroundResource(R.drawable.lewan_challenge_selected_unfocus);
				selected=false;
			}else{
				if(CacheHoder.myUserEntity.getSinamicroblogging().equals("1")){
					view.setBackgroundResource(R.drawable.lewan_challenge_selected_focus);
					selected=true;
				}else{
					AppUtils.showMsg(ChallengeShareActivity.this, "请先绑定新浪微博!");
				}
			}
		}
	}
	
	/**
	 * 分享点击消费事件
	 */
	private class SharedOnclickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			// Whitespace-only text counts as empty, and no dialog or thread is started.
			if("".equals(message.getText().toString().trim())){
				Toast.makeText(ChallengeShareActivity.this, "输入不能为空", Toast.LENGTH_SHORT).show();
			}else{
				progress();
				// The in-site share always runs; when selected is set, both threads run at once,
				// and each posts its own result message.
				if(selected){
					new Thread(new SinaShareTread()).start();
				}
				new Thread(new ShareTread()).start();
			}
		}
	}
	
	/**
	 * 重新挑战事件
	 */
	private class ReChallengeOnclickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			if(AndroidCache.challengeExecutor!=null){
				// Passes the current challenge's "drid" from CacheHoder.challengeData;
				// AndroidCache.EXIT is set only after beginChallenge returns.
				AndroidCache.challengeExecutor.beginChallenge(ChallengeShareActivity.this, (String)CacheHoder.challengeData.get("drid"));
				AndroidCache.EXIT=true;
			}else{
				AppUtils.showMsg(ChallengeShareActivity.this,"该游戏尚未设置可执行的挑战！");
			}
		}
	}
	
	/**
	 * 查看挑战记录事件
	 */
	private class ShowChallengeOnclickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			Intent intent = new Intent();
			intent.setClass(ChallengeShareActivity.this, ChallengeHistoryActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * 新浪分享线程
	 */
	class SinaShareTread implements Runnable{
		@Override
		public void run() {
			try {
				// Sends the trimmed text, the same string that the empty check validated.
				LetterService.getInstance().shareInTSina(ChallengeShareActivity.this,message.getText().toString().trim());
				Message msg = new Message();
				msg.what = 0;
				handler.sendMessage(msg);
			} catch (LeyunException e) {
				Message msg = new Message();
				msg.what = 5;
				msg.obj = e.getMessage();
				handler.sendMessage(msg);
			} catch (LeyunHttpAPIException e) {
				Message msg = new Message();
				msg.what = 5;
				msg.obj = e.getMessage();
				handler.sendMessage(msg);
			}catch (HttpTimeOutException e) {
				Message msg = new Message();
				msg.what = 5;
				// A timeout is shown as the app's generic network-error string rather than the
				// exception text.
				msg.obj =getResources().getString(R.string.lewan_network_exception);
				handler.sendMessage(msg);
			}catch (XmlPullParserException e) {
				Message msg = new Message();
				msg.what = 5;
				msg.obj ="数据解析失败";
				handler.sendMessage(msg);
			}catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 分享线程
	 */
	class ShareTread implements Runnable{
		@Override
		public void run() {
			try {
				// Runs on a worker thread; the result reaches the UI only through handler messages
				// 1 or 5.
				LetterService.getInstance().shareInLeqi(ChallengeShareActivity.this,message.getText().toString().trim());
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			} catch (LeyunException e) {
				Message msg = new Message();
				msg.what = 5;
				msg.obj = e.getMessage();
				handler.sendMessage(msg);
			} catch (LeyunHttpAPIException e) {
				Message msg = new Message();
				msg.what = 5;
				msg.obj = e.getMessage();
				handler.sendMessage(msg);
			}catch (HttpTimeOutException e) {
				Message msg = new Message();
				msg.what = 5;
				msg.obj =getResources().getString(R.string.lewan_network_exception);
				handler.sendMessage(msg);
			}catch (XmlPullParserException e) {
				Message msg = new Message();
				msg.what = 5;
				msg.obj ="数据解析失败";
				handler.sendMessage(msg);
			}catch (IOException e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 5;
				msg.obj =getResources().getString(R.string.lewan_network_exception);
				handler.sendMessage(msg);
			}
		}
	}
}
