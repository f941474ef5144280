/*
 * Shows one cached achievement with pre-filled share text and sends that text through
 * LetterService.shareInTSina on a background thread. onCreate finds the achievement by the
 * "ach_id" extra and fills the views. It then starts run(), which fetches the icon for an unlocked
 * achievement and posts message 200 so the handler swaps the image on the UI thread. The button
 * starts myThread, which runs submitShareMsg. A caught failure posts message 5 and clears flag;
 * otherwise message 1 reaches the handler, which reports success and closes the screen. flag,
 * ach_img and the message text are shared between the worker threads and the handler.
 */
package cn.cymezo.leyun.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.cymezo.leyun.R;
import cn.cymezo.leyun.cache.AndroidCache;
import cn.cymezo.leyun.cache.CacheHoder;
import cn.cymezo.leyun.entity.AchievementEntity;
import cn.cymezo.leyun.exception.HttpTimeOutException;
import cn.cymezo.leyun.exception.LeyunException;
import cn.cymezo.leyun.exception.LeyunHttpAPIException;
import cn.cymezo.leyun.service.LetterService;
import cn.cymezo.leyun.utils.AppUtils;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class AchievementShareToSinaActivity extends LewanIndexBaseActivity implements
        Runnable {
    /**
     * Starts true and is set false only by a caught exception in submitShareMsg. It is set back to
     * true before a repeated share starts.
     */
    private boolean flag = true;
    /**
     * Stays null when the intent carries no extras.
     */
    private java.lang.String para_ach_id;
    private TextView message;
    private Button submitBtn;

    private AchievementEntity curEntity;

    /**
     * Written by the icon thread in run() and read on the UI thread. initAchievInfo runs before
     * that thread starts, so at creation it always takes the placeholder branch.
     */
    private Drawable ach_img = null;

    /**
     * A Thread can be started only once, so the click listener replaces this object with a fresh
     * one after a first attempt.
     */
    Thread myThread = new Thread() {
        @Override
        public void run() {
            submitShareMsg();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCommonContentView();
        addChildView(R.layout.lewan_achievement_sharetosina);

        getParas();
        // The screen closes itself unless the achievements cache is loaded and contains the
        // "ach_id" extra.
        if (CacheHoder.AppAchievementsEntity != null) {
            curEntity = CacheHoder.AppAchievementsEntity.getAchievementEntity(para_ach_id);
        }
        if (curEntity == null) {
            finish();
            return;
        }
        commonBase.setListTitleValue("分享" + curEntity.getName());

        commonBase.setFooterDefaultImage(1);
        findView();
        initAchievInfo();
        setListener();
        // Keeps the icon download off the UI thread; the result comes back through message 200.
        new Thread(this).start();
    }

    private void getParas() {
        Bundle b = getIntent().getExtras();
        if (b != null) {
            para_ach_id = b.getString("ach_id");
        }
    }

    private void findView() {
        message = (TextView) findViewById(R.id.lewan_achieve_sharecontent);
        submitBtn = (Button) findViewById(R.id.lewan_achieve_shareToSina_button);
        // This text is what submitShareMsg later sends, so the user can edit it before tapping the
        // button.
        message.setText("我在" + CacheHoder.appEntity.appname + "游戏解锁" + curEntity.getName() + "成就,Blablabla。。。。");
    }

    private void initAchievInfo() {
        findViewById(R.id.lewan_myInfo_bg_layout).setBackgroundResource(R.drawable.lewan_common_normal_bg);

        ((TextView) findViewById(R.id.lewan_achieve_name)).setText(curEntity.getName());
        ((TextView) findViewById(R.id.lewan_achievement_jindu_notice))
                .setText(curEntity.isUnLocked() ? "" : "未获得");

        if (ach_img != null) {
            findViewById(R.id.lewan_myImageId).setBackgroundDrawable(ach_img);
        } else {
            // Placeholder chosen by lock state: the focus image when unlocked, the unfocus image
            // otherwise.
            findViewById(R.id.lewan_myImageId).setBackgroundResource(
                    curEntity.isUnLocked() ? R.drawable.lewan_achievement_defalut_logo_s_focus
                            : R.drawable.lewan_achievement_defalut_logo_s_unfocus);
        }
    }

    private void setListener() {
        submitBtn.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Blank or whitespace-only text posts message 0, which only shows a prompt; no
                // thread starts and no spinner is shown.
                if (message.getText() == null ||
                        message.getText().toString().trim() == null
                        || message.getText().toString().trim().equals("")) {
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = "分享内容不能为空！";
                    handler.sendMessage(msg);
                } else {
                    startRotate();
                    // Calling start on a thread that is not NEW throws
                    // IllegalThreadStateException. From the second tap on, a new thread is built
                    // and flag is reset, so an earlier failure does not mark the new attempt as
                    // failed.
                    if (myThread.getState() != Thread.State.NEW) {
                        flag = true;
                        myThread = new Thread() {
                            @Override
                            public void run() {
                                submitShareMsg();
                            }
                        };
                    }
                    myThread.start();
                }
            }
        });
    }

    /**
     * Built as a field on the UI thread, so handleMessage runs there. Workers use these codes: 200
     * for the icon, 0 for a prompt, 1 for share finished, and 5 for an error text in obj.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    findViewById(R.id.lewan_myImageId).setBackgroundDrawable(ach_img);
                break;
                case 0:

                    AppUtils.showMsg(AchievementShareToSinaActivity.this,
                            "提示：" + msg.obj);
                break;
                case 1:
                    stopRotate();
                    if (flag) {
                        AppUtils.showMsg(AchievementShareToSinaActivity.this, "分享成功");
                        finish();
                    } else {
                        AppUtils.showMsg(AchievementShareToSinaActivity.this, "分享失败");
                    }
                break;
                case 5:
                    stopRotate();
                    AppUtils.showMsg(AchievementShareToSinaActivity.this,
                            "提示：" + msg.obj);
                break;
            }
        }
    };

    /**
     * Runs on myThread. Each caught exception posts message 5 with a user-facing text and sets
     * flag false, so message 1 is sent only when shareInTSina returns without throwing.
     */
    private void submitShareMsg() {
        try {
            LetterService.getInstance().shareInTSina(this, message.getText().toString());
        } catch (HttpTimeOutException e) {
            Message msg = new Message();
            msg.what = 5;
            msg.obj = getResources().getString(R.string.lewan_network_exception);
            handler.sendMessage(msg);
            flag = false;
        } catch (XmlPullParserException e) {
            Message msg = new Message();
            msg.what = 5;
            msg.obj = "数据解析失败";
            handler.sendMessage(msg);
            flag = false;
        } catch (IOException e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 5;
            msg.obj = getResources().getString(R.string.lewan_network_exception);
            handler.sendMessage(msg);
            flag = false;
        } catch (LeyunException e) {
            Message msg = new Message();
            msg.what = 5;
            msg.obj = e.getMessage();
            handler.sendMessage(msg);
            flag = false;
        } catch (LeyunHttpAPIException e) {
            Message msg = new Message();
            msg.what = 5;
            msg.obj = e.getMessage();
            handler.sendMessage(msg);
            flag = false;
        }
        if (flag) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes this screen on every resume while AndroidCache.EXIT is true.
        if (AndroidCache.EXIT) {
            finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Runs on the thread started in onCreate. Only unlocked achievements fetch an icon, and
     * message 200 is sent only when an image was returned; otherwise the placeholder stays.
     */
    public void run() {
        if (curEntity.isUnLocked()) {
            // The entity's icon path is appended to a fixed base address.
            ach_img = AppUtils.loadImageFromUrl("http://sdk.example" + curEntity.getIco());
            if (ach_img != null) {
                Message msg = new Message();
                msg.what = 200;
                handler.sendMessage(msg);
            }
        }

    }
}
