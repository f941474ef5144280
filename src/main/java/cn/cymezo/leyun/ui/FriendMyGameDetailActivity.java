/*
 * Shows the details of one game from a friend's list. onCreate builds the layout, finds the views,
 * reads the game id from the launching intent, loads the game record through AppService and fills
 * in the name, icon, summary, star rating and a screenshot gallery. Loading runs inside onCreate,
 * so the views must already be found when initPara runs, and setListener is called after the data
 * is in place. A row of up to six indicator dots follows the gallery selection through curImg.
 * myHandler receives a delayed message from a background thread to refresh the gallery adapter
 * after a screenshot is enlarged.
 */
package cn.cymezo.leyun.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.GameDetailImageAdapter;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.entity.AppEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.AppService;
import cn.cymezo.leyun.utils.ImageCallback;
import cn.cymezo.leyun.utils.StarsList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

// 查看好友的游戏

public class FriendMyGameDetailActivity extends LewanIndexBaseActivity {
	
	private TextView lewan_friend_mygame_gamename;		// 游戏名称
	private ImageView lewan_friend_mygame_gameico; 		// 游戏图标
	private TextView lewan_friend_mygame_detail_content;		// 游戏摘要
	private Button lewan_friend_mygame_detail_down_button;		// 下载按钮
	private Gallery gameGallery;
	private GameDetailImageAdapter imageAdapter;
	private List<String> picUrls;
	private List<ImageView> pointListImg;
	/**
	 * Six dot ids; setViewContent hides the dots whose index is at or past the number of
	 * screenshots.
	 */
	private static int[] pointIds = { R.id.lewan_point0, R.id.lewan_point1,
			R.id.lewan_point2, R.id.lewan_point3, R.id.lewan_point4,
			R.id.lewan_point5};
	private int appId;
	private AppEntity appEntity;
	/**
	 * Index of the dot last changed by the gallery selection listener; it starts at 0, the
	 * gallery's first item.
	 */
	private int curImg = 0;
	/**
	 * The Handler is created with the activity on the UI thread, so message 1 from freshGallery's
	 * worker thread makes notifyDataSetChanged run there; other codes are ignored.
	 */
	public Handler myHandler = new Handler() {			// 线程处理消息队列
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				imageAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};
	private ImageView leftBtn;
	private ImageView rightBtn;
	private StarsList starsList;
	private PopupWindow popuWindow;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCommonContentView();
		addChildView(R.layout.lewan_friend_mygame_detail);
		commonBase.setFooterDefaultImage(3);
		commonBase.setListTitleValue("游戏详情");
		
