/*
 * Builds the shared header and footer behaviour for the app's screens. It looks up the close and
 * back buttons and the four footer tabs in the owning activity's layout, attaches click and touch
 * listeners, and routes header clicks through a Handler that starts or finishes activities.
 * Callers pick one of init, initHead, initFooter or the two-argument constructor, and each of
 * these looks views up before attaching listeners, because the listeners dereference the fields
 * those lookups fill. setFooterDefaultImage records the current tab in curFooterType, which the
 * touch listeners read to decide whether a press should flash that tab's image. Clicking close
 * sets AndroidCache.EXIT, which resuming screens check so they can finish themselves.
 */
package cn.cymezo.leyun.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.utils.AppUtils;

/**
 * Holds no view of its own: every field is filled from the activity passed in, so it is usable
 * only after that activity has set a content view containing these ids.
 */
public class LewanCommonBase {
    /**
     * Footer tab labels in tab order 1 to 4; setFooterDefaultImage colours exactly one of them
     * tab_white and the rest tab_default.
     */
    public TextView       text1, text2, text3, text4;
    /**
     * Header back button, footer tab containers and the friend-achievement header block; each
     * stays null until the matching find method or setShowFriendAchieve runs.
     */
    public View back_page, jump_index, friendButton, recomButton, squareButton, showAchivForFriend;
    public ImageView exit;
    private Activity activity;
    /**
     * Number of the tab whose page is showing, from 1 to 4; it defaults to 1, so before
     * setFooterDefaultImage is called, pressing the first tab does not flash its image.
     */
    public int       curFooterType = 1;

