/*
 * Shows the details of one recommended game. onCreate builds the shared frame, looks up the views,
 * then initPara reads the integer game id from the intent extras, and initData loads the entity
 * through RecommendedService synchronously inside onCreate. On success setViewContent fills the
 * name, icon, intro, star rating and a Gallery of pictures whose dot indicators follow the
 * selection. On any caught exception only a toast with its message appears and the views stay
 * unfilled. Listeners are attached after loading, so the download button and gallery handlers read
 * whatever recommendedEntity holds by then.
 */
package cn.cymezo.leyun.ui;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.adapter.GameDetailImageAdapter;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.entity.RecommendedGameEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.RecommendedService;
import cn.cymezo.leyun.utils.ImageCallback;
import cn.cymezo.leyun.utils.StarsList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public class RecommendedDetailActivity extends LewanIndexBaseActivity implements
		OnTouchListener {

	private ImageView lewan_friend_mygame_gameico;
	private TextView lewan_friend_mygame_gamename;

	private TextView lewan_friend_mygame_detail_content;
	private Button lewan_friend_mygame_detail_down_button;

	private RecommendedGameEntity recommendedEntity;

	private GameDetailImageAdapter imageAdapter;
	private Gallery gameGallery;
	private ImageView leftBtn, rightBtn;

	/**
	 * Holds the entity's non-empty picture URLs; setViewContent guarantees at least one entry
	 * before handing the list to the adapter.
	 */
	private List<String> picUrls;
	private List<ImageView> pointListImg;
	/**
	 * Ids of the six indicator dots; pointListImg keeps them in the same order, so dot i belongs
	 * to gallery position i and positions from six upward have no dot.
	 */
	private static int[] pointIds = { R.id.lewan_point0, R.id.lewan_point1,
			R.id.lewan_point2, R.id.lewan_point3, R.id.lewan_point4,
			R.id.lewan_point5 };
	/**
	 * Gallery position whose dot was restyled last; onItemSelected restyles this dot before moving
	 * on to the new position.
	 */
	private int curImg = 0;
	/**
	 * onTouch dismisses this window and consumes the touch only while it is non-null.
	 */
	private PopupWindow popuWindow;
	private StarsList starsList;

	/**
	 * Created during field initialisation, so it runs on the thread that built the activity; what
	 * 1 redraws the gallery adapter and other values are ignored.
	 */
	public Handler myHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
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

	private String recommendedId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setCommonContentView();
		addChildView(R.layout.lewan_recommended_gamedetail);
		commonBase.setFooterDefaultImage(3);
		commonBase.setListTitleValue("\u6e38\u620f\u8be6\u60c5");
		// findView must run first because initData calls setViewContent, which writes into the
		// views and into the picUrls and pointListImg lists that findView creates.
		findView();
		initPara();
		setListener();
	}

	private void initPara() {
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// getInt returns 0 when the key is missing, so "0" is requested then; without any
			// extras recommendedId stays null.
			this.recommendedId = String.valueOf(bundle.getInt("recommended_gameId"));
		}
		initData();
	}

	private void findView() {
		lewan_friend_mygame_gamename = (TextView) findViewById(R.id.lewan_friend_mygame_gamename);
		lewan_friend_mygame_gameico = (ImageView) findViewById(R.id.lewan_friend_mygame_gameico);
		lewan_friend_mygame_detail_content = (TextView) findViewById(R.id.lewan_friend_mygame_detail_content);
		lewan_friend_mygame_detail_down_button = (Button) findViewById(R.id.lewan_friend_mygame_detail_down_button);

		gameGallery = (Gallery) findViewById(R.id.lewan_game_detail_gallery);
		
		leftBtn = (ImageView) findViewById(R.id.lewan_advert_leftsel);
		rightBtn = (ImageView) findViewById(R.id.lewan_advert_rightsel);
		starsList = (StarsList) findViewById(R.id.lewan_gamedetail_stars);

		picUrls = new ArrayList<String>();

		pointListImg = new ArrayList<ImageView>();

		for (int i = 0; i < pointIds.length; i++) {
			pointListImg.add((ImageView) findViewById(pointIds[i]));
		}
	}

	private void setViewContent() {

		lewan_friend_mygame_gamename.setText(recommendedEntity.getRecomendname());

		updateImage(lewan_friend_mygame_gameico, recommendedEntity.getPic());


		// A null intro shows as empty text; otherwise seven leading spaces act as an indent.
		lewan_friend_mygame_detail_content.setText(recommendedEntity.getIntro() == null ? "" :
			("       " + recommendedEntity.getIntro()));
		
		starsList.setBig(false);
		// A null or empty star string defaults to 3; otherwise the string is parsed, so "4" gives
		// 4, and a non-numeric value makes parseInt throw NumberFormatException.
		starsList
				.setStar_selected(recommendedEntity.getStar() == null
						|| recommendedEntity.getStar().equals("") ? 3
						: Integer.parseInt(recommendedEntity.getStar()));
		recommendedEntity.setToList();
		ArrayList<String> picLists = recommendedEntity.getPicLists();
		// Null and empty URLs are dropped, so only usable entries reach the adapter.
		for (Object o : picLists) {
			String url = (String) o;
			if (url != null && !url.equals("")) {
				picUrls.add(url);
			}
		}

		// With no URL left, one empty-string entry keeps the adapter at one item, so the arrow
		// handlers always see a count of at least one.
		if (picUrls == null || picUrls.size() <= 0) {
			picUrls.add("");
		}

		// 隐藏多余的图片指示点
		for (int i = 0; i < pointIds.length; i++) {
			// For example, three pictures leave dots 0 to 2 visible and hide dots 3, 4 and 5.
			if (i >= picUrls.size()) {
				pointListImg.get(i).setVisibility(View.GONE);
			}
		}
		
		imageAdapter = new GameDetailImageAdapter(this, picUrls);
		gameGallery.setAdapter(imageAdapter);
		
		// 图片多于两张时默认选中第二张
		if (picUrls.size() > 2)
		gameGallery.setSelection(1);
	}

	/**
	 * Each of the eight caught exception types is reduced to its message. If a caught exception
	 * has a null message, error stays null and setViewContent still runs.
	 */
	private void initData() {
		// 加载推荐游戏详情
		String error = null;
		try {
			recommendedEntity = RecommendedService.getInstance().loadRecommendedGame(this, recommendedId);
		} catch (HttpTimeOutException e1) {
			error = e1.getMessage();
		} catch (XmlPullParserException e1) {
			error = e1.getMessage();
		} catch (IOException e1) {
			error = e1.getMessage();
		} catch (IllegalAccessException e1) {
			error = e1.getMessage();
		} catch (InstantiationException e1) {
			error = e1.getMessage();
		} catch (LeyunException e1) {
			error = e1.getMessage();
		} catch (LeyunHttpAPIException e1) {
			error = e1.getMessage();
		} catch (ClassNotFoundException e1) {
			error = e1.getMessage();
		}
		
		if(error != null){
			Toast.makeText(this, error, Toast.LENGTH_LONG).show();
		}else{
			setViewContent();
		}
		
	}

	/***
	 * 设置监听
	 */
	private void setListener() {

		// Opens the entity's download URL with ACTION_VIEW, so any installed app that handles the
		// URI may take it; a null entity, a null URL or no matching activity all end in the same
		// toast.
		lewan_friend_mygame_detail_down_button
				.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// 跳转到下载地址
						if(recommendedEntity == null || recommendedEntity.getDown() == null)
							Toast.makeText(RecommendedDetailActivity.this, "\u76ee\u524d\u6ca1\u6709\u6e38\u620f\u8d44\u6e90\uff01", Toast.LENGTH_LONG).show();
						else{
							Uri uri = Uri.parse(recommendedEntity.getDown());
							Intent it = new Intent(Intent.ACTION_VIEW, uri);
							try {
								startActivity(it);
							} catch (ActivityNotFoundException e) {
								Toast.makeText(RecommendedDetailActivity.this, "\u76ee\u524d\u6ca1\u6709\u6e38\u620f\u8d44\u6e90\uff01", Toast.LENGTH_LONG).show();
							}
						}
					}
				});

		// Restyles the previous dot, then the new one, then records the position; for example
		// moving from 0 to 1 restyles dot 0, then dot 1, and sets curImg to 1. The size checks
		// skip positions that have no dot.
		gameGallery.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				if (curImg < pointListImg.size())
				((ImageView) pointListImg.get(curImg))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.lewan_advert_selected));
				if (position < pointListImg.size())
				((ImageView) pointListImg.get(position))
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.lewan_advert_unselected));
				curImg = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

		// 图片单击监听
		gameGallery.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Puts the clicked item's own background drawable into an enlarged view, so no
				// second image load is needed; tapping the view cancels the dialog.
				View v = LayoutInflater.from(RecommendedDetailActivity.this)
						.inflate(R.layout.lewan_gamedetail_big_img, null);
				v.findViewById(R.id.lewan_gamedetail_review_big_img)
						.setBackgroundDrawable(
								view.findViewById(R.id.lewan_item_pic)
										.getBackground());
				final AlertDialog dialog = new AlertDialog.Builder(
						RecommendedDetailActivity.this).create();
				dialog.show();
				// Set after show() so it replaces the layout the AlertDialog installs when it is
				// first shown.
				dialog.getWindow().setContentView(v);
				v.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						dialog.cancel();
					}
				});
			}

		});

		// Steps back and wraps around: with four pictures, position 0 jumps to 3.
		leftBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int current = gameGallery.getSelectedItemPosition();
				int counts = gameGallery.getAdapter().getCount();
				if (current == 0) {
					gameGallery.setSelection(counts - 1);
				} else {
					gameGallery.setSelection(current - 1);
				}
			}

		});

		// Steps forward and wraps around: with four pictures, position 3 jumps back to 0.
		rightBtn.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				int current = gameGallery.getSelectedItemPosition();
				int counts = gameGallery.getAdapter().getCount();
				if (current == counts - 1) {
					gameGallery.setSelection(0);
				} else {
					gameGallery.setSelection(current + 1);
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
		// While the shared EXIT flag is set, this screen closes as soon as it resumes.
		if (AndroidCache.EXIT) {
			this.finish();
		}
	}

	/**
	 * Loads the image through the shared loader and sets it as the view's background in the
	 * callback; a null drawable leaves the current background unchanged.
	 */
	public void updateImage(final ImageView iv, String imgUrl) {
		AndroidCache.imageLoader.loadDrawable(imgUrl, new ImageCallback() {
			public void imageLoaded(Drawable imageDrawable, String imageUrl) {
				if (imageDrawable != null) {
					iv.setBackgroundDrawable(imageDrawable);
				}
			}
		});
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false lets the touch continue to other handlers when no popup exists.
		if (popuWindow == null) {
			return false;
		}

		popuWindow.dismiss();
		return true;
	}
}