		// findView must come first: initPara loads the data and writes straight into these views,
		// and setListener attaches to them.
		findView();								// 初始化组件
		initPara();								// 取得外部传入的参数
		setListener();							// 初始化各组件监听器
	}
	
	/*
	 * 初始化参数
	 */
	private void initPara()
	{
		// 取得参数
		Bundle b = this.getIntent().getExtras();
		if (b != null) {
			// With no extras appId stays 0, and the game with id "0" is requested.
			appId = b.getInt("friend_game_id");
		}

		// Placeholder so appEntity is not null when loading throws; a successful load replaces it.
		appEntity = new AppEntity();
		initData(appId);
	}
	
	/*
	 * 初始化组件
	 */
	private void findView() {
		lewan_friend_mygame_gamename = (TextView) this.findViewById(R.id.lewan_friend_mygame_gamename);
		lewan_friend_mygame_gameico = (ImageView) this.findViewById(R.id.lewan_friend_mygame_gameico);
		lewan_friend_mygame_detail_content = (TextView) this.findViewById(R.id.lewan_friend_mygame_detail_content);
		lewan_friend_mygame_detail_down_button = (Button) this.findViewById(R.id.lewan_friend_mygame_detail_down_button);
		gameGallery = (Gallery) this.findViewById(R.id.lewan_game_detail_gallery);
		leftBtn = (ImageView) this.findViewById(R.id.lewan_advert_leftsel);
		rightBtn = (ImageView) this.findViewById(R.id.lewan_advert_rightsel);
		starsList = (StarsList) this.findViewById(R.id.lewan_gamedetail_stars);
		picUrls = new ArrayList<String>();
		
		pointListImg = new ArrayList<ImageView>();
		for (int i = 0; i < pointIds.length; i++) {
			pointListImg.add((ImageView) this.findViewById(pointIds[i]));
		}
	}
	
	/*
	 *	填写好友游戏详情内容
	 */
	private void setViewContent() {
		lewan_friend_mygame_gamename.setText(appEntity.appname);
		updateImage(lewan_friend_mygame_gameico, appEntity.getPic());	// 加载游戏图标
		// A null summary shows empty text; otherwise the text is indented by seven spaces.
		lewan_friend_mygame_detail_content.setText(appEntity.getAppcontent() == null ? "" : "       " + appEntity.getAppcontent());
		starsList.setBig(false);
		// A missing or empty rating defaults to 3 stars; otherwise the string is parsed as an int,
		// e.g. "4" gives 4 stars.
		starsList.setStar_selected(appEntity.getStar() == null || appEntity.getStar().equals("") ? 3: Integer.parseInt(appEntity.getStar()));
		
		appEntity.setToList();
		ArrayList<String> picLists = appEntity.getPicLists();
		for (String url : picLists) {
			// Null and empty URLs are dropped, so picUrls keeps only non-blank addresses.
			if (url != null && !url.equals("")) {
				picUrls.add(url);
			}
		}
		
		// With no usable screenshots one empty URL is added, so the gallery still has one item and
		// dot 0 stays visible.
		if (picUrls == null || picUrls.size() <= 0) {
			picUrls.add("");
		}
		
		// 图片数量小于默认值，需要隐藏一些图片点
		for (int i = 0; i < pointIds.length; i++) {
			// Example: with 2 pictures, dots 2 to 5 are gone and dots 0 and 1 remain.
			if (i >= picUrls.size()) {
				pointListImg.get(i).setVisibility(View.GONE);
			}
		}
		imageAdapter = new GameDetailImageAdapter(FriendMyGameDetailActivity.this, picUrls);
		gameGallery.setAdapter(imageAdapter);
		// 图片数量大于2就选中第二张
		if (picUrls.size() > 2) {
			gameGallery.setSelection(1);
		}
	}
	
	/*
	 *	取得好友游戏详情
	 */
	private void initData(int gameId)
	{
		// error stays null when loadAppInfo returns normally; when one of the listed exceptions is
		// thrown, its message is shown in a toast and setViewContent is not called.
		String error = null;
		try {
			appEntity = AppService.getInstance().loadAppInfo(this, Integer.toString(gameId));
		} catch (HttpTimeOutException e) {
			error = e.getMessage();
		} catch (XmlPullParserException e) {
			error = e.getMessage();
		} catch (IOException e) {
			error = e.getMessage();
		} catch (IllegalAccessException e) {
			error = e.getMessage();
		} catch (InstantiationException e) {
			error = e.getMessage();
		} catch (LeyunException e) {
			error = e.getMessage();
		} catch (LeyunHttpAPIException e) {
			error = e.getMessage();
		} catch (ClassNotFoundException e) {
			error = e.getMessage();
		}
		
		if (error != null)
		{
			Toast.makeText(this, error, Toast.LENGTH_LONG).show();
		}
		else 
		{
			setViewContent();
		}
	}
    
	/*
	 * 初始化各按钮监听器
	 */
	private void setListener() {
		// 点击下载
		lewan_friend_mygame_detail_down_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null download address gives a toast; otherwise an ACTION_VIEW intent on the
				// URI lets the system choose the app that opens it.
				if (appEntity.getDown() == null) {
					Toast.makeText(FriendMyGameDetailActivity.this, "目前没有游戏资源！", Toast.LENGTH_LONG).show();
				} else {
					Uri uri = Uri.parse(appEntity.getDown());
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					FriendMyGameDetailActivity.this.startActivity(it);
				}
			}
		});
		
		// 处理游戏图画面的按钮逻辑
		gameGallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view, int position,	long id) {
				// The dot at the old curImg and the dot at the new position get the two different
				// drawables, then curImg follows the position for the next call.
				pointListImg.get(curImg).setBackgroundDrawable(getResources().getDrawable(R.drawable.lewan_advert_selected));
				pointListImg.get(position).setBackgroundDrawable(getResources().getDrawable(R.drawable.lewan_advert_unselected));
				curImg = position;
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
		
		gameGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,	int position, long id) {
				// The clicked item's background drawable is reused as the large image in a dialog,
				// and tapping that image cancels the dialog.
				View vi = (View) LayoutInflater.from(FriendMyGameDetailActivity.this).inflate(R.layout.lewan_gamedetail_big_img, null);
				vi.findViewById(R.id.lewan_gamedetail_review_big_img).setBackgroundDrawable(view.findViewById(R.id.lewan_item_pic).getBackground());
				final AlertDialog ad = new AlertDialog.Builder(FriendMyGameDetailActivity.this).create();
				ad.show();
				ad.getWindow().setContentView(vi);
				vi.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ad.cancel();
					}
				});
				
				// Asks for an adapter refresh 500 ms later through myHandler.
				freshGallery();
			}
		});
		
		leftBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = gameGallery.getSelectedItemPosition();
				int counts = gameGallery.getAdapter().getCount();
				// Moving left wraps around: with 4 items, position 0 goes to 3.
				if(position == 0){
					gameGallery.setSelection(counts - 1);
				} else {
					gameGallery.setSelection(position -1);
				}
			}
		});
		
		rightBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int position = gameGallery.getSelectedItemPosition();
				int counts = gameGallery.getAdapter().getCount();
				// Moving right wraps around: with 4 items, position 3 goes to 0.
				if(position == counts - 1){
					gameGallery.setSelection(0);
				} else {
					gameGallery.setSelection(position + 1);
				}
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the global EXIT flag is set, this screen closes as soon as it comes back to the
		// foreground.
		if(AndroidCache.EXIT) this.finish();
	}

	private void freshGallery() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Half-second delay before the message is sent; an interruption is only
					// logged, and the message is still sent.
					Thread.sleep(500);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				Message msg = new Message();
				msg.what = 1;
				myHandler.sendMessage(msg);
			}
		}).start();
	}
	
	/**
	 * Shows the drawable in a fixed 260 by 320 popup, centred relative to a newly inflated
	 * lewan_recommended_gamedetail view. Tapping the image dismisses the popup.
	 */
	public void initPopuWindow(Drawable drawable){
		View popuView = getLayoutInflater().inflate(R.layout.lewan_gamedetail_big_img,null);
		popuWindow = new PopupWindow(popuView,260,320,false);
		ImageView imgv = (ImageView) popuView.findViewById(R.id.lewan_gamedetail_review_big_img);
		imgv.setBackgroundDrawable(drawable);
		View parent = getLayoutInflater().inflate(R.layout.lewan_recommended_gamedetail,null);
		popuWindow.showAtLocation(parent,Gravity.CENTER,0,0);
		popuWindow.setOutsideTouchable(true);
		// 单击大图隐藏
		imgv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popuWindow.dismiss();
			}
		});
		
		popuWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
                // The interceptor handles outside touches before the popup's own handling and
                // returns true, so they do not close it; other events return false and pass on.
                if(event.getAction() == MotionEvent.ACTION_OUTSIDE){
                    return true;
                }
				return false;
			}
		});
	}
	
	/*
	 * 加载图标图片，并设置为控件背景
	 */
	public void updateImage(final ImageView iv, String url) {
		// The icon is fetched through the shared image loader, which calls back with the drawable;
		// a null drawable leaves the view's current background unchanged.
		AndroidCache.imageLoader.loadDrawable(url,
				new ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String imageUrl) {
						if (imageDrawable != null)
							iv.setBackgroundDrawable(imageDrawable);
					}
				});
	}
}