    /**
     * 关闭 底部按钮响应事件
     */
    public Handler handler = new Handler(){
        // Dispatches on msg.what. 1 returns to the index screen with no IndexType; 2 and 4 open it
        // with IndexType 1 or 2; 3 raises the exit flag; 5 shows a not-yet-available notice; 6
        // opens the activity whose fully qualified class name is in msg.obj; 100 opens the
        // attention list. Any other value does nothing. The handler is built with the no-argument
        // constructor, so it runs on the looper of the thread that created this object.
        public void handleMessage(Message msg){
            Bundle b;
            Intent in;
            switch (msg.what) {
                case 1:
                    in = new Intent(activity, LewanIndexActivity.class);
                    activity.startActivity(in);
                    activity.finish();
                    break;
                case 2:
                    b = new Bundle();
                    in = new Intent(activity, LewanIndexActivity.class);
                    b.putInt("IndexType", 1);
                    in.putExtras(b);
                    activity.startActivity(in);
                    activity.finish();
                    break;
                case 3:
                    // The flag outlives this activity: LewanIndexBaseActivity.onResume finishes
                    // any screen that resumes while it is set, so the stack closes one screen at a
                    // time as each comes back to the front.
                    AndroidCache.EXIT = true;
                    activity.finish();
                    break;
                case 4:
                    b = new Bundle();
                    in = new Intent(activity, LewanIndexActivity.class);
                    b.putInt("IndexType", 2);
                    in.putExtras(b);
                    activity.startActivity(in);
                    activity.finish();
                    break;
                case 5:
                    AppUtils.showMsg(activity, "该功能尚未完成，敬请期待");
                    break;
                // msg.obj must be a String naming a class; a name that does not resolve only
                // prints the stack trace and leaves the current screen open.
                case 6:
                    try {
                        in = new Intent(activity, Class.forName((String) msg.obj));
                        activity.startActivity(in);
                        activity.finish();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    break;
                // Unlike the other navigation cases, this one keeps the current activity, so going
                // back returns to it.
                case 100:
                    in = new Intent(activity, FriendMyAttentionActivity.class);
                    activity.startActivity(in);
                    break;
            }
        }
    };

    /**
     * 构造器
     */
    public LewanCommonBase(Activity activity) {
        // Only stores the activity and looks up no view, so the caller must follow with init,
        // initHead or initFooter before any listener exists.
        this.activity = activity;
    }

    /**
     * Wires only the close button and the footer, so back_page stays null here and
     * setBackButtonValue needs initHead or init first.
     */
    public LewanCommonBase(Activity activity, String type) {
        this.activity = activity;
        this.initCloseAndFooter();
    }

    /**
     * 初始化页头,与页脚，并且添加事件
     */
    public void init() {
        // Lookups come first because the set*Listener methods call setOnClickListener on the
        // fields those lookups fill; a layout that lacks one of these ids leaves its field null,
        // and the listener step then throws NullPointerException.
        this.findHeadView();
        this.findFooterView();
        this.setHeadListener();
        this.setFooterListener();
    }

    /**
     * 初始化页头，并且给按钮设置事件
     */
    public void initHead() {
        this.findHeadView();
        this.setHeadListener();
    }

    /**
     * 初始化页脚，并且给按钮设置事件
     */
    public void initFooter() {
        this.findFooterView();
        this.setFooterListener();
    }

    /**
     * 初始化 页头 View对象
     */
    private void findHeadView() {
        this.findExit();
        this.findBack();
    }

    /**
     * 初始化 离开按钮
     */
    private void findExit() {
        exit = (ImageView) activity.findViewById(R.id.lewan_leaderboard_close);
    }

    /**
     * 初始化 返回上一页
     */
    private void findBack() {
        back_page = activity.findViewById(R.id.lewan_lb_head_back);
    }

    /**
     * 初始化关闭按钮与页脚
     */
    private void initCloseAndFooter() {
        // Follows the same lookup-then-listen order as init, but without the back button.
        this.findExit();
        this.findFooterView();
        this.setExitListener();
        this.setFooterListener();
    }

    /**
     * 初始化 页脚View对象
     */
    private void findFooterView() {
        jump_index = activity.findViewById(R.id.lewan_footer_index_layout);
        friendButton = activity.findViewById(R.id.lewan_footer_friend_layout);
        recomButton = activity.findViewById(R.id.lewan_footer_commend_layout);
        squareButton = activity.findViewById(R.id.lewan_footer_sqyare_layout);

        // The labels are kept in fields because setFooterDefaultImage recolours them, while the
        // tab images are looked up again on each use.
        text1 = (TextView) activity.findViewById(R.id.lewan_index_footer_text1);
        text2 = (TextView) activity.findViewById(R.id.lewan_index_footer_text2);
        text3 = (TextView) activity.findViewById(R.id.lewan_index_footer_text3);
        text4 = (TextView) activity.findViewById(R.id.lewan_index_footer_text4);
    }

    /**
     * 设置页头 各个控件的响应事件
     */
    private void setHeadListener() {
        this.setExitListener();
        this.setBackListener();

    }

    /**
     * 设置离开按钮响应事件
     */
    private void setExitListener() {
        // Goes through handler case 3 rather than finishing directly, so closing also raises
        // AndroidCache.EXIT.
        exit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 3;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 设置返回上一页按钮
     */
    private void setBackListener() {
        // Case 1 starts the index screen without an IndexType extra and finishes this one.
        back_page.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * 设置页脚 各个控件的响应事件
     */
    private void setFooterListener() {
        // Footer clicks build their intents inline instead of messaging the handler. The first two
        // send the same IndexType values as handler cases 2 and 4 (1 and 2), and the third sends
        // 3; each finishes the current screen.
        jump_index.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle b = new Bundle();
                Intent intent = new Intent(activity, LewanIndexActivity.class);
                b.putInt("IndexType", 1);
                intent.putExtras(b);
                activity.startActivity(intent);
                activity.finish();
            }
        });
        // Gives pressed feedback only on tabs other than the current one. ACTION_DOWN shows the
        // focus image, and every other action, including the first ACTION_MOVE, restores the
        // unfocus image, so a press that drifts loses its highlight before release. Returning
        // false leaves the event unconsumed, so the click listener above still fires.
        jump_index.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // On the current tab the image is left alone, so the focus set by
                // setFooterDefaultImage is never overwritten by a press.
                if (curFooterType != 1) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        ((ImageView) activity.findViewById(R.id.lewan_footer_index_img_id)).setBackgroundResource(R.drawable.lewan_footer_index_focus);
                    } else {
                        ((ImageView) activity.findViewById(R.id.lewan_footer_index_img_id)).setBackgroundResource(R.drawable.lewan_footer_index_unfocus);
                    }
                }
                return false;
            }
        });
        friendButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Bundle b = new Bundle();
                Intent intent = new Intent(activity, LewanIndexActivity.class);
                b.putInt("IndexType", 2);
                intent.putExtras(b);
                activity.startActivity(intent);
                activity.finish();
            }
        });
        // Same pattern as the first tab, guarded by tab number 2.
        friendButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (curFooterType != 2) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        ((ImageView) activity.findViewById(R.id.lewan_footer_friend_img_id)).setBackgroundResource(R.drawable.lewan_footer_friend_focus);

                    } else {
                        ((ImageView) activity.findViewById(R.id.lewan_footer_friend_img_id)).setBackgroundResource(R.drawable.lewan_footer_friend_unfocus);
                    }
                }
                return false;
            }
        });
        recomButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent2 = new Intent();
                Bundle b = new Bundle();
                Intent intent = new Intent(activity, LewanIndexActivity.class);
                b.putInt("IndexType", 3);
                intent.putExtras(b);
                activity.startActivity(intent);
                activity.finish();
            }
        });
        // Same pattern, guarded by tab number 3.
        recomButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (curFooterType != 3) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        ((ImageView) activity.findViewById(R.id.lewan_footer_commend_img_id)).setBackgroundResource(R.drawable.lewan_footer_commend_focus);
                    } else {
                        ((ImageView) activity.findViewById(R.id.lewan_footer_commend_img_id)).setBackgroundResource(R.drawable.lewan_footer_commend_unfocus);
                    }
                }

                return false;
            }
        });
        // Unlike the other tabs, this one hands a fixed web address to whatever app handles
        // ACTION_VIEW and keeps the current screen open; if no app can take it, startActivity
        // throws ActivityNotFoundException.
        squareButton.setOnClickListener(new View.OnClickListener() {
        	public void onClick(View v){
        		Uri uri = Uri.parse("http://arcade.example/");
        		Intent it = new Intent(Intent.ACTION_VIEW, uri);
        		activity.startActivity(it);
        	}
        });
        // Guarded by tab number 4, matching case 4 of setFooterDefaultImage.
        squareButton.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (curFooterType != 4) {
                    int action = event.getAction();
                    if (action == MotionEvent.ACTION_DOWN) {
                        ((ImageView) activity.findViewById(R.id.lewan_footer_square_img_id)).setBackgroundResource(R.drawable.lewan_footer_square_focus);
                    } else {
                        ((ImageView) activity.findViewById(R.id.lewan_footer_square_img_id)).setBackgroundResource(R.drawable.lewan_footer_square_unfocus);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Can only hide the button: passing true leaves its visibility unchanged. INVISIBLE keeps the
     * button's space, so the header layout does not shift. Needs back_page from init or initHead.
     */
    public void setBackButtonValue(boolean b) {
        if (!b) {
            back_page.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Looks the title view up on each call, so it works after any init path as long as the layout
     * has lewan_head_title.
     */
    public void setListTitleValue(String s) {
        TextView tv = (TextView) activity.findViewById(R.id.lewan_head_title);
        tv.setText(s);
    }

    /**
     * visibility takes View.VISIBLE, INVISIBLE or GONE; the text is set even when the block is
     * hidden.
     */
    public void setShowFriendAchieve(int visibility, String text) {
        showAchivForFriend = activity.findViewById(R.id.lewan_head_showFriendAchieve);
        showAchivForFriend.setVisibility(visibility);
        ((TextView) activity.findViewById(R.id.lewan_head_showFriendAchieve_text)).setText(text);
    }
    /**
     * 设置页脚默认的图标
     *
     * @param sign 当前的图标标志位;(1,2,3,4) 1是首页 2是好友 3是推荐 4是广场
     * 针对属性替换 背景图片替换 以及 文字 背景色彩的替换. 类似于网站中的切换选项卡...
     */
    public void setFooterDefaultImage(int sign) {
        // Stored even for values outside 1 to 4. The default case then changes no images, but
        // every touch listener sees a non-current tab, so all four flash on press. Example: sign 3
        // gives the third tab its focus image and tab_focus container, clears the other three
        // container backgrounds with resource 0 and colours only text3 tab_white.
        curFooterType = sign;
        switch (sign) {
            case 1:
                ((ImageView) activity.findViewById(R.id.lewan_footer_index_img_id)).setBackgroundResource(R.drawable.lewan_footer_index_focus);
                ((ImageView) activity.findViewById(R.id.lewan_footer_friend_img_id)).setBackgroundResource(R.drawable.lewan_footer_friend_unfocus);
                ((ImageView) activity.findViewById(R.id.lewan_footer_commend_img_id)).setBackgroundResource(R.drawable.lewan_footer_commend_unfocus);
                ((ImageView) activity.findViewById(R.id.lewan_footer_square_img_id)).setBackgroundResource(R.drawable.lewan_footer_square_unfocus);

                ((FrameLayout) activity.findViewById(R.id.lewan_footer_index_layout)).setBackgroundResource(R.drawable.lewan_index_tab_focus);
                ((FrameLayout) activity.findViewById(R.id.lewan_footer_friend_layout)).setBackgroundResource(0);
                ((FrameLayout) activity.findViewById(R.id.lewan_footer_commend_layout)).setBackgroundResource(0);
                ((FrameLayout) activity.findViewById(R.id.lewan_footer_sqyare_layout)).setBackgroundResource(0);

                // text1 to text4 come from findFooterView, so this method requires init,
                // initFooter or the two-argument constructor to have run first.
                text1.setTextColor(activity.getResources().getColor(R.color.tab_white));
                text2.setTextColor(activity.getResources().getColor(R.color.tab_default));
                text3.setTextColor(activity.getResources().getColor(R.color.tab_default));
                text4.setTextColor(activity.getResources().getColor(R.color.tab_default));
                break;
            case 2:
                ((ImageView) activity.findViewById(R.id.lewan_footer_index_img_id)).setBackgroundResource(R.drawable.lewan_footer_index_unfocus);
                ((ImageView) activity.findViewById(R.id.lewan_footer_friend_img_id)).setBackgroundResource(R.drawable.lewan_footer_friend_focus);
                ((ImageView) activity.findViewById(R.id.lewan_footer_commend_img_id)).setBackgroundResource(R.drawable.lewan_footer_commend_unfocus);
                ((ImageView) activity.findViewById(R.id.lewan_footer_square_img_id)).setBackgroundResource(R.drawable.lewan_footer_square_unfocus);

                ((FrameLayout) activity.findViewById(R.id.lewan_footer_index_layout)).setBackgroundResource(0);
                ((FrameLayout) activity.findViewById(R.id.lewan_footer_friend_layout)).setBackgroundResource(R.drawable.lewan_index_tab_focus);
                ((FrameLayout) activity.findViewById(R.id.lewan_footer_commend_layout)).setBackgroundResource(0);
                ((FrameLayout) activity.findViewById(R.id.lewan_footer_sqyare_layout)).setBackgroundResource(0);


                text1.setTextColor(activity.getResources().getColor(R.color.tab_default));
                text2.setTextColor(activity.getResources().getColor(R.color.tab_white));
                text3.setTextColor(activity.getResources().getColor(R.color.tab_default));
                text4.setTextColor(activity.getResources().getColor(R.color.tab_default));
                break;
            case 3:
                ((ImageView) activity.findViewById(R.id.lewan_footer_index_img_id)).setBackgroundResource(R.drawable.lewan_footer_index_unfocus);
                ((ImageView) activity.findViewById(R.id.lewan_footer_friend_img_id)).setBackgroundResource(R.drawable.lewan_footer_friend_unfocus);
                ((ImageView) activity.findViewById(R.id.lewan_footer_commend_img_id)).setBackgroundResource(R.drawable.lewan_footer_commend_focus);
                ((ImageView) activity.findViewById(R.id.lewan_footer_square_img_id)).setBackgroundResource(R.drawable.lewan_footer_square_unfocus);

                ((FrameLayout) activity.findViewById(R.id.lewan_footer_index_layout)).setBackgroundResource(0);
                ((FrameLayout) activity.findViewById(R.id.lewan_footer_friend_layout)).setBackgroundResource(0);
                ((FrameLayout) activity.findViewById(R.id.lewan_footer_commend_layout)).setBackgroundResource(R.drawable.lewan_index_tab_focus);
                ((FrameLayout) activity.findViewById(R.id.lewan_footer_sqyare_layout)).setBackgroundResource(0);

                text1.setTextColor(activity.getResources().getColor(R.color.tab_default));
                text2.setTextColor(activity.getResources().getColor(R.color.tab_default));
                text3.setTextColor(activity.getResources().getColor(R.color.tab_white));
                text4.setTextColor(activity.getResources().getColor(R.color.tab_default));
                break;
            case 4:
                ((ImageView) activity.findViewById(R.id.lewan_footer_index_img_id)).setBackgroundResource(R.drawable.lewan_footer_index_unfocus);
                ((ImageView) activity.findViewById(R.id.lewan_footer_friend_img_id)).setBackgroundResource(R.drawable.lewan_footer_friend_unfocus);
                ((ImageView) activity.findViewById(R.id.lewan_footer_commend_img_id)).setBackgroundResource(R.drawable.lewan_footer_commend_unfocus);
                ((ImageView) activity.findViewById(R.id.lewan_footer_square_img_id)).setBackgroundResource(R.drawable.lewan_footer_square_focus);

                ((FrameLayout) activity.findViewById(R.id.lewan_footer_index_layout)).setBackgroundResource(0);
                ((FrameLayout) activity.findViewById(R.id.lewan_footer_friend_layout)).setBackgroundResource(0);
                ((FrameLayout) activity.findViewById(R.id.lewan_footer_commend_layout)).setBackgroundResource(0);
                ((FrameLayout) activity.findViewById(R.id.lewan_footer_sqyare_layout)).setBackgroundResource(R.drawable.lewan_index_tab_focus);

                text1.setTextColor(activity.getResources().getColor(R.color.tab_default));
                text2.setTextColor(activity.getResources().getColor(R.color.tab_default));
                text3.setTextColor(activity.getResources().getColor(R.color.tab_default));
                text4.setTextColor(activity.getResources().getColor(R.color.tab_white));
                break;
            default:
                break;
        }
    }

}
