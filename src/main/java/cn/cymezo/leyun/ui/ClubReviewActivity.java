/*
 * Shows a club's name, rating, review count and icon, all taken from intent extras, and lets the
 * user submit a star rating with a review. onCreate fills the views from the "appName", "scores",
 * "reviews", "mystar" and "ico" extras. starList holds the user's own rating, while starList1
 * shows the overall score in the small style. sendListener validates both inputs, calls
 * ClubService.addReivew directly inside the click handler, and closes the screen on success.
 */
package cn.cymezo.leyun.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.ClubService;
import cn.cymezo.leyun.utils.AppUtils;
import cn.cymezo.leyun.utils.ImageCallback;
import cn.cymezo.leyun.utils.StarsList;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 俱乐部评分页面
 * 
 */
public class ClubReviewActivity extends LewanIndexBaseActivity{

	private Button sendReviewAndScore;//提交评论和评分
	
	private EditText reviewText; //评论内容
	
	private StarsList starList,starList1;//星星列表
	
	private TextView appName;//游戏名称
	
	private TextView score;//游戏评分
	
	private TextView reviewNums;//评论数量
	
	private ImageView clubIcon;//图片

	/**
	 * 界面初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCommonContentView();
		addChildView(R.layout.lewan_club_review);
		commonBase.setListTitleValue("俱乐部");
		commonBase.setFooterDefaultImage(1);
		
		//提交评分和评论
		sendReviewAndScore = (Button)findViewById(R.id.lewan_club_send);
		sendReviewAndScore.setOnClickListener(sendListener);
		//本次评分的星星列表
		reviewText = (EditText)findViewById(R.id.lewan_club_setreview);
		starList = (StarsList)findViewById(R.id.lewan_club_stars);
		//整体评分星星
		starList1 = (StarsList)findViewById(R.id.lewan_club_stars1);
		// Switches the overall-score stars to the small style, keeping the large style for the
		// user's own stars.
		starList1.setBig(false);
		//实例化控件
		appName = (TextView)findViewById(R.id.lewan_club_myname);
		score = (TextView)findViewById(R.id.lewan_club_score);
		reviewNums = (TextView)findViewById(R.id.lewan_club_reviewnums);
		clubIcon = (ImageView)findViewById(R.id.lewan_club_img);
		//获取数据
		Bundle bundle = getIntent().getExtras();
		//赋值
		appName.setText(bundle.getString("appName"));
		String scoreStr = bundle.getString("scores");
		score.setText(scoreStr);
		// Drops the last character of scores before parsing, so the string must be digits followed
		// by exactly one extra character; for example, "4x" sets 4 stars.
		starList1.setStar_selected(Integer.parseInt(scoreStr.substring(0, scoreStr.length()-1)));
		reviewNums.setText(bundle.getString("reviews"));
		String mystars = bundle.getString("mystar");
		int mystar = 0;
		// A missing or non-numeric "mystar" falls back to 0 stars.
		try{
			mystar = Integer.parseInt(mystars);
		}catch(Exception e){
			mystar = 0;
		}
		//赋值
		starList.setStar_selected(mystar);
		//如果评论为0，可不能评星。
		if(mystar==0){
			starList.setDisable(true);
		}else{
			starList.setDisable(false);
		}
		//加载图片
		loadImage(bundle.getString("ico"));
	}
	
	private void loadImage(String ico){
		// Prefixes the fixed host to the relative ico path; the callback sets the icon whenever
		// the drawable is delivered.
		String url = "http://sdk.provider.example"+ico;
		AndroidCache.imageLoader.loadDrawable(url, new  ImageCallback(){
			@Override
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				clubIcon.setImageDrawable(imageDrawable);
			}
		});
	}
	
	/**
	 * 添加评分和评论
	 */
	View.OnClickListener sendListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			//星星数目
			if(starList.getStar_selected()==0){
				//请评星级
				Toast.makeText(ClubReviewActivity.this,"请评星级！", Toast.LENGTH_SHORT).show();
				return;
			}
			//评论内容
			if(reviewText.getText().toString().trim().length()==0){
				//请输入评论
				Toast.makeText(ClubReviewActivity.this,"请输入评论内容！", Toast.LENGTH_SHORT).show();
				return;
			}
			// Stays null only if addReivew returns normally; any of the five caught exceptions
			// sets it, but the user sees only a generic failure message.
			String errorInfo = null;
			try {
				//提交评论
				ClubService.getInstance().addReivew(ClubReviewActivity.this, starList.getStar_selected(), reviewText.getText().toString());
			} catch (LeyunException e) {
				errorInfo = e.toString();
			} catch (HttpTimeOutException e) {
				errorInfo = e.toString();
	        }catch (XmlPullParserException e) {
			 errorInfo = e.toString();
	        }catch (IOException e) {
	        	errorInfo = e.toString();
			} catch (LeyunHttpAPIException e) {
				errorInfo = e.toString();
			}
			if(errorInfo==null){
				//评分成功
				AppUtils.showMsg(ClubReviewActivity.this,"评分成功");
				// Closes this screen only on success; on failure the user stays here with their
				// input intact and can retry.
				finish();
			}else{
				//评分失败
				AppUtils.showMsg(ClubReviewActivity.this,"评分失败");
			}
		}
	};
}
